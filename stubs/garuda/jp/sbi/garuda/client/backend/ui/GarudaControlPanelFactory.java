// Stand-in for the Garuda client library: makes the glass panel that picks gadgets.
package jp.sbi.garuda.client.backend.ui;

import jp.sbi.garuda.client.backend.GarudaClientBackend;

public class GarudaControlPanelFactory {

	public static GarudaGlassPanel getGarudaGlassPanel(GarudaClientBackend backend) {
		return new GarudaGlassPanel(backend);
	}
}
