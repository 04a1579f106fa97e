/*
 * Holds two untyped objects in mutable, package-visible fields, compared by identity.
 */
package lab2test;

public class Pair {

    Object left;
    Object right;

    public Pair(Object l, Object r) {
        this.left = l;
        this.right = r;
    }
}
