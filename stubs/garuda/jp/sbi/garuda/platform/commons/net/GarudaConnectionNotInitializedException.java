// Stand-in for the Garuda client library: thrown when there is no connection to Core.
package jp.sbi.garuda.platform.commons.net;

@SuppressWarnings("serial")
public class GarudaConnectionNotInitializedException extends Exception {

	public GarudaConnectionNotInitializedException(String msg) {
		super(msg);
	}
}
