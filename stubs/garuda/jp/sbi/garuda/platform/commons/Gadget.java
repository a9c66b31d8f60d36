// Stand-in for the Garuda client library's Gadget: a program that Garuda can send files to. Here a
// gadget is a folder of the stand-in Core (see GarudaClientBackend).
package jp.sbi.garuda.platform.commons;

public class Gadget {

	private String name;

	public Gadget(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
