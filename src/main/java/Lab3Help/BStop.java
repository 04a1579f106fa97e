package Lab3Help;

/** A stop in the network: its name and its coordinates. */
public class BStop {
	private final String name;
	private final int x;
	private final int y;

	/**
	 * Coordinates are kept as given; ShortestPath uses only the name, not x and y.
	 */
	public BStop(String name, int x, int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
