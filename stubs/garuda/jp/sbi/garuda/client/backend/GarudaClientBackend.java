// Stand-in for the Garuda client backend, which talks to Garuda Core, a host program that isn't
// here. The stand-in Core is the folder that the system property garuda.core names; each folder
// inside it is a gadget that accepts tsv files, and sending a file to a gadget copies it there.
// Events reach the listeners on the calling thread.
package jp.sbi.garuda.client.backend;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.sbi.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;
import jp.sbi.garuda.platform.commons.Gadget;
import jp.sbi.garuda.platform.commons.exception.NetworkException;
import jp.sbi.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

public class GarudaClientBackend {

	private List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
	private boolean initialized;
	// the Core folder, set once connected
	private File core;
	private List<Gadget> compatible;

	public GarudaClientBackend(String id, String name) {
	}

	public void addGarudaChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	// The stand-in Core never disconnects and has no help to show.
	public void setForceCloseOnDisconnect(boolean close) {
	}

	public void setShowHelpOnStart(boolean show) {
	}

	public void initialize() throws GarudaConnectionNotInitializedException, BackendAlreadyInitializedException {
		if (initialized)
			throw new BackendAlreadyInitializedException("Backend already initialized");
		initialized = true;
		String path = System.getProperty("garuda.core");
		if (path == null || !new File(path).isDirectory())
			throw new GarudaConnectionNotInitializedException("No Core folder in garuda.core: " + path);
		core = new File(path);
		firePropertyChange("jp.sbi.garuda.client.backend.gadgetConnectionEstablished", null, null);
		firePropertyChange("jp.sbi.garuda.client.backend.gadgetRegistration", null, null);
	}

	public void requestForLoadableGadgets(String extension, String format) throws GarudaConnectionNotInitializedException {
		if (core == null)
			throw new GarudaConnectionNotInitializedException("Not connected to Core");
		compatible = new ArrayList<Gadget>();
		File[] folders = core.listFiles(File::isDirectory);
		Arrays.sort(folders);
		if (extension.equals("tsv"))
			for (File folder : folders)
				compatible.add(new Gadget(folder.getName()));
		firePropertyChange("jp.sbi.garuda.client.backend.gotSoftwares", compatible, null);
	}

	public List<Gadget> getCompatibleGadgetList() {
		return compatible;
	}

	public void sentFileToGadget(Gadget gadget, File file) throws NetworkException {
		if (core == null)
			throw new IllegalStateException("Not connected to Core");
		try {
			Files.copy(file.toPath(), new File(new File(core, gadget.getName()), file.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new NetworkException(e.toString());
		}
		firePropertyChange("jp.sbi.garuda.client.backend.sentDataReceivedResponse", gadget, file.getName());
	}

	// Also used by the glass panel to report the gadgets chosen.
	public void firePropertyChange(String name, Object first, Object second) {
		GarudaBackendPropertyChangeEvent evt = new GarudaBackendPropertyChangeEvent(this, name, first, second);
		for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(listeners))
			listener.propertyChange(evt);
	}
}
