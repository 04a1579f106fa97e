package samples;

/** A wrong Lab1 and Lab2 program: prints nothing. */
public class SilentExchange {
    /**
     * Printing nothing fails both Lab1's boolean check and Lab2's trade check.
     */
    public static void main(String[] args) {
    }
}
