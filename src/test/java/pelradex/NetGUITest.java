/*
 * Drives the NetGUI window from start to finish on the event thread: it loads the sample, runs
 * with glpsol at /usr/bin/glpsol, checks the result tables and sends the nv file to a gadget. The
 * Garuda Core there is a temporary folder named by the garuda.core property. Other tests cover a
 * run that fails and a start with no Core. Each test sets gui, which close disposes afterwards,
 * and close also clears the property so the next test starts without Core.
 */
package pelradex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Opens the window: run under a display (xvfb-run).
public class NetGUITest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private NetGUI gui;

	@After
	public void close() throws Exception {
		System.clearProperty("garuda.core");
		SwingUtilities.invokeAndWait(() -> gui.frmAticus.dispose());
	}

	/**
	 * Depth-first search for the first component of the given type. When text is given it is
	 * compared with a button's label, so non-buttons must be looked up with null.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void runsSampleAndSendsResultToGadget() throws Exception {
		// GarudaClientBackend lists each subfolder of the Core folder as a gadget, sorted by name,
		// so Plotter is index 0 and Viewer is index 1.
		File core = tmp.newFolder("core");
		new File(core, "Plotter").mkdir();
		new File(core, "Viewer").mkdir();
		System.setProperty("garuda.core", core.getPath());
		gui = new NetGUI("test-id", "test");
		assertTrue(gui.proText.getText(), gui.proText.getText().contains("connected to Garuda.\nSoftware Registered."));
		assertFalse(gui.btnGaruda.isEnabled());

		File out = tmp.newFolder("out");
		SwingUtilities.invokeAndWait(() -> {
			find(gui.frmAticus.getContentPane(), AbstractButton.class, "Load Sample").doClick();
			gui.glpText.setText("/usr/bin/glpsol");
			gui.outputText.setText(out.getPath());
			gui.runButton.doClick();
		});
		// The run finishes off the event thread, so this polls for up to 30 s (600 x 50 ms) until
		// both the send button and the result table model are set.
		for (int i = 0; i < 600 && !(gui.btnGaruda.isEnabled() && gui.intTable.getModel() instanceof NetTableModel); i++)
			Thread.sleep(50);
		assertEquals(11, gui.geneTable.getRowCount());
		assertEquals(Double.class, gui.geneTable.getColumnClass(2));
		assertEquals("IRG1~REG1", gui.intTable.getValueAt(0, 0));
		assertFalse(gui.intTable.isCellEditable(0, 0));

		SwingUtilities.invokeAndWait(() -> gui.btnGaruda.doClick());
		Container glass = (Container) gui.frmAticus.getGlassPane();
		assertTrue(glass.isVisible());
		JList<?> list = find(glass, JList.class, null);
		assertEquals(2, list.getModel().getSize());
		// gadgetSelected is fired on the clicking thread, so the copy into Viewer is finished once
		// invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedIndex(1);
			find(glass, AbstractButton.class, "Send").doClick();
		});
		assertFalse(glass.isVisible());
		assertArrayEquals(Files.readAllBytes(new File(gui.nv_file).toPath()),
				Files.readAllBytes(new File(core, "Viewer/" + new File(gui.nv_file).getName()).toPath()));
		// Only the chosen gadget receives the file.
		assertEquals(0, new File(core, "Plotter").list().length);
		assertTrue(gui.proText.getText().endsWith("Viewer received sent file .\n"));
	}

	@Test
	public void failedRunShowsErrorAndEnablesRun() throws Exception {
		gui = new NetGUI("test-id", "test");
		// An empty ordinary file passes the isFile check but can't be executed, so the run fails
		// when glpsol is started.
		File notGlpsol = tmp.newFile("glpsol");
		SwingUtilities.invokeAndWait(() -> {
			find(gui.frmAticus.getContentPane(), AbstractButton.class, "Load Sample").doClick();
			gui.glpText.setText(notGlpsol.getPath());
			gui.outputText.setText(tmp.getRoot().getPath());
			gui.runButton.doClick();
		});
		JDialog dialog = null;
		// The error dialog appears by itself, so this polls all windows for up to 10 s until a
		// JDialog is showing.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class, null);
		assertTrue(pane.getMessage().toString(), pane.getMessage().toString().contains("Cannot run program"));
		assertTrue(gui.runButton.isEnabled());
		assertFalse(gui.btnGaruda.isEnabled());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void startsWithoutCore() throws Exception {
		// garuda.core is unset here, so the backend's initialize throws and the GUI reports that
		// there is no Core.
		gui = new NetGUI("test-id", "test");
		assertEquals("Could not establish connection to Core.\n", gui.proText.getText());
	}
}
