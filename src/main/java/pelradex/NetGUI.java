/*
 * Builds a Swing window that collects paths for three gene lists, an interaction network, a GLPSOL
 * solver and an output directory, plus two gamma values. Run hands these to NetPath for checking
 * and to a NetPathBg worker that fills the gene and interaction tables. The constructor builds the
 * widgets first, shows the frame, then connects to the Garuda backend and installs its glass
 * panel. Run stores the derived result file names in shared fields, and propertyChange later sends
 * nv_file to gadgets picked in the Garuda panel. Most Garuda events only append a line to the
 * proText log.
 */
package pelradex;

import com.apple.eawt.Application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import jp.sbi.garuda.client.backend.BackendAlreadyInitializedException;
import jp.sbi.garuda.client.backend.GarudaClientBackend;
import jp.sbi.garuda.client.backend.listeners.GarudaBackendPropertyChangeEvent;
import jp.sbi.garuda.client.backend.ui.GarudaControlPanelFactory;
import jp.sbi.garuda.client.backend.ui.GarudaGlassPanel;
import jp.sbi.garuda.platform.commons.Gadget;
import jp.sbi.garuda.platform.commons.exception.NetworkException;
import jp.sbi.garuda.platform.commons.net.GarudaConnectionNotInitializedException;

import net.miginfocom.swing.MigLayout;

/**
 * Implements PropertyChangeListener so initGaruda can register this object with the backend, which
 * routes every Garuda event to propertyChange.
 */
public class NetGUI implements PropertyChangeListener{

	/**
	 * Main window; it is the parent of every dialog and the owner of the Garuda glass pane that
	 * propertyChange casts and shows.
	 */
	JFrame frmAticus;
	/**
	 * Gamma fields are passed to NetPath as raw strings, at positions 4 and 5 of the params array
	 * built in the Run handler.
	 */
	JTextField g1Text;
	JTextField g2Text;
	JTextField intText;
	JTextField snkText;
	JTextField srcText;
	JTextField outputText;
	JTextField glpText;
	JTextField nwText;
	
	/**
	 * Each "..." button fills the text field of the same prefix from the shared file chooser.
	 */
	JButton intButton;
	JButton snkButton;
	JButton srcButton;
	JButton outputButton;
	JButton glpButton;
	JButton nwButton;
	JButton runButton;
	JButton cancelButton;
	JButton btnGaruda;
	
	JTable geneTable;
	JTable intTable;
	
	/**
	 * One chooser is shared by all browse buttons, so each handler sets its selection mode again
	 * before showing it.
	 */
	JFileChooser fc;
	/**
	 * Read-only log pane; the constructor, initGaruda, the Garuda button and propertyChange all
	 * append status lines here.
	 */
	JTextArea proText;
	
	/**
	 * Result file names are rebuilt on every Run that passes the empty-field check; they stay null
	 * until then, and propertyChange reads nv_file when a gadget is selected.
	 */
	String edge_file;
	String node_file;
	String nv_file;
	

	/**
	 * Created in initGaruda; propertyChange sets it to null when the backend reports a connection
	 * that could not be initialized.
	 */
	private GarudaClientBackend backend;
	/**
	 * Identity under which the backend registers; it is set from the constructor arguments before
	 * initGaruda reads it.
	 */
	private String SOFTWARE_ID;
	private String SOFTWARE_NAME;
	private JLabel lblNetwork;
	private JLabel lblGlpsolLocation;
	private JLabel lblOutputLocation;
	private JPanel viewPanel;

	/**
	 * Create the application.
	 */
	public NetGUI(String id, String name) throws UnsupportedEncodingException {

		SOFTWARE_ID = id;
		SOFTWARE_NAME = name;

		fc = new JFileChooser();
		// initialize must come before initGaruda because the Garuda error paths append to proText,
		// which initialize creates.
		initialize();
		frmAticus.setVisible(true);
		// A failure to reach Garuda is only logged, so the window stays usable for local runs
		// without the backend.
		try {
			initGaruda();
		} catch (NetworkException e) {
			System.out.println("Before");
			proText.append("Could not initialize Garuda backend...\n");
			e.printStackTrace();
		}
		catch(IllegalArgumentException exc)
		{
			proText.append("Could not initialize Garuda backend...\n");
			exc.printStackTrace();
		}
		// The glass pane is installed after initGaruda so it is built from the backend created
		// there; propertyChange depends on this pane being a GarudaGlassPanel.
		frmAticus.setGlassPane(GarudaControlPanelFactory
				.getGarudaGlassPanel(backend));
		System.out.println("Control back to UI");
	}
	
