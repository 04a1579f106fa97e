/*
 * Abstract base holding an action's final name and integer price.
 */
package lab2test;

public abstract class Action {

    public final String name;
    public final int price;

    protected Action(String name, int price) {
        this.name = name;
        this.price = price;
    }
}
