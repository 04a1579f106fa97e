/*
 * Builds a directed weighted graph of stops from stop and line-table lists and computes the
 * shortest travel cost from each start node in turn. Along each line table, consecutive stops are
 * joined by an edge weighted with the later stop's time, and the smallest weight wins when lines
 * share a pair. next moves the start to the following node and reruns a Dijkstra search that fills
 * cost and prev, and getPath reads a route back through prev. Because startIx begins at -1, next
 * must be called before any costs or paths exist.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class FileGraphState extends GraphState {
	private int startIx;
	private final List stops; // list of BStop
	private final List lineTables; // list of BLineTable
	/**
	 * Predecessor on the shortest path from the start; the start points to itself and unreached
	 * nodes hold -1.
	 */
	int[] prev;
	private final String[] name;
	/**
	 * A repeated stop name keeps the index of its last occurrence.
	 */
	private final Map<String, Integer> name_ix;

        public int startNode() {
            return startIx;
        }
        
        public String nodeName(int ix) {
                assert name.length == amountOfNodes();
		if (ix < 0 || ix >= name.length)
			throw new IllegalArgumentException("node index out of bounds. index=" + ix + ", nodes=" + name.length);
		return name[ix];
	}

	public int nodeIndex(String name_label) {
		Integer ix = name_ix.get(name_label);
		if (ix instanceof Integer)
			return ix.intValue();
		else
			throw new IllegalArgumentException("node name invalid");
	}

	/**
	 * Returns false after the last node has been the start, leaving the previous costs in place.
	 */
	public boolean next() {
		if (startIx + 1 < amountOfNodes()) {
			startIx++;
			computeCosts();
			return true;
		}
		return false;
	}

	/**
	 * Prepends names while walking prev back to the start, which is its own predecessor; hitting
	 * -1 means unreachable and yields an empty list. Example: prev = {0, 0, 1} with start 0 turns
	 * node 2 into the names of nodes 0, 1, 2.
	 */
	public List getPath(int node) {
		LinkedList path = new LinkedList<String>();
		for (int cur_ix = node; cur_ix != -1; ) {
			path.addFirst(nodeName(cur_ix));
			int next_ix = prev[cur_ix];
			if (next_ix == cur_ix)
				return path;
			cur_ix = next_ix;
		}
		// node is not reachable from the start node
		return new LinkedList<>();
	}

	public FileGraphState(List stops, List lineTables) {
            super(stops.size());
            this.stops = stops;
            this.lineTables = lineTables;
            prev = new int[stops.size()];
            if (stops.size() == 0)
                    throw new IllegalArgumentException("empty graph!");
            startIx = -1; // start state denoted by -1
            int nodes = stops.size();
            this.name = new String[nodes];
            this.name_ix = new HashMap<String, Integer>();
            int i = 0;
            for (Object stop : stops) {
                    BStop bstop = (BStop)stop;
                    name[i] = bstop.getName();
                    name_ix.put(name[i],i);
                    i++;
            }
            for (i = 0; i < nodes; i++) {
                    for (int j = 0; j < nodes; j++) {
                            // -1 marks a missing edge, which computeCosts skips.
                            graph[i][j] = -1;

                    }
            }
            Iterator it = lineTables.iterator();
            while (it.hasNext()) {
                    BLineTable table = (BLineTable)it.next();
                    BLineStop[] tstops = table.getStops();
                    int cur_ix = name_ix.get(tstops[0].getName()), nxt_ix = 0;
                    for (i = 1; i < tstops.length; i++) {
                            nxt_ix = name_ix.get(tstops[i].getName());
                            int duration = graph[cur_ix][nxt_ix];
                            int new_duration = tstops[i].getTime();

                            if (duration == -1 || new_duration < duration) {
                                    duration = new_duration;
                            }
                            graph[cur_ix][nxt_ix] = duration;
                            cur_ix = nxt_ix;
                    }
            }

	}

        /**
         * Each node is queued once with its initial cost and again whenever its cost drops; done
         * skips stale entries, so a node is settled by its first poll. Unreachable nodes are
         * polled at Integer.MAX_VALUE and keep prev -1.
         */
        private void computeCosts() {
            for (int i = 0; i < graph.length; i++) {
                cost[i] = Integer.MAX_VALUE;
                prev[i] = -1;
            }

            boolean[] done = new boolean[graph.length];

            PriorityQueue<Pair> pq = new PriorityQueue<>(graph.length, new Comparator<Pair>() {
                @Override
                public int compare(Pair arg0, Pair arg1) {
                    return ((Integer)arg0.fst).compareTo((Integer)arg1.fst);
                }
            });

            cost[startIx] = 0;
            prev[startIx] = startIx;

            for (int i = 0; i < graph.length; i++) {
                pq.add(new Pair(cost[i], i));
            }

            while (!pq.isEmpty()) {
                Pair p = pq.poll();
                int ix = (int)p.snd;
                if (done[ix]) {
                    continue;
                }
                cost[ix] = (int)p.fst;
                done[ix] = true;

                for (int i = 0; i < graph.length; i++) {
                    if (graph[ix][i] == -1) {
                        continue;
                    }
                    if (i == ix) {
                        // self loops are not considered
                        continue;
                    }
                    if (done[i]) {
                        // cost of a settled node is final
                        continue;
                    }
                    // The long sum stops Integer.MAX_VALUE plus a weight from wrapping negative,
                    // so an unreachable node never relaxes its neighbours.
                    if ((long)cost[ix] + graph[ix][i] < cost[i]) {
                        cost[i] = cost[ix] + graph[ix][i];
                        prev[i] = ix;
                        pq.add(new Pair(cost[i], i));
                    }
                }
            }
        }

        protected Pair createGraphDescription() {
            return new Pair(this.stops, this.lineTables);
        }

}