	/**
	 * Starts the program; it registers with Garuda under this id and name.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
		// Starts the application with a fixed software id and name; the constructor does all the
		// work, and main keeps no reference.
		new NetGUI("e9218801-92c6-40c7-a343-92588b60f1a6", "pelradex");
	}

	/**
	 * Initializing Garuda Backend.
	 */
	public void initGaruda() throws NetworkException {

		backend = new GarudaClientBackend(SOFTWARE_ID, SOFTWARE_NAME);
		// The listener is added before initialize, so events raised while connecting already reach
		// propertyChange.
		backend.addGarudaChangeListener(this);
		// The backend closes the program if the connection drops, and it does not open its help on
		// start.
		backend.setForceCloseOnDisconnect(true);
		backend.setShowHelpOnStart(false);
		try {
			// Connection and double-initialization failures are logged here, while a
			// NetworkException propagates to the constructor's handler.
			backend.initialize();
		} catch (GarudaConnectionNotInitializedException e) {
			proText.append("Could not establish connection to Core.\n");
		} catch (BackendAlreadyInitializedException e) {
			proText.append("Backend already Initalized.\n");
		}
	}

	/**
	 * Initializing the contents of the window.
	 */
	private void initialize() {
		frmAticus = new JFrame();
		frmAticus.setMinimumSize(new Dimension(600,450));
		
		// The window icon is loaded from the classpath resource; the same image becomes the dock
		// icon on macOS.
		frmAticus.setIconImage(Toolkit.getDefaultToolkit().getImage(NetGUI.class.getResource("/pelradex/TimeXNet_icon.png")));
		// Only when the OS name contains "mac" are the Apple application hooks used, setting the
		// dock icon and an empty dock menu.
		if(System.getProperty("os.name").toLowerCase().contains("mac"))
		{
			Application app = Application.getApplication();
			app.setDockIconImage(Toolkit.getDefaultToolkit().getImage(NetGUI.class.getResource("/pelradex/TimeXNet_icon.png")));
			app.setDockMenu(new PopupMenu());
		}
		frmAticus.setTitle("TimeXNet");
		frmAticus.setBounds(100, 100, 732, 516);
		frmAticus.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The content pane holds a single horizontal split: the input form and log on the left,
		// the result tables on the right.
		frmAticus.getContentPane().setLayout(new BoxLayout(frmAticus.getContentPane(), BoxLayout.X_AXIS));
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerSize(3);
		splitPane.setMinimumSize(new Dimension(150, 20));
		splitPane.setPreferredSize(new Dimension(150, 20));
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		frmAticus.getContentPane().add(splitPane);
		
		// The vertical split puts the input form on top and the scrolling log below it.
		JSplitPane topSplitPane = new JSplitPane();
		topSplitPane.setDividerSize(3);
		topSplitPane.setMaximumSize(new Dimension(179, 25));
		topSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setLeftComponent(topSplitPane);
		
		
		JPanel outPanel = new JPanel();
		outPanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), "Response Network", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		outPanel.setLayout(new BoxLayout(outPanel, BoxLayout.Y_AXIS));
		
		
		splitPane.setRightComponent(outPanel);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		JScrollPane geneScrollPane = new JScrollPane();
		geneScrollPane.setBorder(null);
		tabbedPane.addTab("Genes", null, geneScrollPane, null);
		
		geneTable = new JTable();
		// Row sorters let the user reorder the results by clicking a column header without
		// changing the underlying model.
		geneTable.setAutoCreateRowSorter(true);
		geneScrollPane.setViewportView(geneTable);
		
		JScrollPane intScrollPane = new JScrollPane();
		intScrollPane.setBorder(null);
		tabbedPane.addTab("Interactions", null, intScrollPane, null);
		
		intTable = new JTable();
		intTable.setAutoCreateRowSorter(true);
		intScrollPane.setViewportView(intTable);
		
		outPanel.add(tabbedPane);
		
		viewPanel = new JPanel();
		outPanel.add(viewPanel);
		
