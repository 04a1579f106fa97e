package testing;

/** Enables, disables, and tells information about threading.
 */
public class Threading {
	/**
	 * This is a process-wide flag and starts disabled.
	 */
	private static boolean enabled = false;

	protected static void enable() {
		enabled = true;
	}
	protected static void disable() {
		enabled = false;
	}
	protected static boolean isEnabled() {
		return enabled;
	}
}
