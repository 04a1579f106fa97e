package Lab3Help;

/** A line: its number and its stops in the order they are travelled. */
public class BLineTable {
	private final BLineStop[] stops;
	private final int lineNo;

	public BLineTable(BLineStop[] stops, int lineNo) {
		// The array is stored as given, so later changes by the caller show through getStops.
		this.stops = stops;
		this.lineNo = lineNo;
	}

	public BLineStop[] getStops() {
		return stops;
	}

	public int getLineNo() {
		return lineNo;
	}
}
