/*
 * Holds a square matrix of edge weights and a per-node cost array for one graph, while subclasses
 * supply node names and indices, the start node, the reference path to each destination, a step to
 * the next state, and a stops-and-lines description of the graph. costOfPath totals the weights
 * along a list of node names, and getPathLength reads the reference cost directly from cost.
 * toString renders the matrix in one of three layouts, chosen by how wide the table would be.
 * Subclasses are expected to fill graph and cost, since the constructor only allocates them.
 */
package lab3test;

import java.util.List;

public abstract class GraphState {
	/**
	 * Row is the earlier node of a step and column the later one, as costOfPath reads it; an entry
	 * of -1 is printed as "_" in the tables.
	 */
	protected final int[][] graph;
	/**
	 * One reference cost per node, indexed by destination; every entry stays zero until a subclass
	 * writes it.
	 */
	protected final int[] cost;

	// constructor
	protected GraphState(int node_amount) {
		graph = new int[node_amount][node_amount];
		cost = new int[graph.length];
	}

	public int amountOfNodes() {
		return graph.length;
	}

	protected int maxWeight() {
		// Starting at -1 makes the result -1 when the graph has zero nodes or no entry above -1;
		// callers then use a width of 1.
		int result = -1;
		for (int x = 0; x < graph.length; x++) {
			for (int y = 0; y < graph.length; y++) {
				result = Math.max(graph[x][y], result);
			}
		}
		return result;
	}

	/**
	 * Lab3Test treats false as meaning no further state exists.
	 */
	abstract boolean next();

	abstract List getPath(int destination);

	protected abstract Pair/*<List<BStop>,List<BLineTable>*/ createGraphDescription();

	public int getPathLength(int destination) {
		return cost[destination];
	}

	abstract public String nodeName(int i);

	abstract public int nodeIndex(String node);

	abstract public int startNode();

	/** Compute total weight for the path. */
	public int costOfPath(List path) {
		// Both an empty list and a one-element list cost 0, because the loop below starts at index
		// 1.
		if (path.size() == 0)
			return 0;
		int total = 0;
		int cur = nodeIndex((String) path.get(0));
		for (int j = 1; j < path.size(); j++) {
			int next = nodeIndex((String) path.get(j));
			// For a path [A,B,C], the total is graph[A][B] + graph[B][C], with each name mapped
			// through nodeIndex.
			total = total + graph[cur][next];
			cur = next;
		}
		return total;
	}

	public String toString() {
		int max = maxWeight();
		// This is the character width of the largest weight, and never less than 1.
		int digits_weight = max == -1 ? 1 : String.valueOf(max).length();
		int digits_i = String.valueOf(amountOfNodes() - 1).length();
		int name_width = 1;
		for (int i = 0; i < amountOfNodes(); i++) {
			name_width = Math.max(name_width, nodeName(i).length());
		}
		int digits_weight_name = Math.max(digits_weight, name_width);
		int digits_weight_i = Math.max(digits_weight, digits_i);

		// The width estimate is the column width times (nodes + 1) plus one space per node. For
		// example, 5 nodes with width 3 give 3*6+5 = 23, which is under 80, so names are shown.
		// Indices are tried next, and the table is omitted if both estimates reach 80.
		if ((digits_weight_name) * (amountOfNodes() + 1) + amountOfNodes() < 80) {
			return showTableWithNames();
		} else if ((digits_weight_i) * (amountOfNodes() + 1) + amountOfNodes() < 80) {
			return showTableWithIndices();
		} else {
			return showTableOmitted();
		}
	}

	private String showTableOmitted() {
		return "(table omitted. too big)\n";
	}

	private String showTableWithNames() {
		StringBuilder b = new StringBuilder();
		b.append("Graph matrix:\n");
		int max = maxWeight();
		// Columns here are sized by weight digits only, so the header pads each name with (digits
		// - length + 1) spaces, or with none once the name is longer.
		int digits = max == -1 ? 1 : String.valueOf(max).length();
		// first line
		b.append(' ');
		for (int i = 0; i < graph.length; i++) {
			String identifier = nodeName(i);
			int remainder = digits - identifier.length();
			for (int j = 0; j <= remainder; j++) {
				b.append(' ');
			}
			b.append(identifier);
		}
		b.append('\n');
		for (int i = 0; i < graph.length; i++) {
			// Row labels are printed as bare names with no padding.
			b.append(nodeName(i));
			for (int j = 0; j < graph.length; j++) {
				String value = graph[i][j] == -1 ? "_" : "" + graph[i][j];
				int remainder = digits - value.length();
				assert remainder >= 0;
				for (int k = 0; k <= remainder; k++) {
					b.append(' ');
				}
				b.append(value);
			}
			b.append('\n');
		}
		return b.toString();
	}

	private String showTableWithIndices() {
		StringBuilder b = new StringBuilder();
		b.append("Graph matrix:\n");
		int max = maxWeight();
		int digits_weight = max == -1 ? 1 : String.valueOf(max).length();
		int digits_i = String.valueOf(amountOfNodes() - 1).length();
		// The width covers both the largest weight and the largest index, which keeps both asserts
		// below non-negative for indices and non-negative weights.
		int digits = Math.max(digits_weight, digits_i);
		// first line
		b.append(' ');
		for (int i = 0; i < graph.length; i++) {
			String value = "" + i;
			int remainder = digits - value.length();
			assert remainder >= 0 : "remainder: " + remainder;
			for (int j = 0; j <= remainder; j++) {
				b.append(' ');
			}
			b.append(value);
		}
		b.append('\n');
		for (int i = 0; i < graph.length; i++) {
			b.append(nodeName(i));
			for (int j = 0; j < graph.length; j++) {
				String value = graph[i][j] == -1 ? "_" : "" + graph[i][j];
				int remainder = digits - value.length();
				assert remainder >= 0 : "remainder: " + remainder;
				for (int k = 0; k <= remainder; k++) {
					b.append(' ');
				}
				b.append(value);
			}
			b.append('\n');
		}
		return b.toString();
	}

	/**
	 * An immutable pair of source and destination indices, printed as "(src,dst)".
	 */
	protected static class Edge {
		public final int src;
		public final int dst;
		public Edge(int src, int dst) {
			this.src = src;
			this.dst = dst;
		}
		public String toString() {
			return "("+src+","+dst+")";
		}
	}
}
