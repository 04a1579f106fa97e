/*
 * Ascending Integer order; a PQ using it keeps the smallest key first.
 */
package lab2test;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer i1, Integer i2) {
        return i1.compareTo(i2);
    }

}
