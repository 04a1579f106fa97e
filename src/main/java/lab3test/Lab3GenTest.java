/*
 * Generates graphs instead of reading them, for sizes from 1 up to GenGraphState.MAX_NODES and,
 * within each size, for every source index below it. For each pair it builds a GenGraphState,
 * advances it once and installs it, then lets the base class hand out test cases until that
 * returns null. The -r switch turns on weight randomization in every generated state. Input data
 * is included in each test description.
 */
package lab3test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import testing.NoInstanceException;
import testing.Util;

public class Lab3GenTest extends Lab3Test {
	private int nodes = 1;
	/**
	 * A value of -1 means no state has been built yet, so the first call produces size 1 with
	 * source 0.
	 */
	private int src_ix = -1;
	private final boolean randomize_weights;
	static String version = "1.2";

	public Lab3TestCase next() {
		// The base class returns null only when the current state has run out of destinations and
		// further states.
		Lab3TestCase tc = super.next();
		if (tc != null) {
			return tc;
		}
		// The traversal runs like this: (1 node, src 0), then (2, 0), (2, 1), then (3, 0), and so
		// on, stopping once size MAX_NODES has used its last source.
		if (src_ix+1 < nodes) {
			src_ix += 1;
			GenGraphState gs = new GenGraphState(nodes,src_ix,randomize_weights);
			gs.next();
			setGS(gs);
			// The recursive call returns the first case of the state just installed.
			return next();
		} else if (nodes < GenGraphState.MAX_NODES) {
			nodes++;
			src_ix = 0;
			GenGraphState gs = new GenGraphState(nodes,src_ix,randomize_weights);
			gs.next();
			setGS(gs);
			return next();
		} else {
			// no more stuff
			return null;
		}
	}

	public Lab3GenTest(String[] args) throws NoInstanceException {
		// initialize the test case generator
		// i.e., parse the command line arguments and make sure the input is fully valid
		// input arguments are handled here..
		SimpleJSAP parser; 
		try {
			parser = new SimpleJSAP(this.getClass().getSimpleName(),
					"Produce a test generator given a program to test.",
			new Parameter[] {
				new Switch("version", JSAP.NO_SHORTFLAG, "version", "Shows version."),
				new UnflaggedOption("classname", JSAP.STRING_PARSER, JSAP.REQUIRED, "Class of program to test."),
				new Switch("randomize", 'r', JSAP.NO_LONGFLAG, "Randomize weights a little."),
			}
			);
		} catch (JSAPException e) {
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			throw new NoInstanceException();
		}
		JSAPResult config = parser.parse(args);
		if (parser.messagePrinted()) {
			throw new NoInstanceException();
		}
		if (config.getBoolean("version")) {
			System.out.println(this.getClass().getSimpleName() + " Version: " + version);
			throw new NoInstanceException();
		}
		// handle class name
		String p_name = config.getString("classname");
		// The flag is read before loadProgramCode, because the final field must be assigned on
		// this path.
		randomize_weights = config.getBoolean("randomize");
		this.show_input_files = true;
		loadProgramCode(p_name);
	}

	@Override
	public long getTestAmount() {
		// No finite count is computed here; the sequence ends when next returns null.
		return Long.MAX_VALUE;
	}
}
