/*
 * Enumerates action sequences by iterative deepening: the first call yields the empty state, then
 * every sequence of one action, then of two, and so on, each wrapped in a Lab2TestCase. statePath
 * holds the state at each level of the current path and actionTree the untried actions for that
 * level; both lists grow and shrink together, so next() resumes the depth-first walk where the
 * previous call stopped.
 */
package lab2test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testing.TestCaseGenerator;

abstract class Lab2Test extends TestCaseGenerator {

    protected Method main;
    protected boolean pure = false;
    protected List statePath;
    protected List actionTree;
    protected SEState lastState;
    protected int depth;

    /**
     * Restarts the walk for sequences of length d from a fresh root state; depth 0 instead clears
     * lastState so the empty case is produced once.
     */
    private void initDepth(int d) {
        depth = d;
        statePath = new ArrayList();
        actionTree = new ArrayList();
        SEState s = new SEState();
        if (d == 0) {
            lastState = null;
        } else {
            statePath.add(s);
            actionTree.add(createPossibleActions(s));
        }
    }

    public Lab2Test() {
        initDepth(0);
    }

    @Override
    public Lab2TestCase next() {
        int c = statePath.size() - 1;
        while (c != -1) {
            assert c >= 0;
            SEState s = (SEState) statePath.get(c);
            List actions = (List) actionTree.get(c);
            if (actions.isEmpty()) {
                // time to backtrack
                actionTree.remove(c);
                statePath.remove(c);
                c--;
            } else {
                Action a = (Action) actions.remove(actions.size() - 1);
                SEState ns = s.clone();
                ns.addAction(a);
                // c == depth - 1 means this action fills the last level, so the new state is
                // returned without being pushed; otherwise it becomes a new level with its own
                // candidates.
                if (depth - 1 == c) {
                    assert depth == statePath.size() : "depth=" + depth + ", pathlength=" + statePath.size() + ", cd=" + c;
                    return new Lab2TestCase(++number, main, pure, ns);
                } else {
                    statePath.add(ns);
                    actionTree.add(createPossibleActions(ns));
                    c++;
                }
            }
        }
        // All levels are exhausted here; only at depth 0 is the empty state returned, then the
        // search deepens by one.
        if (depth == 0 && lastState == null) {
            lastState = new SEState();
            return new Lab2TestCase(++number, main, pure, lastState);
        }
        initDepth(depth + 1);
        return next();
    }

    abstract List createPossibleActions(SEState s);

    @Override
    public boolean concurrencySupported() {
        return pure;
    }

    @Override
    public long getTestAmount() {
        return 200000;
    }

    @Override
    public void skip(long amount) {
        // Skipping generates and discards test cases, so it costs as much as producing them.
        while (amount > 0) {
            amount--;
            next();
        }
    }
}
