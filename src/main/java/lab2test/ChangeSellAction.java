/*
 * Change action for a seller; toString gives the name, NS, the old price, then the new price.
 */
package lab2test;

class ChangeSellAction extends ChangeAction {

    public ChangeSellAction(String name, int old_price, int price) {
        super(name, old_price, price);
    }

    @Override
    public String toString() {
        return name + " NS " + old_price + " " + price;
    }
}