		// Starts disabled; it is handed to NetPathBg in the Run handler, so the worker has access
		// to it once results exist.
		btnGaruda = new JButton("Garuda");
		btnGaruda.setAlignmentX(1.0f);
		viewPanel.add(btnGaruda);
		btnGaruda.setEnabled(false);
		btnGaruda.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Asks the backend for gadgets that accept tsv files; the gotSoftwares and
					// gadgetSelected branches of propertyChange handle what follows.
					backend.requestForLoadableGadgets("tsv", "tsv");
				} catch (GarudaConnectionNotInitializedException e) {
					proText.append("Could not establish connection to Core.\n");
					e.printStackTrace();
				}
			}
		});
		
		JPanel inPanel = new JPanel();
		inPanel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), "Input", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		inPanel.setAlignmentY(0.0f);
		topSplitPane.setTopComponent(inPanel);
		// MigLayout grid of three columns (label 200, field 400, button 5) and ten rows; row 8 is
		// an 8-pixel spacer and row 9 holds Run, Cancel and Load Sample, addressed as "cell column
		// row".
		inPanel.setLayout(new MigLayout("", "[200][400][5]", "[23][23px][23px][23px][23px][23][23px][23px][8][23]"));

		proText = new JTextArea();
		proText.setEditable(false);
		JScrollPane proTextScroll = new JScrollPane(proText);
		topSplitPane.setBottomComponent(proTextScroll);
		
		JLabel lblInitialResponseGenes = new JLabel("Initial response genes");
		inPanel.add(lblInitialResponseGenes, "cell 0 0,alignx left,aligny center");
		lblInitialResponseGenes.setPreferredSize(new Dimension(85, 14));
		
		srcText = new JTextField();
		srcText.setMinimumSize(new Dimension(200, 20));
		srcText.setHorizontalAlignment(SwingConstants.LEFT);
		srcText.setColumns(10);
		inPanel.add(srcText, "cell 1 0,growx,aligny center");
		
		// Browse buttons are pinned to 23x23 by equal preferred, minimum and maximum sizes so the
		// narrow third column holds them.
		srcButton = new JButton("...");
		srcButton.setPreferredSize(new Dimension(23, 23));
		srcButton.setMaximumSize(new Dimension(23, 23));
		srcButton.setMinimumSize(new Dimension(23, 23));
		srcButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The mode is reset here because the output button leaves the shared chooser in
				// directories-only mode.
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.showDialog((JButton)e.getSource(),"Select");
				// The field is changed only when the chooser has a selected file.
				if(fc.getSelectedFile()!=null)
					srcText.setText(fc.getSelectedFile().getAbsolutePath());
			}
		});
		inPanel.add(srcButton, "cell 2 0,alignx left,aligny center");
		
		JLabel lblIntermediateRegulators = new JLabel("Intermediate regulators");
		inPanel.add(lblIntermediateRegulators, "cell 0 1,alignx left,aligny center");
		lblIntermediateRegulators.setPreferredSize(new Dimension(80, 14));
		
		 intText = new JTextField();
		inPanel.add(intText, "cell 1 1,growx,aligny center");
		intText.setMinimumSize(new Dimension(200, 20));
		intText.setHorizontalAlignment(SwingConstants.LEFT);
		intText.setColumns(10);
		
		intButton = new JButton("...");
		intButton.setPreferredSize(new Dimension(23, 23));
		intButton.setMinimumSize(new Dimension(23, 23));
		intButton.setMaximumSize(new Dimension(23, 23));
		intButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.showDialog((JButton)e.getSource(),"Select");
				if(fc.getSelectedFile()!=null)
					intText.setText(fc.getSelectedFile().getAbsolutePath());
			}
		});
		inPanel.add(intButton, "cell 2 1,alignx left,aligny center");
		
		JLabel lblLateEffectors = new JLabel("Late effectors");
		inPanel.add(lblLateEffectors, "cell 0 2,alignx left,aligny center");
		
		 snkText = new JTextField();
		inPanel.add(snkText, "cell 1 2,growx,aligny center");
		snkText.setMinimumSize(new Dimension(200, 20));
		snkText.setHorizontalAlignment(SwingConstants.LEFT);
		snkText.setColumns(10);
		
		snkButton = new JButton("...");
		snkButton.setPreferredSize(new Dimension(23, 23));
		snkButton.setMinimumSize(new Dimension(23, 23));
		snkButton.setMaximumSize(new Dimension(23, 23));
		snkButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.showDialog((JButton)e.getSource(),"Select");
				if(fc.getSelectedFile()!=null)
					snkText.setText(fc.getSelectedFile().getAbsolutePath());
			}
		});
		inPanel.add(snkButton, "cell 2 2,alignx left,aligny center");
		
		lblNetwork = new JLabel("Interaction Network");
		inPanel.add(lblNetwork, "cell 0 3,alignx left");
		
		nwText = new JTextField();
		nwText.setMinimumSize(new Dimension(200, 20));
		nwText.setHorizontalAlignment(SwingConstants.LEFT);
		nwText.setColumns(10);
		inPanel.add(nwText, "cell 1 3,growx,aligny center");
		
		 nwButton = new JButton("...");
		nwButton.setPreferredSize(new Dimension(23, 23));
		nwButton.setMinimumSize(new Dimension(23, 23));
		nwButton.setMaximumSize(new Dimension(23, 23));
		nwButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.showDialog((JButton)e.getSource(),"Select");
				if(fc.getSelectedFile()!=null)
					nwText.setText(fc.getSelectedFile().getAbsolutePath());
			}
		});
		inPanel.add(nwButton, "cell 2 3,alignx left,aligny center");
	
		JLabel lblGamma1 = new JLabel("Gamma1");
		inPanel.add(lblGamma1, "cell 0 4,alignx left,aligny center");
		
		 g1Text = new JTextField();
		g1Text.setHorizontalAlignment(SwingConstants.LEFT);
		inPanel.add(g1Text, "cell 1 4,growx,aligny center");
		g1Text.setColumns(10);
		
		JLabel lblGamma2 = new JLabel("Gamma2");
		inPanel.add(lblGamma2, "cell 0 5,alignx left,aligny center");
		
		 g2Text = new JTextField();
		g2Text.setHorizontalAlignment(SwingConstants.LEFT);
		inPanel.add(g2Text, "cell 1 5,growx,aligny center");
		g2Text.setColumns(10);
		
		lblGlpsolLocation = new JLabel("GLPSOL Location");
		inPanel.add(lblGlpsolLocation, "cell 0 6,alignx left");
		
		 glpText = new JTextField();
		glpText.setMinimumSize(new Dimension(200, 20));
		glpText.setHorizontalAlignment(SwingConstants.LEFT);
		glpText.setColumns(10);
		inPanel.add(glpText, "cell 1 6,growx,aligny center");
		
		 glpButton = new JButton("...");
		glpButton.setPreferredSize(new Dimension(23, 23));
		glpButton.setMinimumSize(new Dimension(23, 23));
		glpButton.setMaximumSize(new Dimension(23, 23));
		glpButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fc.showDialog((JButton)e.getSource(),"Select");
				if(fc.getSelectedFile()!=null)
					glpText.setText(fc.getSelectedFile().getAbsolutePath());
			 
			}
		});
		inPanel.add(glpButton, "cell 2 6,alignx left,aligny center");
		
		// GLPSOL is prefilled by OS: on Windows from glpsol.exe in the working directory, on macOS
		// from /usr/local/bin/glpsol. On any other OS the field stays empty and no warning
		// appears.
		if((System.getProperty("os.name").toLowerCase().indexOf("win")>=0))
		{
			File file = new File("./glpsol.exe");
			if(file.exists())
			{
				glpText.setText(file.getAbsolutePath());
			}
			else
			{
				// This warning appears during initialize, before the constructor makes the frame
				// visible.
				JOptionPane.showMessageDialog(frmAticus, "GNU Linear Prgramming Kit not installed.\n" +
														"Please install from http://www.gnu.org/software/glpk/ " +
														"before running TimeXNet","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
		else if ((System.getProperty("os.name").toLowerCase().indexOf("mac")>=0))
		{
			File file = new File("/usr/local/bin/glpsol");
			if(file.exists())
			{
				glpText.setText(file.getAbsolutePath());
			}
			else
			{
				JOptionPane.showMessageDialog(frmAticus, "GNU Linear Prgramming Kit not installed.\n" +
														"Please install from http://www.gnu.org/software/glpk/ " +
														"before running TimeXNet","Warning",JOptionPane.WARNING_MESSAGE);
			}
		}
		
		lblOutputLocation = new JLabel("Output location");
		inPanel.add(lblOutputLocation, "cell 0 7,alignx left");
		
		 outputText = new JTextField();
		outputText.setMinimumSize(new Dimension(200, 20));
		outputText.setHorizontalAlignment(SwingConstants.LEFT);
		outputText.setColumns(10);
		inPanel.add(outputText, "cell 1 7,growx,aligny center");
		
		outputButton = new JButton("...");
		outputButton.setPreferredSize(new Dimension(23, 23));
		outputButton.setMinimumSize(new Dimension(23, 23));
		outputButton.setMaximumSize(new Dimension(23, 23));
		outputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Output must be a directory, because Run appends "/lp_sol_..." to this path to
				// build the result file names.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fc.showDialog((JButton)e.getSource(),"Select");
				if(fc.getSelectedFile()!=null)
					outputText.setText(fc.getSelectedFile().getAbsolutePath());
			}
		});
		inPanel.add(outputButton, "cell 2 7,alignx left,aligny center");
		
		 runButton = new JButton("Run");
		 inPanel.add(runButton, "flowx,cell 0 9");

		runButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
					try {
						// Every field must be non-empty; a field holding only spaces passes this
						// check and is left to NetPath to reject.
						if (nwText.getText().equals("")
								|| srcText.getText().equals("")
								|| intText.getText().equals("")
								|| snkText.getText().equals("")
								|| g1Text.getText().equals("")
								|| g2Text.getText().equals("")
								|| outputText.getText().equals("")
								|| glpText.getText().equals("")) {

							throw new IncompleteFormException(
									"Some of the values are empty!");
						}

						// The order is network, initial genes, intermediate genes, late effectors,
						// gamma1, gamma2, output, GLPSOL, and NetPath receives the array in this
						// order.
						String[] params = { nwText.getText(),
								srcText.getText(), intText.getText(),
								snkText.getText(), g1Text.getText(),
								g2Text.getText(), outputText.getText(),
								glpText.getText() };

						NetPath npath = new NetPath(params);
						// checkParameters can throw the file format, gamma, directory and GLPSOL
						// exceptions caught below, so nothing is started unless every check
						// passes.
						npath.checkParameters(params);
						
						// File names come from NetPath's parsed values. With outpath /tmp/out and
						// gammas printing as 1 and 0, this gives /tmp/out/lp_sol_1-0_edges.tsv,
						// _nodes.tsv and _nv.tsv.
						String out_file = npath.outpath+"/lp_sol_"+npath.gamma1+"-"+npath.gamma2;
						edge_file = out_file+"_edges.tsv";
						node_file = out_file+"_nodes.tsv";
						nv_file = out_file+"_nv.tsv";
						
						// The Run button's parent is the input panel; the worker gets that panel
						// with the log, both tables, the Garuda button and the three result paths.
						NetPathBg npbg = new NetPathBg(
								(JPanel) (((JButton)evt.getSource())
									.getParent()), 
								proText,
								geneTable,
								intTable,
								btnGaruda,
								npath,
								edge_file,
								node_file,
								nv_file);
						npbg.execute();
					 

					} catch (IncorrectEdgeFileFormatException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (IncorrectNodeFileFormatException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (IncorrectGammaException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (DirectoryNotFoundException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (GLPSOLNotFoundException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (IncompleteFormException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (IOException e) {
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					}
					catch (Exception e)
					{
						JOptionPane.showMessageDialog(frmAticus,
								e.getMessage(), "Error",
								JOptionPane.ERROR_MESSAGE);
					
					}
			}
		});
		
		// Spans columns 1 and 2 of the last row and is aligned right, opposite Run and Cancel.
		JButton sampleButton = new JButton("Load Sample");
		sampleButton.setAlignmentX(1.0f);
		inPanel.add(sampleButton, "cell 1 9 2 1,alignx right");
		
		sampleButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Sample paths are relative, so they resolve against the working directory. Output
				// and GLPSOL are left unchanged, so they must be filled (or prefilled) before Run
				// passes its empty check.
				srcText.setText("./sample/source_genes");
				intText.setText("./sample/inter_genes");
				snkText.setText("./sample/late_genes");
				nwText.setText("./sample/all_network");
				g1Text.setText("1");
				g2Text.setText("0");		
			}
		});
		
		 cancelButton = new JButton("Cancel");
		inPanel.add(cancelButton, "cell 0 9");
		
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				// Closes the window by disposing the frame directly rather than through the
				// window-close path.
				frmAticus.dispose();	
			}
		});
	}

	/**
	 * Handles only GarudaBackendPropertyChangeEvent. The property name is compared against a fixed
	 * set of distinct strings in separate if blocks, so at most one branch acts on any event.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt instanceof GarudaBackendPropertyChangeEvent) {
			GarudaBackendPropertyChangeEvent garudaPropertyEvt = (GarudaBackendPropertyChangeEvent) evt;
			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.loadFile")) {
				// For loadFile, the second property is the file and the first is the sending
				// Gadget, whose name is logged.
				proText.append("Loaded File \""
						+ garudaPropertyEvt.getSecondProperty()
						+ "\" from "
						+ ((Gadget) garudaPropertyEvt.getFirstProperty())
								.getName() + "\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.loadStream")) {
				proText.append("Loaded Stream from "
						+ ((Gadget) garudaPropertyEvt.getFirstProperty())
								.getName() + "\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.loadGadget")) {

				// For loadGadget, the first property is the Gadget and the second is a launch path
				// string, shown both in the log and in a dialog.
				Gadget loadableGadget = (Gadget) garudaPropertyEvt
						.getFirstProperty();
				proText.append("Loaded Gadget \"" + loadableGadget.getName()
						+ "\"" + "\n");
				String launchPath = (String) garudaPropertyEvt
						.getSecondProperty();
				proText.append("I just received a message from a gadget:\n"
						+ launchPath + "\n");
				JOptionPane.showMessageDialog(frmAticus,
						"I just received a message from a gadget:\n"
								+ launchPath);
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.connectionTerminated")) {
				proText.append("Lost Connection with Core.\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.connectionNotInitialized")) {
				// Drops the backend reference after the failed connection and logs it.
				backend = null;
				proText.append("Could not establish connection to Core.\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gadgetRegistrationError")) {
				proText.append("Software already registered.\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gadgetDeregistrationError")) {
				proText.append("Software already not registered.\n");
			}

			if (garudaPropertyEvt
					.getPropertyName()
					.equals("jp.sbi.garuda.client.backend.gadgetConnectionEstablished")) {
				proText.append("TimeXNet connected to Garuda.\n");

			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gadgetRegistration")) {
				proText.append("Software Registered.\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gadgetDeregistration")) {
				proText.append("Software Reregistered.\n");

			}

			if (garudaPropertyEvt
					.getPropertyName()
					.equals("jp.sbi.garuda.client.backend.sentDataReceivedResponse")) {
				proText.append(garudaPropertyEvt.getFirstProperty().toString()
						+ " received sent file .\n");
			}

			if (garudaPropertyEvt
					.getPropertyName()
					.equals("jp.sbi.garuda.client.backend.sentDataReceivedResponseError")) {
				proText.append(garudaPropertyEvt.getFirstProperty().toString()
						+ " received sent file .\n");
			}

			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gotErrors")) {
				proText.append(garudaPropertyEvt.getFirstProperty().toString()
						+ "\n");
			}
			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.gotSoftwares")) {
				// For gotSoftwares, the glass panel shows the backend's compatible gadget list
				// only if that list is non-null.
				if (backend.getCompatibleGadgetList() != null)
					((GarudaGlassPanel) frmAticus.getGlassPane())
							.showPanel(backend.getCompatibleGadgetList());
			}
			// For gadgetSelected, the panel is refreshed, then nv_file from the last Run is sent
			// to each gadget in the first property's list.
			if (garudaPropertyEvt.getPropertyName().equals(
					"jp.sbi.garuda.client.backend.ui.gadgetSelected")) {
				((GarudaGlassPanel) frmAticus.getGlassPane())
						.showPanel(backend.getCompatibleGadgetList());

				File efile = new File(nv_file);
				// If the node-value file does not exist, nothing is sent and the panel stays open.
				if (!efile.exists()) {
					proText.append(efile + " File to be sent was null. Not sent to Garuda.\n");
					return;
				}
				((GarudaGlassPanel) frmAticus.getGlassPane()).hidePanel();

				for (Gadget gadget : (List<Gadget>) garudaPropertyEvt.getFirstProperty()) {
					// Send failures are logged per gadget, and the loop goes on to the remaining
					// gadgets.
					try {
						backend.sentFileToGadget(gadget, efile);
					} catch (IllegalStateException e) {
						proText.append("Backend not Inialized");
					} catch (NetworkException e) {
						proText.append("Connection with Garuda lost. Please make sure Garuda is running and reconnect.\n");

					}
				}

			}
		}
	}
}
