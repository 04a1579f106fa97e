/*
 * Reads every integer in the file args[1] and binary-searches them for args[0], printing true or
 * false; the numbers must be in ascending order.
 */
package samples;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** A correct Lab1 program: prints whether args[0] is in the sorted list of numbers in the file args[1]. */
public class BinarySearch {
    public static void main(String[] args) throws IOException {
        int x = Integer.parseInt(args[0]);
        List<Integer> list = new ArrayList<>();
        try (Scanner sc = new Scanner(new File(args[1]))) {
            while (sc.hasNextInt()) {
                list.add(sc.nextInt());
            }
        }
        int low = 0;
        int high = list.size() - 1;
        // For 1 3 5 8 13 and x = 8: mid 2 holds 5, so low becomes 3; mid 3 holds 8, so true is
        // printed. An empty file gives high = -1 and prints false.
        while (low <= high) {
            int mid = (low + high) / 2;
            if (list.get(mid) == x) {
                System.out.println(true);
                return;
            } else if (list.get(mid) < x) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        System.out.println(false);
    }
}
