/*
 * Descending Integer order; a PQ using it keeps the largest key first.
 */
package lab2test;

import java.util.Comparator;

public class ReverseIntegerComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer i1, Integer i2) {
        return i2.compareTo(i1);
    }

}
