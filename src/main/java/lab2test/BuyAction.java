/*
 * Buy action; toString renders the name, the marker K, then the price.
 */
package lab2test;

class BuyAction extends Action {

    public BuyAction(String name, int price) {
        super(name, price);
    }

    @Override
    public String toString() {
        return name + " K " + price;
    }
}
