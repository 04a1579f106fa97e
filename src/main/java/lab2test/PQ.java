/*
 * Binary heap of key/value entries ordered by the comparator on keys, with a map from each value
 * to its slot so an entry can be found by value and have its key or value replaced in place.
 * Insert and removeMin sift entries up or down and update the map on every swap; values must be
 * unique, as the assertions check. entries() and iterator() give a snapshot in comparator order by
 * draining a copy, while keys() and values() follow heap order.
 */
package lab2test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class PQ implements Iterable {

    /**
     * Heap slots, 1-based: slot i has children 2i and 2i + 1; live entries fill slots 1 to entries
     * - 1 and any later slots are null.
     */
    private List array;
    /**
     * One past the last live slot, so size() is entries - 1 and an empty heap holds 1.
     */
    private int entries;
    private HashMap locations;
    private Comparator comp;

    public PQ(Comparator c) {
        array = new ArrayList();
        // the heap is 1-based, slot 0 stays unused
        array.add(null);
        entries = 1;
        locations = new HashMap();
        comp = c;
    }

    /**
     * Copies the list and map but shares the immutable PQEntry objects, so inserting into or
     * removing from either queue leaves the other unchanged.
     */
    public PQ(PQ p) {
        array = new ArrayList(p.array);
        entries = p.entries;
        locations = new HashMap(p.locations);
        comp = p.comp;
    }

    public boolean isEmpty() {
        return entries == 1;
    }

    public int size() {
        return entries - 1;
    }

    public void insert(Object key, Object value) {
        invariantCheck();
        // A slot freed by removeMin is reused before the list grows.
        if (entries < array.size()) {
            assert array.get(entries) == null;
            array.set(entries, new PQEntry(key, value));
        } else {
            array.add(new PQEntry(key, value));
        }
        assert !locations.containsKey(value);
        locations.put(value, entries);
        entries++;
        moveUp(entries - 1);
        invariantCheck();
    }

    /**
     * Changes only the value of an entry, so its slot stays valid; the key passed must be the very
     * object stored, as the == assertion requires.
     */
    public void replaceValue(Object newKey, Object oldValue, Object newValue) {
        invariantCheck();
        int c = (Integer) locations.get(oldValue);
        locations.remove(oldValue);
        PQEntry pqe = (PQEntry) array.get(c);
        assert newKey == pqe.key;
        assert oldValue == pqe.value;
        array.set(c, new PQEntry(newKey, newValue));
        assert !locations.containsKey(newValue);
        locations.put(newValue, c);
        invariantCheck();
    }

    /**
     * Runs on each public mutation, even with assertions off: live values must be distinct and
     * slots past entries null; the TreeSet needs values that are mutually comparable.
     */
    private void invariantCheck() {
        TreeSet c = new TreeSet();
        for (int i = 1; i < entries; i++) {
            if (array.get(i) == null) {
                debug();
            }
            Object value = ((PQEntry) array.get(i)).value;
            assert !c.contains(value);
            c.add(value);
        }
        assert 1 <= entries;
        assert entries <= array.size();
        for (int i = entries; i < array.size(); i++) {
            assert array.get(i) == null;
        }
    }

    private void debug() {
        System.err.println("--- debug ------------------------------");
        System.err.println("entries: (" + entries + ")");
        for (int i = 1; i < entries; i++) {
            PQEntry pqe = (PQEntry) array.get(i);
            String name = (String) pqe.value;
            Integer price = (Integer) pqe.key;
            System.err.print(price + "(" + price.toString().length() + ") " + name + "(" + name.length() + ")\n");
        }
        System.err.println("locations:");
        for (Iterator it = locations.keySet().iterator(); it.hasNext();) {
            Object k = it.next();
            System.err.println("(" + k + "," + locations.get(k) + ")");
        }
        System.err.println("----------------------------------------");
    }

    /**
     * The new key may be smaller or larger than the old one, so move() sifts in both directions.
     */
    public void replaceKey(Object oldKey, Object value, Object newKey) {
        invariantCheck();
        int c = (Integer) locations.get(value);
        PQEntry pqe = (PQEntry) array.get(c);
        assert oldKey.equals(pqe.key);
        assert value.equals(pqe.value);
        array.set(c, new PQEntry(newKey, value));
        move(c);
        invariantCheck();
    }

    /**
     * Reads slot 1 directly: on an empty queue it returns null if entries were once removed, or
     * throws if none were ever inserted.
     */
    public PQEntry min() {
        return (PQEntry) array.get(1);
    }

    /**
     * Precondition: not empty. The last live entry moves to the root and sinks; e.g. keys 1, 4, 3
     * in slots 1 to 3: removing 1 puts 3 at the root, slot 3 is nulled, and 3 stays since it is
     * not greater than 4.
     */
    public PQEntry removeMin() {
        invariantCheck();
        final PQEntry m = (PQEntry) array.get(1);
        entries--;
        if (entries > 1) {
            PQEntry pqe = (PQEntry) array.get(entries);
            array.set(1, pqe);
            locations.put(pqe.value, 1);
        }
        array.set(entries, null);
        locations.remove(m.value);
        moveDown(1);
        invariantCheck();
        return m;
    }

    /**
     * Climbs to slot 1, swapping whenever the parent compares greater; it does not stop at the
     * first parent that needs no swap, e.g. index 5 checks parents 2 and then 1.
     */
    private void moveUp(int index) {
        int c = index;
        while (true) {
            int parent = parent(c);
            if (!validIndex(parent)) {
                break;
            }
            PQEntry parentE = (PQEntry) array.get(parent);
            PQEntry childE = (PQEntry) array.get(c);
            int compRes = comp.compare(parentE.key, childE.key);
            if (compRes > 0) {
                array.set(c, parentE);
                locations.put(parentE.value, c);
                array.set(parent, childE);
                locations.put(childE.value, parent);
            }
            c = parent;
        }
    }

    /**
     * cpqe is the sinking entry; each step compares it with the smaller child (the right one on
     * ties) and swaps only while it is strictly greater.
     */
    private void moveDown(int index) {
        int c = index;
        PQEntry cpqe = (PQEntry) array.get(c);
        while (true) {

            int l = left(c);
            int r = right(c);
            PQEntry bc;
            int bi;
            if (!validIndex(r)) {
                if (!validIndex(l)) {
                    break;
                }
                bc = (PQEntry) array.get(l);
                bi = l;
            } else {
                assert validIndex(l);
                assert validIndex(r);
                PQEntry lpqe = (PQEntry) array.get(l);
                PQEntry rpqe = (PQEntry) array.get(r);
                int compRes = comp.compare(lpqe.key, rpqe.key);
                if (compRes < 0) {
                    bc = lpqe;
                    bi = l;
                } else {
                    bc = rpqe;
                    bi = r;
                }
            }

            int compRes = comp.compare(cpqe.key, bc.key);
            if (compRes <= 0) {
                break;
            }
            array.set(c, bc);
            locations.put(bc.value, c);
            array.set(bi, cpqe);
            locations.put(cpqe.value, bi);

            c = bi;
        }
    }

    private void move(int index) {
        moveUp(index);
        moveDown(index);
    }

    /**
     * Live slots are 1 through entries - 1, so parent 0 and children past the end are both
     * rejected.
     */
    private boolean validIndex(int index) {
        return (1 <= index && index < entries);
    }

    /**
     * Slot 3 has parent 1 and children 6 and 7.
     */
    private static int parent(int in) {
        return in / 2;
    }

    private static int left(int in) {
        return in * 2;
    }

    private static int right(int in) {
        return in * 2 + 1;
    }

    @Override
    public PQ clone() {
        return new PQ(this);
    }

    public List keys() {
        assert array.size() == entries || array.get(entries) == null;
        ArrayList l = new ArrayList();
        for (int i = 1; i < entries; i++) {
            l.add(((PQEntry) array.get(i)).key);
        }
        return l;
    }

    public List values() {
        assert array.size() == entries || array.get(entries) == null;
        ArrayList l = new ArrayList();
        for (int i = 1; i < entries; i++) {
            l.add(((PQEntry) array.get(i)).value);
        }
        return l;
    }

    /**
     * Sorted by comparator: drains a clone with removeMin, costing O(n log n) and leaving this
     * queue untouched.
     */
    public List entries() {
        ArrayList l = new ArrayList();
        PQ clone = clone();
        while (!clone.isEmpty()) {
            l.add(clone.removeMin());
        }
        return l;
    }

    @Override
    public Iterator iterator() {
        return entries().iterator();
    }

    /**
     * Immutable pair; the heap orders entries by key and locates them by value.
     */
    public static class PQEntry {

        public final Object key, value;

        public PQEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return "{key=" + key + ", value=" + value + "}";
        }
    }
}
