/*
 * Builds and solves a min-cost flow linear program that picks a response network from a weighted
 * gene network and three gene lists. The lists and the network are read into the sets and the
 * edges map. storeSrcSnkEdges, prepareMinBounds and prepareSubject must then run in that order:
 * they append to arcs and write the GNU MathProg model as variables, then the objective, then one
 * balance constraint per node and end;. runGLPK solves the model, and parseLPOutput maps the
 * solver's column values back onto arcs by index. The arcs list ties variable numbers to arcs, so
 * it must not change between writing the model and parsing the solution.
 */
package pelradex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One run: reads the gene lists and the network, writes the LP of flow from a source S through
 * the early layer, an intermediate regulator and the late layer to a sink T, runs glpsol on it and
 * reads the response network back from the solution.
 */
public class NetPath {

	String edg_file;
	String src_file;
	String int_file;
	String snk_file;
	// Kept as typed, since they name the output files.
	String gamma1;
	String gamma2;
	String outpath;
	String glp_file;

	/**
	 * These sets must be filled from the initial, intermediate and late lists before the arcs are
	 * built; the arc rules, the gamma2 penalty and the node types all read them.
	 */
	HashSet<String> src_hash = new HashSet<String>();
	HashSet<String> int_hash = new HashSet<String>();
	HashSet<String> snk_hash = new HashSet<String>();
	// Interactions keyed gene1~gene2, with their weights.
	LinkedHashMap<String, Double> edges = new LinkedHashMap<String, Double>();

	/**
	 * The log, model and listing writers must be open before runGLPK, prepareMinBounds and
	 * prepareSubject, which write to them without opening or closing them.
	 */
	PrintWriter log_write;
	PrintWriter lp_write;
	PrintWriter lst_write;

	// Arcs of the LP; arc i is variable x(i+1). Nodes are S, T, "1:gene" (early) and "2:gene" (late).
	private ArrayList<Arc> arcs = new ArrayList<Arc>();

	/**
	 * One LP variable: a directed arc between node names with its cost per unit of flow, kept so
	 * that solver columns can be mapped back to genes and interactions.
	 */
	private static class Arc {
		String from;
		String to;
		// the interaction's key, or null for arcs from S, into T and between layers
		String edge;
		double cost;

		Arc(String from, String to, String edge, double cost) {
			this.from = from;
			this.to = to;
			this.edge = edge;
			this.cost = cost;
		}
	}

	/**
	 * params: network, initial response genes, intermediate regulators, late effectors, gamma1,
	 * gamma2, output folder, glpsol.
	 */
	public NetPath(String[] params) {
		// Only stores the strings; nothing is parsed or checked here, so checkParameters is what
		// rejects bad input.
		edg_file = params[0];
		src_file = params[1];
		int_file = params[2];
		snk_file = params[3];
		gamma1 = params[4];
		gamma2 = params[5];
		outpath = params[6];
		glp_file = params[7];
	}

	public void checkParameters(String[] params) throws IncorrectGammaException, DirectoryNotFoundException,
			GLPSOLNotFoundException, IOException, IncorrectNodeFileFormatException, IncorrectEdgeFileFormatException {
		// Indexes 4 and 5 are gamma1 and gamma2. A non-number becomes NaN so the single test below
		// rejects it along with negatives, since NaN >= 0 is false; "-1" and "x" throw, "0"
		// passes.
		for (int i = 4; i <= 5; i++) {
			double gamma;
			try {
				gamma = Double.parseDouble(params[i]);
			} catch (NumberFormatException e) {
				gamma = Double.NaN;
			}
			if (!(gamma >= 0))
				throw new IncorrectGammaException("Gamma" + (i - 3) + " must be a number of at least 0: " + params[i]);
		}
		if (!new File(params[6]).isDirectory())
			throw new DirectoryNotFoundException("Output location is not a folder: " + params[6]);
		if (!new File(params[7]).isFile())
			throw new GLPSOLNotFoundException("glpsol not found at " + params[7]);
		// The lists and the network are parsed into throwaway collections only to surface format
		// errors and missing files (a FileNotFoundException is an IOException) before a run
		// starts.
		for (int i = 1; i <= 3; i++)
			readNodeFile(params[i], new HashSet<String>());
		readEdgeFile(params[0], new LinkedHashMap<String, Double>());
	}

