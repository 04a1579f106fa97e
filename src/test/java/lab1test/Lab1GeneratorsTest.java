/*
 * Runs the Lab1 generators on sample programs and checks the printed summary: a correct search
 * passes, a program that prints nothing fails on its first case, and a missing file or class is
 * reported before any test, so no "tests:" summary appears.
 */
package lab1test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testing.Run;

class Lab1GeneratorsTest {
    @Test
    void genTest() throws Exception {
        String out = Run.main("lab1test.Lab1GenTest", "samples.BinarySearch 100 2 110");
        assertTrue(out.contains("tests: 49/49, successes: 49, failures: 0"), out);
    }

    @Test
    void emptyOutputFails() throws Exception {
        // SilentExchange prints nothing, so the first case's output can't be read as true or
        // false, and only that one case of 49 is run.
        String out = Run.main("-v", "-1", "lab1test.Lab1GenTest", "samples.SilentExchange");
        assertTrue(out.contains("Invalid output: not a boolean."), out);
        assertTrue(out.contains("tests: 1/49, successes: 0, failures: 1"), out);
    }

    @Test
    void fileTest(@TempDir Path dir) throws Exception {
        // The numbers file is written to a JUnit temporary directory, and its path is passed
        // inside the program's argument string.
        Path numbers = Files.writeString(dir.resolve("numbers.txt"), "1 3 5 8 13\n");
        String out = Run.main("lab1test.Lab1FileTest", "samples.BinarySearch " + numbers);
        assertTrue(out.contains("tests: 15/15, successes: 15, failures: 0"), out);
    }

    @Test
    void fileTestMissingFile() throws Exception {
        String out = Run.main("lab1test.Lab1FileTest", "samples.BinarySearch missing.txt");
        assertTrue(out.contains("File \"missing.txt\" not found."), out);
        assertFalse(out.contains("tests:"), out);
    }

    @Test
    void missingClass() throws Exception {
        String out = Run.main("lab1test.Lab1GenTest", "samples.NoSuch");
        assertTrue(out.contains("Class named \"samples.NoSuch\" not found."), out);
        assertFalse(out.contains("tests:"), out);
    }
}
