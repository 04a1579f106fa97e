package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** Runs testing.Testing.main as a user does, with the given standard input, and returns what it printed on System.out and System.err. */
public class Run {
    public static String withInput(String stdin, String... args) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        // One buffer takes both streams, so messages keep the order they were printed in.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(printed, true, "UTF-8");
        // System streams are global, so two runs at once would mix their input and output.
        System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
        System.setOut(capture);
        System.setErr(capture);
        try {
            Testing.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString("UTF-8");
    }

    /** Runs with an empty standard input, so that the run is not stopped as by a user. */
    public static String main(String... args) throws Exception {
        return withInput("", args);
    }
}
