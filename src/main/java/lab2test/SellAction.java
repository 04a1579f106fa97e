package lab2test;

/**
 * Represents a sell action in the test. 
 */
class SellAction extends Action {
    public SellAction(String n, int p) {
		super(n, p);
    }

    /**
     * Example: "X S 50".
     */
    public String toString() {
		return name + " S " + price;
    }
};
