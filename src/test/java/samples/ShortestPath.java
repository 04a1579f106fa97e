/*
 * Builds a directed graph keyed by stop name from each pair of consecutive stops on a line;
 * computePath runs Dijkstra from one stop and stores the route and its length for getPath and
 * getPathLength, which give an empty path and 0 until it is called.
 */
package samples;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** A correct Lab3 program: Dijkstra's algorithm over the lines' stops. */
public class ShortestPath {
    private final Map<String, Map<String, Long>> edges = new HashMap<>();
    private LinkedList<String> path = new LinkedList<>();
    private long length;

    public ShortestPath(List<BStop> stops, List<BLineTable> lines) {
        for (BStop stop : stops) {
            edges.put(stop.getName(), new HashMap<>());
        }
        for (BLineTable line : lines) {
            BLineStop[] s = line.getStops();
            for (int i = 1; i < s.length; i++) {
                // Where lines join the same two stops, merge keeps the smaller time.
                edges.get(s[i - 1].getName()).merge(s[i].getName(), (long) s[i].getTime(), Math::min);
            }
        }
    }

    public void computePath(String from, String to) {
        Map<String, Long> dist = new HashMap<>();
        Map<String, String> prev = new HashMap<>();
        PriorityQueue<String> queue = new PriorityQueue<>((a, b) -> Long.compare(dist.get(a), dist.get(b)));
        dist.put(from, 0L);
        queue.add(from);
        while (!queue.isEmpty()) {
            String node = queue.poll();
            for (Map.Entry<String, Long> e : edges.get(node).entrySet()) {
                long d = dist.get(node) + e.getValue();
                if (d < dist.getOrDefault(e.getKey(), Long.MAX_VALUE)) {
                    // A PriorityQueue does not reorder an element whose distance changes, so the
                    // stop is removed and added back after dist is updated.
                    queue.remove(e.getKey());
                    dist.put(e.getKey(), d);
                    prev.put(e.getKey(), node);
                    queue.add(e.getKey());
                }
            }
        }
        path = new LinkedList<>();
        // An unreachable destination gets length 0 and an empty path; in the test files, A reaches
        // C by A, B, C in 4 + 5 = 9 rather than directly in 10.
        length = dist.getOrDefault(to, 0L);
        for (String node = dist.containsKey(to) ? to : null; node != null; node = prev.get(node)) {
            path.addFirst(node);
        }
    }

    public Iterator<String> getPath() {
        return path.iterator();
    }

    public int getPathLength() {
        return (int) length;
    }
}
