package samples;

/** A correct Lab2 program that lists each order in the order book price first. */
public class PriceFirstExchange {
    public static String pureMain(String[] orders) {
        String out = Exchange.pureMain(orders);
        int book = out.indexOf("Orderbok:");
        // Only the order book part is rewritten, so trade lines keep the name before the price.
        return out.substring(0, book) + out.substring(book).replaceAll("(P\\d+) (\\d+)", "$2 $1");
    }
}
