/*
 * Records one expected trade between a buyer and a seller with both prices, and checks whether a
 * program's output text mentions that trade.
 */
package lab2test;

import java.util.Scanner;

class Event {

    public Event(String b, String s, int bp, int sp) {
        buyer = b;
        seller = s;
        buyer_price = bp;
        seller_price = sp;
    }
    final String buyer;
    final String seller;
    final int buyer_price;
    final int seller_price;

    public boolean checkOutput(String out) {
        boolean price_ok = false;
        Scanner sc = new Scanner(out);
        // Each run of non-digits is a delimiter, so every digit run is read as a number and minus
        // signs are dropped; one number inside [seller_price, buyer_price] is enough, e.g. 72
        // passes for prices 70 and 75.
        sc.useDelimiter("\\D+");
        while (sc.hasNextBigInteger()) {
            int i = sc.nextBigInteger().intValue();
            if (seller_price <= i && i <= buyer_price) {
                price_ok = true;
            }
        }
        sc.close();
        return out.contains(buyer) && out.contains(seller) && price_ok;
    }

    @Override
    public String toString() {
        return buyer + " köper från " + seller + " för " + seller_price + " kr";
    }
}