	/**
	 * One gene name per line; blank lines are skipped.
	 */
	public void readNodeFile(String file, HashSet<String> hash) throws IOException, IncorrectNodeFileFormatException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			// n counts blank lines too, so an error names the real line of the file.
			for (int n = 1; (line = in.readLine()) != null; n++) {
				String[] fields = fields(line);
				if (fields.length > 1)
					throw new IncorrectNodeFileFormatException(file + ", line " + n + ": one gene name expected");
				// A blank or whitespace-only line gives zero fields and adds nothing; repeated
				// names collapse in the set.
				if (fields.length == 1)
					hash.add(fields[0]);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * One interaction per line, "gene1 gene2 weight", with a weight in (0, 1]. Stores each
	 * undirected interaction once and returns how many it stored.
	 */
	public int readEdgeFile(String file, Map<String, Double> edges) throws IOException, IncorrectEdgeFileFormatException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		int cnt = 0;
		try {
			String line;
			for (int n = 1; (line = in.readLine()) != null; n++) {
				String[] fields = fields(line);
				if (fields.length == 0)
					continue;
				// Stays NaN unless there are exactly three fields and the third parses, so wrong
				// field counts and non-numbers fail the same range test as weights 0 and 1.5; 1
				// passes.
				double weight = Double.NaN;
				if (fields.length == 3) {
					try {
						weight = Double.parseDouble(fields[2]);
					} catch (NumberFormatException e) {
					}
				}
				if (!(weight > 0 && weight <= 1))
					throw new IncorrectEdgeFileFormatException(file + ", line " + n
							+ ": \"gene1 gene2 weight\" expected, with a weight in (0, 1]");
				// Validation comes first, so a self-loop with a bad weight still throws. After
				// that, self-loops and repeats in either orientation are dropped, keeping the
				// first line's orientation and weight: "A B 0.5" then "B A 0.9" stores only
				// A~B=0.5.
				if (fields[0].equals(fields[1]) || edges.containsKey(fields[1] + "~" + fields[0])
						|| edges.containsKey(fields[0] + "~" + fields[1]))
					continue;
				edges.put(fields[0] + "~" + fields[1], weight);
				cnt++;
			}
		} finally {
			in.close();
		}
		return cnt;
	}

	private static String[] fields(String line) {
		line = line.trim();
		// Runs of tabs and spaces separate fields, so "A  A\t1" gives three fields; a blank line
		// gives no fields rather than one empty field.
		return line.isEmpty() ? new String[0] : line.split("[\t ]+");
	}

	/**
	 * Arcs from S to the initial response genes, from the late effectors to T, and from the early
	 * to the late copy of the intermediate regulators, each for the genes in the network.
	 */
	public void storeSrcSnkEdges() {
		// Genes come from the interaction keys, so a listed gene absent from the network gets no
		// arc, and a gene in several lists gets one arc per list. HashSet order decides where
		// these arcs fall among the variables.
		HashSet<String> genes = new HashSet<String>();
		for (String edge : edges.keySet())
			genes.addAll(Arrays.asList(edge.split("~")));
		for (String gene : genes) {
			if (src_hash.contains(gene))
				arcs.add(new Arc("S", "1:" + gene, null, -Double.parseDouble(gamma1)));
			if (snk_hash.contains(gene))
				arcs.add(new Arc("2:" + gene, "T", null, 0));
			if (int_hash.contains(gene))
				arcs.add(new Arc("1:" + gene, "2:" + gene, null, 0));
		}
	}

