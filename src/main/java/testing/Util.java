package testing;

/** General utility stuff used by Testing.
 */
public class Util {
	/** maximum times to print the same stack element
	 *  higher values make it more likely that the user can determine what happened exactly
	 *  if we print large amounts of stack data, then the most important information (e.g., exception message) might not be seen
	 */
	private final static int MAX_REPEATS = 5;
	/** @param t a throwable
	 *  @return a stack trace of the throwable
	 */
	public static String createTrace(Throwable t) {
		StringBuilder s = new StringBuilder();
		s.append("--- trace ------------------------------\n");
		s.append(t.toString()+"\n");
		// Each pass prints one throwable's frames, then moves to its cause until there is none.
		for(;;) {
			int repeats = 0;
			String last = null;
			for (StackTraceElement e : t.getStackTrace()) {
				final String cur = e.toString();
				// repeats is 0 only for the first frame.
				if (repeats == 0) {
					repeats++;
					last = cur;
				} else if (last.equals(cur)) {
					repeats++;
				} else {
					repeats = 1;
					last = cur;
				}
				// After 5 identical consecutive frames, e.g. deep recursion, "..." is printed and
				// the rest of that throwable's frames are dropped.
				if (repeats > MAX_REPEATS) {
					s.append("\t...\n");
					break;
				}
				s.append("\tat "+cur+"\n");
			}
			t = t.getCause();
			if (t == null) break;
			s.append("\nCaused by:"+t+"\n");
		}
		s.append("----------------------------------------\n");
		return s.toString();
	}
}
