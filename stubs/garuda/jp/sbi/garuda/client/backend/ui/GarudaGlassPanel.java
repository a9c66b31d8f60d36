// Stand-in for the Garuda client library: a frame's glass pane that shows the compatible gadgets
// in a list; Send reports the chosen ones to the backend's listeners as gadgetSelected.
package jp.sbi.garuda.client.backend.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.sbi.garuda.client.backend.GarudaClientBackend;
import jp.sbi.garuda.platform.commons.Gadget;

@SuppressWarnings("serial")
public class GarudaGlassPanel extends JPanel {

	private JList<Gadget> list = new JList<Gadget>();

	public GarudaGlassPanel(final GarudaClientBackend backend) {
		super(new GridBagLayout());
		setOpaque(false);
		setVisible(false);
		JPanel box = new JPanel(new BorderLayout());
		box.setBorder(BorderFactory.createTitledBorder("Send to gadgets"));
		box.add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton send = new JButton("Send");
		send.addActionListener(e -> backend.firePropertyChange(
				"jp.sbi.garuda.client.backend.ui.gadgetSelected", list.getSelectedValuesList(), null));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> hidePanel());
		buttons.add(send);
		buttons.add(cancel);
		box.add(buttons, BorderLayout.SOUTH);
		add(box);
	}

	public void showPanel(List<Gadget> gadgets) {
		list.setListData(gadgets.toArray(new Gadget[0]));
		setVisible(true);
	}

	public void hidePanel() {
		setVisible(false);
	}
}
