/*
 * Tests NetPath's checks, its network parsing and full LP runs. Each run calls
 * NetPathBg.doInBackground directly on the test thread with throwaway Swing components, then reads
 * the tab-separated results. The runs need the sample folder in the working directory and glpsol
 * at /usr/bin/glpsol.
 */
package pelradex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetPathTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes());
		return f.getPath();
	}

	/**
	 * The parameter order matches NetPath's constructor; the three gene lists always come from the
	 * sample folder.
	 */
	private String[] params(String network, String g1, String g2) throws IOException {
		return new String[] { network, "sample/source_genes", "sample/inter_genes", "sample/late_genes", g1, g2,
				tmp.getRoot().getPath(), "/usr/bin/glpsol" };
	}

	// Runs the steps as NetGUI's Run does.
	private void run(String[] params) throws Exception {
		NetPath path = new NetPath(params);
		path.checkParameters(params);
		// The output prefix lp_sol_<gamma1>-<gamma2> uses the gammas as typed, and the tests read
		// the files back under that name.
		String out = path.outpath + "/lp_sol_" + path.gamma1 + "-" + path.gamma2;
		// doInBackground is called directly rather than through execute, so the whole run happens
		// on this thread and its files exist when run returns.
		new NetPathBg(new JPanel(), new JTextArea(), new JTable(), new JTable(), new JButton(), path,
				out + "_edges.tsv", out + "_nodes.tsv", out + "_nv.tsv").doInBackground();
	}

	/**
	 * The header line is included, so a file with no results gives exactly one row.
	 */
	private static ArrayList<ArrayList<Object>> rows(String file) throws IOException {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		for (String line : Files.readAllLines(new File(file).toPath()))
			rows.add(new ArrayList<Object>(Arrays.asList((Object[]) line.split("\t"))));
		return rows;
	}

	@Test
	public void checkParametersRejectsBadGammaFolderAndGlpsol() throws Exception {
		// "-1" fails as a negative gamma1, and "x" fails as a non-number gamma2.
		for (String[] gammas : new String[][] { { "-1", "0" }, { "1", "x" } })
			assertThrows(IncorrectGammaException.class,
					() -> new NetPath(params("sample/all_network", gammas[0], gammas[1]))
							.checkParameters(params("sample/all_network", gammas[0], gammas[1])));
		String[] p = params("sample/all_network", "1", "0");
		p[6] = tmp.getRoot() + "/none";
		assertThrows(DirectoryNotFoundException.class, () -> new NetPath(p).checkParameters(p));
		p[6] = tmp.getRoot().getPath();
		p[7] = "/usr/bin/no-glpsol";
		assertThrows(GLPSOLNotFoundException.class, () -> new NetPath(p).checkParameters(p));
	}

	@Test
	public void checkParametersRejectsBadListsAndNetworkLines() throws Exception {
		String[] p = params("sample/all_network", "1", "0");
		p[2] = tmp.getRoot() + "/missing";
		assertThrows(IOException.class, () -> new NetPath(p).checkParameters(p));
		p[2] = file("inter", "REG1\n\nREG2 REG3\n");
		Exception e = assertThrows(IncorrectNodeFileFormatException.class, () -> new NetPath(p).checkParameters(p));
		assertTrue(e.getMessage(), e.getMessage().contains(p[2]) && e.getMessage().contains("line 3"));
		p[2] = "sample/inter_genes";
		for (String bad : new String[] { "A B", "A B 0", "A B 1.5", "A B x" }) {
			p[0] = file("net", "A\tB\t1\n\n" + bad + "\n");
			e = assertThrows(IncorrectEdgeFileFormatException.class, () -> new NetPath(p).checkParameters(p));
			assertTrue(e.getMessage(), e.getMessage().contains(p[0]) && e.getMessage().contains("line 3"));
		}
	}

	@Test
	public void readEdgeFileStoresEachInteractionOnce() throws Exception {
		LinkedHashMap<String, Double> edges = new LinkedHashMap<String, Double>();
		// Only A~B=0.5 and B~C=1.0 survive: "B A" repeats A~B reversed, "A A" is a self-loop and
		// "A B 0.3" repeats A~B.
		String net = file("net", "A\tB\t0.5\nB A 0.9\n\nA  A\t1\nA\tB\t0.3\nB\tC\t1\n");
		assertEquals(2, new NetPath(params(net, "1", "0")).readEdgeFile(net, edges));
		assertEquals("{A~B=0.5, B~C=1.0}", edges.toString());
	}

	@Test
	public void runFindsResponseNetworkWithDirections() throws Exception {
		// the network names REG1 before IRG1, so the flow runs from gene2 to gene1
		String net = file("net", "REG1\tIRG1\t0.9\nREG1\tHUB1\t0.9\nHUB1\tEFF1\t0.9\nIRG2\tEFF2\t0.9\n");
		// With gamma1 1, the path IRG1, REG1, HUB1, EFF1 costs -1 + 3 x 0.105, which is below
		// zero, so one unit flows along it. IRG2 to EFF2 has no intermediate regulator between
		// them, so it can't reach T.
		run(params(net, "1", "0"));
		String out = tmp.getRoot() + "/lp_sol_1-0";
		assertEquals("[[Gene, Type, Flow], [IRG1, Initial, 1.0], [REG1, Intermediate, 1.0], [HUB1, Hidden, 1.0], "
				+ "[EFF1, Late, 1.0]]", rows(out + "_nodes.tsv").toString());
		assertEquals("[[Gene1~Gene2, Direction, Flow], [REG1~IRG1, <-, 1.0], [REG1~HUB1, ->, 1.0], "
				+ "[HUB1~EFF1, ->, 1.0]]", rows(out + "_edges.tsv").toString());
		assertEquals("[[Gene1, Gene2, Flow], [IRG1, REG1, 1.0], [REG1, HUB1, 1.0], [HUB1, EFF1, 1.0]]",
				rows(out + "_nv.tsv").toString());
		for (String name : new String[] { "log_1-0", "lp_form_1-0", "edge_lst_1-0" })
			assertTrue(name, new File(tmp.getRoot(), name).length() > 0);
	}

	@Test
	public void gammasSetWhatAPathMustEarn() throws Exception {
		// With gamma1 0, no path can lower the cost below zero, so only the header is written.
		run(params("sample/all_network", "0", "0"));
		assertEquals(1, rows(tmp.getRoot() + "/lp_sol_0-0_nodes.tsv").size());
		// gamma2 keeps the network off the genes in none of the lists
		run(params("sample/all_network", "1", "5"));
		// Each hidden gene adds 5 to a path, more than the reward of 1, so the result uses only
		// listed genes.
		String nodes = rows(tmp.getRoot() + "/lp_sol_1-5_nodes.tsv").toString();
		assertTrue(nodes, nodes.contains("EFF1") && !nodes.contains("Hidden"));
	}
}
