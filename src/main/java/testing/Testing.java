/*
 * Runs the test harness from the command line: JSAP parses the options, each value is
 * range-checked, the generator class named by the user is loaded and built through its String[]
 * constructor, and a TestingState is filled from the options. The generator is then advanced past
 * any skipped cases, and a single- or multi-threaded runner executes the cases between the intro
 * and outro printouts. Every invalid input prints a message and returns from main without
 * throwing, so nothing runs after it.
 */
package testing;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Manages testing.
 *  Parses arguments, generates test cases, and uses either SingleThreadedTesting or MultiThreadedTesting to actually run the test cases.
 */
public class Testing {
	/** The version of Testing.
	 */
	static String version = "1.2.0";

	/** @param args command line arguments
	 */
	public static void main(String[] args) throws JSAPException {
		// Defaults are given as strings and parsed by JSAP, so max-test-cases defaults to
		// Long.MAX_VALUE, which TestingState.getTestAmount then caps at the generator's own count
		// minus skip.
		SimpleJSAP jsap = new SimpleJSAP(
			"java "+Testing.class.getSimpleName(),
			"Given a test generator (and whatever arguments the generator requires), it will generate test cases and run them.",
			new Parameter[] {
				new Switch("version", JSAP.NO_SHORTFLAG, "version", "Shows version."),
				new Switch("continue", 'c', JSAP.NO_LONGFLAG, "Does not stop at first test case failure."),
				new FlaggedOption("output-delay", JSAP.LONG_PARSER, "3000", false, 'd', JSAP.NO_LONGFLAG, "When nothing has been printed for a while, some statistics will be printed. This sets the interval (in milliseconds) at which to print. Must be >=100 or -1. Disabled if -1."),
				new FlaggedOption("max-test-cases", JSAP.LONGSIZE_PARSER, Long.toString(Long.MAX_VALUE), false, 'm', JSAP.NO_LONGFLAG, "Maximum amount of test cases to test. Must be >=0."),
				new FlaggedOption("skip", JSAP.LONGSIZE_PARSER, "0", false, 's', JSAP.NO_LONGFLAG, "Amount of tests cases to skip. Useful if continuing testing at some specific test case. Must be >=0."),
				new FlaggedOption("threads", JSAP.INTEGER_PARSER, "0", false, 't', JSAP.NO_LONGFLAG, "Set the number of threads used to run test cases. Enables concurrent testing when not 0. Must be >=-1. If >0, then that number of threads is used. If -1, the number of threads is chosen based on the number of available processors."),
				new FlaggedOption("verbosity", JSAP.INTEGER_PARSER, "0", false, 'v', JSAP.NO_LONGFLAG, "Shows more information with higher numbers, and less with lower numbers. Must be within [-4..5]. No output for failed test cases if -4. Full output for passed test cases if >=4. Prints input and expected output before running each test if 5."),
				new UnflaggedOption("test-generator", JSAP.STRING_PARSER, JSAP.REQUIRED, "The class name of the test generator."),
				new UnflaggedOption("args", JSAP.STRING_PARSER, JSAP.NO_DEFAULT, false, false, "Arguments to the test generator constructor."),
			});
		JSAPResult config = jsap.parse(args);
		if (jsap.messagePrinted()) {
			// Help or a parse error was printed.
			return;
		}
		// The version switch is honoured before any option value is checked, so an out-of-range
		// value such as -t -5 does not block printing the version.
		if (config.getBoolean("version")) {
			System.out.println(Testing.class.getSimpleName()+" Version: "+version);
			return;
		}

		boolean continue_if_failure = config.getBoolean("continue");

		long output_delay = config.getLong("output-delay");
		// if enabled, must be at least 100
		if (! (output_delay >= 100 || output_delay == -1)) {
			System.err.println("output-delay must be an integer >=100 or -1, where -1 means no printing.");
			return;
		}

		long max_test_cases = config.getLong("max-test-cases");
		// must not be negative
		if (! (max_test_cases >= 0)) {
			System.err.println("max-test-cases must be a long >=0");
			return;
		}

		long skip = config.getLong("skip");
		// must not be negative
		if (! (skip >= 0)) {
			System.err.println("skip must be a long >=0");
			return;
		}

		int threads = config.getInt("threads");
		// must be either positive, 0, or -1
		if (! (threads >= -1)) {
			System.err.println("threads must be an int >=-1");
			return;
		}
		// With -t -1 on a machine reporting 8 processors, threads becomes 8, so the threads > 0
		// branch below picks MultiThreadedTesting; the default 0 picks SingleThreadedTesting.
		if (threads == -1) {
			threads = Runtime.getRuntime().availableProcessors();
		}

		int verbosity = config.getInt("verbosity");
		// must be in [-4..5]
		if (! (verbosity >= -4 && verbosity <= 5)) {
			System.err.println("verbosity must be an int in [-4..5]");
			return;
		}

		String test_generator_string = config.getString("test-generator");
		String args_string = config.getString("args");
		String [] test_generator_args;
		// When no generator arguments are given, the constructor still receives an empty array
		// rather than null.
		if (args_string == null) {
			test_generator_args = new String[0];
		} else {
			// Splits on runs of whitespace, so "a  b\tc" becomes three arguments a, b and c.
			test_generator_args = args_string.split("\\s+");
		}
		final Class test_generator_class;
		try {
			test_generator_class = Reflect.loadClassFromClasspath(test_generator_string);
		} catch (MissingClassException e) {
			System.err.println("Could not find class named \""+test_generator_string+"\"");
			return;
		}
		// createGenerator has already printed why it failed, so a null result only needs an early
		// return here.
		TestCaseGenerator tgen = createGenerator(test_generator_class, test_generator_args);
		if (tgen == null) {
			return;
		}

		TestingState ts = new TestingState(
			continue_if_failure,
			output_delay,
			max_test_cases,
			skip,
			threads,
			verbosity,
			tgen);
		// Skipping happens on the generator before any runner starts, so the first case produced
		// by makeTestCase is the one after the skipped ones; TestingState subtracts skip again
		// when computing how many cases remain.
		if (skip > 0) {
			tgen.skip(skip);
		}

		final Runnable testingMethod;
		// Only the multi-threaded path asks the generator whether it supports concurrency; the
		// single-threaded path uses any generator.
		if (threads > 0) {
			// ensure the generator supports MTT
			if (! tgen.concurrencySupported()) {
				System.err.println("Test case generator \""+test_generator_string+"\" does not support concurrency.");
				return;
			}
			testingMethod = new MultiThreadedTesting(ts);
		} else {
			testingMethod = new SingleThreadedTesting(ts);
		}
		ts.print.intro();
		// Both runners are driven through Runnable.run on the main thread, so outro prints only
		// after the chosen runner returns.
		testingMethod.run();
		ts.print.outro();
	}

