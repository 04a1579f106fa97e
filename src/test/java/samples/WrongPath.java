package samples;

import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.List;

/** A wrong Lab3 program: its path length is one too long. */
public class WrongPath extends ShortestPath {
    public WrongPath(List<BStop> stops, List<BLineTable> lines) {
        super(stops, lines);
    }

    @Override
    public int getPathLength() {
        // This is off by one on every pair, including the 0 of a stop to itself.
        return super.getPathLength() + 1;
    }
}
