// Stand-in for the Garuda client library: thrown when talking to Core fails.
package jp.sbi.garuda.platform.commons.exception;

@SuppressWarnings("serial")
public class NetworkException extends Exception {

	public NetworkException(String msg) {
		super(msg);
	}
}
