/*
 * Change action for a buyer; toString gives the name, NK, the old price, then the new price.
 */
package lab2test;

class ChangeBuyAction extends ChangeAction {

    public ChangeBuyAction(String name, int old_price, int price) {
        super(name, old_price, price);
    }

    @Override
    public String toString() {
        return name + " NK " + old_price + " " + price;
    }
}
