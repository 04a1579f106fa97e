package Lab3Help;

/** A stop on a line, with the travel time from the previous stop on the line (0 for the first stop). */
public class BLineStop {
	private final String name;
	private final int time;

	/**
	 * No check on time; Lab3File passes 0 for a line's first stop.
	 */
	public BLineStop(String name, int time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public int getTime() {
		return time;
	}
}
