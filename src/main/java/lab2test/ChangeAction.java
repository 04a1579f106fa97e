/*
 * Adds the prior price, old_price, alongside Action's name and new price.
 */
package lab2test;

abstract class ChangeAction extends Action {

    public final int old_price;

    protected ChangeAction(String name, int old_price, int price) {
        super(name, price);
        this.old_price = old_price;
    }
}
