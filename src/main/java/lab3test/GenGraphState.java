/*
 * Enumerates graphs on up to 26 nodes named A–Z, one per call to next, whose shortest-path costs
 * from a fixed start are fixed by construction. A case is built by reaching the other nodes one at
 * a time: a frontier edge fixes the new node's cost, and other edges into it are made strictly
 * costlier. The boundaries and indices stacks give a depth-first walk over every order of these
 * choices. getPath and createGraphDescription read the current case.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class GenGraphState extends GraphState{
	public static final int MAX_NODES = 26; // A-Z

	private final int startIx;
	/**
	 * Parallel stacks: each boundary is the frontier of edges from reached to unreached nodes, and
	 * the matching index is the next edge of it to choose.
	 */
	private final Stack boundaries, indices;
	private final boolean randomizeWeights;

	int cases = 0;

	public GenGraphState(int nodes, int src_ix, boolean randomizeWeights) {
		super(nodes);
		if (src_ix < 0 || src_ix >= nodes || nodes < 1 || nodes > MAX_NODES)
			throw new IllegalArgumentException("nodes=" + nodes + ", src_ix=" + src_ix);

		this.randomizeWeights = randomizeWeights;

		startIx = src_ix;
		for (int i = 0; i < nodes; i++) {
			for (int j = 0; j < nodes; j++) {
				graph[i][j] = -1;
			}
		}
		for (int i = 0; i < graph.length; i++) {
			cost[i] = -1;
		}
		cost[startIx] = 0;
		boundaries = new Stack<List>(); // I will use this stack to enumerate all graphs
		boundaries.add(initialBoundary(startIx, graph.length));
		indices = new Stack();
		indices.add(0);
	}

	public int startNode() {
		return startIx;
	}

	private static List initialBoundary(int cur_ix_, int nodes) {
		ArrayList res = new ArrayList();
		for (int i = 0; i < nodes; i++) {
			if (cur_ix_ == i) continue;
			res.add(new Edge(cur_ix_, i));
		}
		return res;
	}

	/**
	 * After cur_ix is reached, the other frontier edges into it are removed and weighted so that
	 * cost[src] plus weight exceeds cost[cur_ix], keeping them off its shortest path. Edges from
	 * cur_ix to unreached nodes join the frontier. Edges back to reached nodes get only the random
	 * extra.
	 */
	private void setWeight(List boundary, int cur_ix) {
		Iterator it = boundary.iterator();
		while (it.hasNext()) {
			Edge e = (Edge)it.next();
			assert e.dst != cur_ix || graph[e.src][e.dst] == -1 : "w" + e + "=" + graph[e.src][cur_ix]
					+ "\n" + this;
			if (e.dst == cur_ix) {
				it.remove();
				// Example: src cost 3, cur_ix cost 7 and largest weight out of src 2 give max(3,
				// max(1, 5)) = 5, so going through src costs at least 8.
				int min_w = Math.max(maxWeightFrom(e.src) + 1, Math.max(1, cost[e.dst] - cost[e.src] + 1));
				assert(min_w > 1);
				graph[e.src][e.dst] = min_w + getRandomValue();
			}
		}
		for (int i = 0; i < graph.length; i++) {
			if (cur_ix == i) continue;
			if (cost[i] == -1) {
				boundary.add(new Edge(cur_ix, i));
			} else {
				graph[cur_ix][i] = getRandomValue();
			}
		}
	}

	private void unsetWeight(int dst_ix) {
		assert cost[dst_ix] != -1;
		cost[dst_ix] = -1;
		for (int i = 0; i < graph.length; i++) {
			graph[i][dst_ix] = -1;
		}
	}

	/**
	 * Undoes the choice last made in the top frame, then takes its next edge; if the frontier
	 * becomes empty, all nodes are reached and a case is returned, otherwise a frame for the
	 * smaller frontier is pushed. A frame whose index equals its size is dropped, backtracking; an
	 * empty stack ends the enumeration. A single-node graph yields one case.
	 */
	public boolean next() {
		if (boundaries == null) return false;
		if (cases == 0 && graph.length == 1) {
			cases++;
			return true;
		}
		for (; boundaries.size() != 0;) {
			List boundary = (List)boundaries.pop();
			int i = (Integer)indices.pop();
			if (i != 0) {
				unsetWeight(((Edge)boundary.get(i-1)).dst);
			}
			if (i != boundary.size()) {
				// get weight i:
				ArrayList copy = new ArrayList(boundary);
				Edge e = (Edge)copy.remove(i);
				// The new node's cost is still -1, so this is one more than the largest weight
				// already leaving src, and at least 1.
				int min_w = Math.max(maxWeightFrom(e.src) + 1, Math.max(1, cost[e.dst] - cost[e.src] + 1));
				assert cost[e.dst] == -1;
				graph[e.src][e.dst] = min_w + getRandomValue();
				cost[e.dst] = cost[e.src] + graph[e.src][e.dst];
				assert cost[e.dst] > 0; // no overflow
				setWeight(copy, e.dst);
				boundaries.push(boundary);
				indices.push(i + 1);
				if (copy.size() == 0) { // if no further edges are possible, continue with next case
					cases++;
					return true;
				}
				boundaries.push(copy);
				indices.push(0);
			}
		}

		return false;
	}

	/**
	 * Repeatedly takes the lowest-indexed predecessor whose cost plus edge weight equals the
	 * current cost, until the start; with no such predecessor the result is empty.
	 */
	public List getPath(int node) {
		LinkedList path = new LinkedList<String>();
		int cur_ix = node;
		path.add(this.nodeName(node));
		next_node:
		while (cur_ix != this.startNode()) {
			for (int i = 0; i < graph.length; i++) {
				if (graph[i][cur_ix] != -1 &&
						cost[i] + graph[i][cur_ix] == cost[cur_ix] &&
						i != cur_ix) {
					path.addFirst(this.nodeName(i));
					cur_ix = i;
					continue next_node;
				}
			}
			// no predecessor on a shortest path
			return new LinkedList<>();
		}
		return path;
	}

	public int nodeIndex(String name_label) {
		if (name_label.length() != 1)
			throw new IllegalArgumentException("invalid node name");
		char c = name_label.charAt(0);
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		throw new IllegalArgumentException("invalid node name");
	}

	public String nodeName(int ix) {
		if (ix < 0 || ix >= MAX_NODES) throw new IllegalArgumentException("invalid node ix");
		return String.valueOf((char)('A' + ix));
	}

	/**
	 * Missing edges are -1, so a node without outgoing edges gives 0.
	 */
	private int maxWeightFrom(int src) {
		int max_w = 0;
		for (int i = 0; i < graph.length; i++) {
			max_w = Math.max(graph[src][i], max_w);
		}
		return max_w;
	}

	private int getRandomValue() {
		return randomizeWeights ? (int)(Math.random()*5) : 0;
	}

        /**
         * Stop i sits at (5(i+1), 5(i+1)). Each pair with an edge either way becomes a line i, j,
         * i whose later stop times are the weights i→j and j→i, matching FileGraphState reading a
         * stop's time as the weight into it. A missing direction gets Integer.MAX_VALUE.
         */
        protected Pair createGraphDescription() {
            // create bstops, bline stops and blines from this graph
            ArrayList bstops = new ArrayList();
            for (int i = 0; i < graph.length; i++) {
                int coord = 5*(i+1);
                BStop stop = new BStop(nodeName(i), coord, coord);
                bstops.add(stop);
            }
            ArrayList blines = new ArrayList();
            for (int i = 0; i < graph.length; i++) {
                for (int j = 0; j < i; j++) {
                    if (graph[i][j] == -1 && graph[j][i] == -1) {
                        continue;
                    }
                    // Joins the decimal indices: i = 12, j = 3 gives id 123.
                    int bid = Integer.parseInt(i + "" + j);
                    BLineStop[] lineStops = new BLineStop[3];
                    lineStops[0] = new BLineStop(nodeName(i), 0);

                    int weight = graph[i][j];
                    if (weight == -1) {
                        weight = Integer.MAX_VALUE;
                    }
                    lineStops[1] = new BLineStop(nodeName(j), weight);

                    weight = graph[j][i];
                    if (weight == -1) {
                        weight = Integer.MAX_VALUE;
                    }
                    lineStops[2] = new BLineStop(nodeName(i), weight);

                    BLineTable bline = new BLineTable(lineStops, bid);
                    blines.add(bline);
                }
            }
            return new Pair(bstops, blines);
        }
}