	/**
	 * Adds the four arcs of each interaction and writes every variable, bounded by 0 and 1, and the
	 * objective.
	 */
	public void prepareMinBounds() {
		double g2 = Double.parseDouble(gamma2);
		for (Map.Entry<String, Double> edge : edges.entrySet()) {
			String[] genes = edge.getKey().split("~");
			for (String layer : new String[] { "1:", "2:" })
				for (int d = 0; d < 2; d++) {
					// Each interaction gives a pair of opposite arcs in each layer, so flow may
					// run either way. The cost is -ln(weight), which is 0 for weight 1 and about
					// 0.105 for 0.9, plus gamma2 when the target gene is in no list; with gamma2
					// 5, entering a hidden gene by a 0.9 edge costs about 5.105.
					String to = genes[1 - d];
					arcs.add(new Arc(layer + genes[d], layer + to, edge.getKey(),
							-Math.log(edge.getValue()) + (listed(to) ? 0 : g2)));
				}
		}
		// The bounds of 0 and 1 cap each arc at one unit of flow; the listing pairs each variable
		// name with its arc's ends.
		for (int i = 0; i < arcs.size(); i++) {
			lp_write.println("var x" + (i + 1) + ", >= 0, <= 1;");
			lst_write.println("x" + (i + 1) + "\t" + arcs.get(i).from + "\t" + arcs.get(i).to);
		}
		// The constant 0 keeps the objective well formed even with no arcs, and lets every term
		// that follows start with a sign.
		lp_write.println("minimize cost: 0");
		for (int i = 0; i < arcs.size(); i++)
			lp_write.println("\t" + (arcs.get(i).cost < 0 ? "- " : "+ ") + Math.abs(arcs.get(i).cost) + " * x" + (i + 1));
		lp_write.println(";");
	}

	private boolean listed(String gene) {
		return src_hash.contains(gene) || int_hash.contains(gene) || snk_hash.contains(gene);
	}

	/**
	 * At each gene's copy in each layer, flow in equals flow out.
	 */
	public void prepareSubject() {
		// Builds one sum per node, in the order the nodes first appear among the arcs, with " + x"
		// for each arc entering the node and " - x" for each leaving it. Arc 3 entering 1:REG1 and
		// arc 7 leaving it give "+ x3 - x7 = 0". S and T get no constraint, so flow can start and
		// end only there.
		LinkedHashMap<String, StringBuilder> sums = new LinkedHashMap<String, StringBuilder>();
		for (int i = 0; i < arcs.size(); i++) {
			Arc arc = arcs.get(i);
			for (int d = 0; d < 2; d++) {
				String node = d == 0 ? arc.to : arc.from;
				if (!node.equals("S") && !node.equals("T"))
					sums.computeIfAbsent(node, k -> new StringBuilder())
							.append(d == 0 ? " + x" : " - x").append(i + 1);
			}
		}
		int n = 0;
		for (StringBuilder sum : sums.values())
			lp_write.println("s.t. node" + (++n) + ":" + sum + " = 0;");
		// end; closes the model, so this must be the last thing written to lp_write.
		lp_write.println("end;");
	}

	/**
	 * Runs glpsol on the MathProg model lp_file, writing the solution to out_file.
	 */
	public void runGLPK(String lp_file, String out_file) throws IOException, InterruptedException {
		// Stderr is merged into stdout so that one reader drains all output into the log, and
		// draining before waitFor keeps glpsol from blocking on a full pipe. A path that can't be
		// executed fails in start() with an IOException whose message begins "Cannot run program".
		Process proc = new ProcessBuilder(glp_file, "--math", lp_file, "--write", out_file)
				.redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		String line;
		while ((line = in.readLine()) != null)
			log_write.println(line);
		in.close();
		int code = proc.waitFor();
		// A nonzero exit becomes an IOException; glpsol's own explanation is only in the log.
		if (code != 0)
			throw new IOException("glpsol exited with code " + code + ", see the log file");
	}

