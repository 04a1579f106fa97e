package samples;

/** A wrong Lab2 program: prints nothing. */
public class SilentExchange {
    public static void main(String[] args) {
    }
}