	/** Create an instance of the test generator.
	 *  Prints instantiation information.
	 *  @param generatorClass the class of the test case generator
	 *  @param arguments arguments for the generator
	 *  @return an instance of the generator, or null on failure
	 */
	static TestCaseGenerator createGenerator(Class generatorClass, String[] arguments) {
		// get the test case generator constructor
		final Constructor generatorConst;
		try {
			// The generator must declare a constructor taking exactly one String[]; a class with
			// only a no-argument constructor is rejected here.
			generatorConst = Reflect.getConstructor(generatorClass, String[].class);
		} catch (MissingConstructorException e) {
			System.out.println("No constructor taking String[] found in the test generator class \""+generatorClass.getSimpleName()+"\".");
			return null;
		}
		// instantiate the test case generator
		try {
			// The array is wrapped in an Object[] so it is passed as the single String[] parameter
			// rather than spread as separate constructor arguments.
			CallResult res = Reflect.instantiate(generatorConst, new Object[] {arguments});
			// Output the constructor captured is echoed before checking for an exception, so a
			// failing constructor's prints still appear ahead of the trace.
			if (res.stdout != null && res.stdout.size() != 0) System.out.println(res.stdout);
			if (res.stderr != null && res.stderr.size() != 0) System.out.println(res.stderr);
			if (res.exception != null) throw new ExceptionException(res.exception);
			return (TestCaseGenerator) res.result;
		} catch (ExceptionException e) {
			// getTargetException() gives the exception thrown by the constructor
			Throwable ex = e.getCause();
			// When reflection wraps the constructor's own exception in an
			// InvocationTargetException, the target is unwrapped so the message and trace show the
			// generator's failure rather than the reflection wrapper.
			if (ex instanceof InvocationTargetException) {
				ex = ((InvocationTargetException)ex).getTargetException();
				System.out.println("Test generator constructor failed with "+ex);
				System.out.println(Util.createTrace(ex));
			} else {
				System.out.println("Failed to instantiate the test generator. failed with "+ex);
				System.out.println(Util.createTrace(ex));
			}
			return null;
		} catch (OutputException e) {
			// An OutputException carries any output captured during instantiation; it is printed
			// to help find the cause, and null is returned like every other failure path.
			System.out.println("Failed to instantiate the test generator.");
			if (e.stdout != null && e.stdout.size() != 0) System.out.println(e.stdout);
			if (e.stderr != null && e.stderr.size() != 0) System.err.println(e.stderr);
			return null;
		}
	}
}
