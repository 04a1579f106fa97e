package lab2test;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper functions for the test.
 */
public class Util {
    /**
     * @return A list of integers just in between (integer divide) the amounts in the param.
     * @param integers - must be ordered from least to greatest
     */
    public static List integersBetween(List integers) {
        ArrayList res = new ArrayList();
	if (integers.size() == 0) {
	    return res;
	}
            
	// For [10, 20, 40] the result is [5, 15, 30, 80]: half the first, each midpoint, then twice
	// the last. An empty input gives an empty list.
	res.add((Integer)integers.get(0) / 2);
        for (int i = 0; i < integers.size() - 1; i++) {
	    int c = (Integer)integers.get(i);
	    int n = (Integer)integers.get(i+1);
	    assert c <= n;
	    res.add((c + n) / 2);
        }
	int c = (Integer)integers.get(integers.size() - 1);
	res.add(c * 2);
	return res;
    }
}
