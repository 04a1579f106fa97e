package samples;

import java.io.IOException;

/** A wrong Lab1 program: also answers true for 101. */
public class WrongSearch {
    public static void main(String[] args) throws IOException {
        // Any search for 101 answers true; other values go to BinarySearch.
        if (args[0].equals("101")) {
            System.out.println(true);
        } else {
            BinarySearch.main(args);
        }
    }
}
