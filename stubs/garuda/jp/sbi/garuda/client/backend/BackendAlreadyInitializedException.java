// Stand-in for the Garuda client library: thrown by a second GarudaClientBackend.initialize().
package jp.sbi.garuda.client.backend;

@SuppressWarnings("serial")
public class BackendAlreadyInitializedException extends Exception {

	public BackendAlreadyInitializedException(String msg) {
		super(msg);
	}
}
