/*
 * Runs a fixed pipeline on a SwingWorker thread, driving the shared NetPath object: read three
 * node files and an edge file, write the LP formulation and edge list, run glpsol, then parse its
 * solution into node and edge row lists. Progress strings go through publish to process, which
 * appends them to the text area on the event thread. On the event thread, done() reports a failure
 * or loads both result lists into the two tables. Every file written in outpath ends with
 * gamma1-gamma2.
 */
package pelradex;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class NetPathBg extends SwingWorker<Void, String> {

	NetPath path;
	JPanel panel;
	JTextArea textArea;
	JTable gtable;
	JTable itable;
	JButton garudaBtn;

	String edgFile;
	String nodFile;
	String nvFile;

	ArrayList<ArrayList<Object>> opNodeList;
	ArrayList<ArrayList<Object>> opEdgeList;
	
	/**
	 * Only stores references; no work starts until the worker is executed.
	 */
	NetPathBg(JPanel p, JTextArea t, JTable g, JTable i, JButton gb, NetPath np,
			String ef, String nf, String nv) {
		this.path = np;
		this.panel = p;
		this.textArea = t;
		this.gtable = g;
		this.itable = i;
		this.garudaBtn = gb;
		this.edgFile = ef;
		this.nodFile = nf;
		this.nvFile = nv;
	}

	@Override
	public Void doInBackground() throws Exception
	{

		// Buttons are disabled on the event thread; done() enables them again, and the Garuda
		// button only after every step succeeds.
		Component[] components = panel.getComponents();

		SwingUtilities.invokeLater(() -> {
			for(Component comp: components)
				if(comp instanceof JButton)
					comp.setEnabled(false);

			garudaBtn.setEnabled(false);
		});

		String log_file, lp_file, lst_file, out_file;

		// For example, outpath "/out", gamma1 1 and gamma2 5 give "/out/log_1-5".
		log_file = path.outpath + "/log_" + path.gamma1 + "-" + path.gamma2;
		// The log writer is kept on path and closed here at the end, or in done() if a step
		// throws.
		path.log_write = new PrintWriter(new BufferedWriter(new FileWriter(log_file)));
		publish("Reading node file " + path.src_file + "\n");
		path.readNodeFile(path.src_file, path.src_hash);

		publish("Reading node file " + path.int_file + "\n");
		path.readNodeFile(path.int_file, path.int_hash);

		publish("Reading node file " + path.snk_file + "\n");
		path.readNodeFile(path.snk_file, path.snk_hash);

		publish("Reading edge file " + path.edg_file + "\n\n");
		// The count returned by readEdgeFile is only reported to the user.
		int cnt = path.readEdgeFile(path.edg_file, path.edges);
		publish("Total edges used: " + cnt + "\n");

		// Runs only after all four input files have been read.
		path.storeSrcSnkEdges();

		lp_file = path.outpath + "/lp_form_" + path.gamma1 + "-" + path.gamma2;
		lst_file = path.outpath + "/edge_lst_" + path.gamma1 + "-" + path.gamma2;

		path.lp_write = new PrintWriter(new BufferedWriter(new FileWriter(lp_file)));
		path.lst_write = new PrintWriter(new BufferedWriter(new FileWriter(lst_file)));

		publish("Preparing LP formulation...\n");

		path.prepareMinBounds();
		path.prepareSubject();

		// Closing flushes the buffered formulation into lp_file before glpsol is given that path.
		path.lp_write.close();
		path.lst_write.close();

		out_file = path.outpath + "/lp_sol_" + path.gamma1 + "-" + path.gamma2;
		publish("Running glpsol...This will take some time..\n");
		path.runGLPK(lp_file, out_file);

		publish("Parsing output from " + out_file + "\n");
		publish("Output files generated...\n" + edgFile + "\n" 
				+ nodFile + "\n" + nvFile + "\n");
		// Element 0 holds the node rows and element 1 the edge rows; the casts are unchecked.
		Object[] opLists = path.parseLPOutput(out_file,edgFile,nodFile,nvFile);
		opNodeList = (ArrayList<ArrayList<Object>>) opLists[0];
		opEdgeList = (ArrayList<ArrayList<Object>>) opLists[1];

		publish("DONE..\n");
		path.log_write.print("DONE..\n");
		path.log_write.close();

		// The result is Void; done() calls get() only to surface an exception.
		return null;
	}

	@Override
	protected void process(final List<String> strings) {
		// Messages may arrive batched, so all of them are appended in order.
		for(String msg: strings)
			textArea.append(msg);
	}

	/**
	 * Shows the error of a failed step; otherwise copies each row into a jagged array, and the
	 * headers assume three values per row.
	 */
	@Override
	protected void done() {

		int count, nRows, nCols;
		ArrayList<Object> opNode;
		ArrayList<Object> opEdge;
		Object[][] gtableData;
		Object[][] itableData;

		// Runs whether the work succeeded or not.
		for(Component comp: panel.getComponents())
			if(comp instanceof JButton)
				comp.setEnabled(true);

		// get() rethrows a failure from doInBackground wrapped in an ExecutionException; the cause
		// is unwrapped to show the original message.
		try {
			get();
		} catch (Exception e) {
			// Closing flushes what the failed step left in the writers.
			for(PrintWriter w: new PrintWriter[]{path.log_write, path.lp_write, path.lst_write})
				if(w != null)
					w.close();
			Throwable cause = (e.getCause() != null) ? e.getCause() : e;
			JOptionPane.showMessageDialog(panel, cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		garudaBtn.setEnabled(true);

		// Reached only on success, when both lists were assigned.
		nRows = opNodeList.size();
		gtableData = new Object[nRows][];
		for(count = 0; count < nRows; count++) {
			opNode = opNodeList.get(count);
			nCols = opNode.size();
			gtableData[count] = new Object[nCols];
			for(int j = 0; j < nCols; j++)
				gtableData[count][j] = opNode.get(j);
		}
		gtable.setModel(new NetTableModel(gtableData,new String[]{"Gene","Type","Flow"}));

		nRows = opEdgeList.size();
		itableData = new Object[nRows][];
		for(count = 0; count < nRows; count++) {
			opEdge = opEdgeList.get(count);
			nCols = opEdge.size();
			itableData[count] = new Object[nCols];
			for(int j = 0; j < nCols; j++)
				itableData[count][j] = opEdge.get(j);
		}
		itable.setModel(new NetTableModel(itableData,new String[]{"Gene1~Gene2","Direction","Flow"}));

	}

}
