/*
 * Matches buy and sell orders as they arrive and prints each trade, then the remaining order book.
 * An order is "name type price": a type ending in K is a buy, any other a sell, and after each
 * order the highest buyer meets the lowest seller, so at most one trade follows an order. main
 * only collects standard input lines for pureMain.
 */
package samples;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.StringJoiner;

/** A correct Lab2 stock exchange: main reads orders on standard input, pureMain takes them as an array. */
public class Exchange {
    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        List<String> orders = new ArrayList<>();
        while (sc.hasNextLine()) {
            orders.add(sc.nextLine());
        }
        System.out.print(pureMain(orders.toArray(new String[0])));
    }

    public static String pureMain(String[] orders) {
        Map<String, Integer> buyers = new LinkedHashMap<>();
        Map<String, Integer> sellers = new LinkedHashMap<>();
        StringBuilder out = new StringBuilder();
        for (String order : orders) {
            String[] w = order.trim().split("\\s+");
            // Lines with fewer than three words, such as blank ones, are skipped.
            if (w.length < 3) {
                continue;
            }
            Map<String, Integer> book = w[1].endsWith("K") ? buyers : sellers;
            // A later order from the same name replaces its price but keeps its first place in
            // insertion order.
            book.put(w[0], Integer.parseInt(w[w.length - 1]));
            String buyer = best(buyers, -1);
            String seller = best(sellers, 1);
            // A trade needs the seller's price at most the buyer's and is made at the seller's
            // price: buyer P2 at 72 and seller P1 at 70 give "P2 köper från P1 för 70 kr".
            if (buyer != null && seller != null && sellers.get(seller) <= buyers.get(buyer)) {
                out.append(buyer + " köper från " + seller + " för " + sellers.get(seller) + " kr\n");
                buyers.remove(buyer);
                sellers.remove(seller);
            }
        }
        out.append("Orderbok:\nSäljare: " + list(sellers, 1) + "\nKöpare: " + list(buyers, -1) + "\n");
        return out.toString();
    }

    /** @param sign 1 for the lowest price first, -1 for the highest first */
    private static String best(Map<String, Integer> book, int sign) {
        String best = null;
        for (String name : book.keySet()) {
            // Strict comparison keeps the earliest order among equal prices.
            if (best == null || sign * book.get(name) < sign * book.get(best)) {
                best = name;
            }
        }
        return best;
    }

    private static String list(Map<String, Integer> book, int sign) {
        List<String> names = new ArrayList<>(book.keySet());
        names.sort((a, b) -> sign * (book.get(a) - book.get(b)));
        StringJoiner j = new StringJoiner(", ");
        for (String name : names) {
            j.add(name + " " + book.get(name));
        }
        return j.toString();
    }
}