	/**
	 * Reads the flow of each arc from the solution and returns {node rows, edge rows}; writes them
	 * to nodFile and edgFile, and the flow in each direction to nvFile.
	 */
	public Object[] parseLPOutput(String out_file, String edgFile, String nodFile, String nvFile) throws IOException {
		// Indexed like arcs. Column j of the solution is taken as x j, which relies on glpsol
		// numbering columns in the order the var lines declared them; arcs with no column line
		// keep 0 flow.
		double[] flow = new double[arcs.size()];
		BufferedReader in = new BufferedReader(new FileReader(out_file));
		String line;
		// column lines of glpsol's raw solution: "j column status primal dual"
		while ((line = in.readLine()) != null)
			if (line.startsWith("j ")) {
				// In the solution's column lines, fields[1] is the column number and fields[3] the
				// primal value, which is the arc's flow.
				String[] fields = line.split(" ");
				flow[Integer.parseInt(fields[1]) - 1] = Double.parseDouble(fields[3]);
			}
		in.close();

		LinkedHashMap<String, Double> gene_flow = new LinkedHashMap<String, Double>();
		// per interaction, the flow from gene1 to gene2 and from gene2 to gene1
		LinkedHashMap<String, double[]> edge_flow = new LinkedHashMap<String, double[]>();
		for (int i = 0; i < arcs.size(); i++) {
			Arc arc = arcs.get(i);
			// Skips arcs with no flow, and also arcs that carry no interaction unless they leave
			// S: the arcs into T and between layers. Counting those would credit a gene again for
			// flow it already received along an interaction arc. A gene's Flow is therefore what
			// enters it from S or along interactions in either layer.
			if (flow[i] <= 0 || (arc.edge == null && !arc.from.equals("S")))
				continue;
			// Dropping the two-character layer prefix merges a gene's two copies. REG1, entered by
			// 1:IRG1->1:REG1 with flow 1, gets 1.0 once, even though the same unit also crosses
			// 1:REG1->2:REG1.
			String gene = arc.to.substring(2);
			gene_flow.merge(gene, flow[i], Double::sum);
			if (arc.edge != null)
				edge_flow.computeIfAbsent(arc.edge, k -> new double[2])
						[arc.edge.startsWith(arc.from.substring(2) + "~") ? 0 : 1] += flow[i];
		}

		ArrayList<ArrayList<Object>> nodeRows = new ArrayList<ArrayList<Object>>();
		for (Map.Entry<String, Double> e : gene_flow.entrySet()) {
			String gene = e.getKey();
			// A gene in several lists takes the first type in this order; Hidden means the gene is
			// in no list.
			String type = src_hash.contains(gene) ? "Initial" : int_hash.contains(gene) ? "Intermediate"
					: snk_hash.contains(gene) ? "Late" : "Hidden";
			nodeRows.add(new ArrayList<Object>(Arrays.asList(gene, type, e.getValue())));
		}
		ArrayList<ArrayList<Object>> edgeRows = new ArrayList<ArrayList<Object>>();
		PrintWriter nv = new PrintWriter(new BufferedWriter(new FileWriter(nvFile)));
		nv.println("Gene1\tGene2\tFlow");
		for (Map.Entry<String, double[]> e : edge_flow.entrySet()) {
			double[] f = e.getValue();
			String[] genes = e.getKey().split("~");
			edgeRows.add(new ArrayList<Object>(Arrays.asList(e.getKey(),
					f[1] <= 0 ? "->" : f[0] <= 0 ? "<-" : "<->", f[0] + f[1])));
			// The nv file gets one line per used direction, with the genes in flow order, such as
			// "IRG1 REG1 1.0".
			for (int d = 0; d < 2; d++)
				if (f[d] > 0)
					nv.println(genes[d] + "\t" + genes[1 - d] + "\t" + f[d]);
		}
		nv.close();
		writeRows(nodFile, "Gene\tType\tFlow", nodeRows);
		writeRows(edgFile, "Gene1~Gene2\tDirection\tFlow", edgeRows);
		// Each row holds a gene or key, a type or direction, and a Double flow.
		return new Object[] { nodeRows, edgeRows };
	}

	private static void writeRows(String file, String header, List<ArrayList<Object>> rows) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		out.println(header);
		for (ArrayList<Object> row : rows)
			out.println(row.get(0) + "\t" + row.get(1) + "\t" + row.get(2));
		out.close();
	}
}
