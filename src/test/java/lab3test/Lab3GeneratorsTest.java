/*
 * Runs the Lab3 generators on ShortestPath and WrongPath; the file tests share stop and line files
 * that files() writes to a per-test temporary directory, passing both paths, stops first.
 */
package lab3test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testing.Run;

class Lab3GeneratorsTest {
    @TempDir
    Path dir;

    /** Five stops; lines A-B-C, A-C, C-A and D-E, which A, B and C can't reach. */
    private String files() throws Exception {
        Path stops = Files.writeString(dir.resolve("stops.txt"), "A 1 1\nB 2 2\nC 3 3\nD 9 9\nE 8 8\n");
        Path lines = Files.writeString(dir.resolve("lines.txt"), "1 3 A B 4 C 5\n2 2 A C 10\n3 2 C A 2\n4 2 D E 3\n");
        return stops + " " + lines;
    }

    @Test
    void genTest() throws Exception {
        String out = Run.main("-m", "500", "lab3test.Lab3GenTest", "samples.ShortestPath");
        assertTrue(out.contains("tests: 500/500, successes: 500, failures: 0"), out);
    }

    @Test
    void genTestTriesEachGraphFromItsFirstDestination() throws Exception {
        String out = Run.main("-m", "2", "-v", "3", "lab3test.Lab3GenTest", "samples.ShortestPath");
        assertTrue(out.contains("A _ 1\nB 0 _\nstart node: A\ndestination node: A\n"), out);
    }

    @Test
    void fileTest() throws Exception {
        String out = Run.main("-v", "3", "lab3test.Lab3FileTest", "samples.ShortestPath " + files());
        assertTrue(out.contains("tests: 25/25, successes: 25, failures: 0"), out);
        // Pairs with no route, such as A to D, must print an empty path with cost
        // Integer.MAX_VALUE, and no cost may be negative.
        assertTrue(out.contains("[] with cost " + Integer.MAX_VALUE), out);
        assertFalse(out.contains("with cost -"), out);
    }

    @Test
    void fileTestSwappedFiles() throws Exception {
        String[] files = files().split(" ");
        // Swapped, readStops reads "1 3 A ...": "1" becomes a name, 3 an x, and "A" fails as the
        // y, so no test runs.
        String out = Run.main("lab3test.Lab3FileTest", "samples.ShortestPath " + files[1] + " " + files[0]);
        assertTrue(out.contains("Call to readStops/readLines failed"), out);
        assertFalse(out.contains("tests:"), out);
    }

    @Test
    void wrongLengthFails() throws Exception {
        // WrongPath adds 1 to every length, so the first pair, whose true length is 0, is returned
        // as 1 and fails.
        String out = Run.main("-v", "-1", "lab3test.Lab3FileTest", "samples.WrongPath " + files());
        assertTrue(out.contains("Returned value (1) from getPathLength does not match length of"), out);
        assertTrue(out.contains("tests: 1/25, successes: 0, failures: 1"), out);
    }
}
