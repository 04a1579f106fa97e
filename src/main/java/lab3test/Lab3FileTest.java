/*
 * Builds a test generator from three command-line values: the class to test, a stops file and a
 * lines file, in that order. Both files are read with Lab3File into a FileGraphState, which is
 * advanced once and installed through setGS before the program class is loaded by reflection. A
 * version request, a parser message, unreadable files or a missing class all end construction with
 * NoInstanceException instead of producing an object.
 */
package lab3test;

import Lab3Help.Lab3File;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.util.List;

import testing.NoInstanceException;
import testing.Util;

public class Lab3FileTest extends Lab3Test {
	static String version = "1.2";

	public Lab3FileTest(String[] args) throws NoInstanceException {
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
				new UnflaggedOption("stops", JSAP.STRING_PARSER, JSAP.REQUIRED, "Filename of file with stops."),
				new UnflaggedOption("lines", JSAP.STRING_PARSER, JSAP.REQUIRED, "Filename of file with lines."),
			}
			);
		} catch (JSAPException e) {
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			throw new NoInstanceException();
		}
		JSAPResult config = parser.parse(args);
		// SimpleJSAP prints a message for bad arguments or a help request, and no generator is
		// built in that case.
		if (parser.messagePrinted()) {
			throw new NoInstanceException();
		}
		if (config.getBoolean("version")) {
			System.out.println(this.getClass().getSimpleName() + " Version: " + version);
			throw new NoInstanceException();
		}
		// handle class name
		String p_name = config.getString("classname");
		String stops = config.getString("stops");
		String lines = config.getString("lines");
		Lab3File in = new Lab3File();
		try {
			// Only a RuntimeException is caught here, and the message covers swapped or invalid
			// filenames as well as bad file contents.
			List/*<BStop>*/ stops_data = in.readStops(stops);
			List/*<BLineTable>*/ line_data = in.readLines(lines);
			FileGraphState fgs = new FileGraphState(stops_data,line_data);
			// The state is advanced before installing it, so that startNode is valid; runTest
			// asserts that startNode() is non-negative.
			fgs.next();
			setGS(fgs);
		} catch (RuntimeException e) {
			System.out.println("Call to readStops/readLines failed. Filenames are either in the wrong order or invalid, or the file data is invalid.");
			System.out.println(Util.createTrace(e));
			throw new NoInstanceException();
		}
		loadProgramCode(p_name);
		// With this false, test descriptions show the graph table and endpoints but not the raw
		// stop and line data.
		show_input_files = false;
	}

	@Override
	public long getTestAmount() {
		// The count is the square of the node count, so 4 nodes give 16.
		return gs.amountOfNodes() * gs.amountOfNodes();
	}
}
