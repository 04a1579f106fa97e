/*
 * Runs one check of the class under test: computePath from the state's start node to a single
 * destination, then getPath and getPathLength, compared against the reference path and cost in
 * GraphState. Each reflective CallResult is stored in outputs. An exception thrown by the program
 * becomes ExceptionException, while a wrong answer appends a reason to expl and returns false. The
 * description methods render the graph table, the endpoints and, when enabled, the stop and line
 * data.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

class Lab3TestCase extends TestCase {
	final GraphState gs;
	/**
	 * This is not final, because runTest creates the object through the generator when it was
	 * handed null.
	 */
	Object po;
	final Method m_computePath;
	final Method m_getPath;
	final Method m_getPathLength;
	final int destination;
	final Pair/*<List<BStop>,List<BLineTable>*/ lists;
	boolean show_input_files;
	final Lab3Test tgen;

	public Lab3TestCase(long number, Lab3Test tgen, GraphState gs, Object po, Method m_computePath, Method m_getPath, Method m_getPathLength, int destination, Pair lists, boolean show_input_files) {
		super(number);
		this.tgen = tgen;
		this.gs = gs;
		this.po = po;
		this.m_computePath = m_computePath;
		this.m_getPath = m_getPath;
		this.m_getPathLength = m_getPathLength;
		this.destination = destination;
		this.lists = lists;
		this.show_input_files = show_input_files;
	}

	@Override
	public String getInputDescription() {
		StringBuilder b = new StringBuilder();
		b.append(gs.toString());
		b.append("start node: "+gs.nodeName(gs.startNode())+"\n");
		b.append("destination node: "+gs.nodeName(destination)+"\n"); 
		if (show_input_files) {
			b.append("Input file data (stops):\n");
			b.append(showStops((List)lists.fst));
			b.append("Input file data (lines):\n");
			b.append(showLines((List)lists.snd));
		}
		return b.toString();
	}
	static String showStops(List/*<BStop>*/ stops) {
		String result = "";
		for (Iterator it = stops.iterator(); it.hasNext(); ) {
			BStop stop = (BStop)it.next();
			// Each stop becomes one line of the form "name x y".
			result += stop.getName() + " " + stop.getX() + " " + stop.getY() + "\n";
		}
		return result;
	}
	static String showLines(List/*<BLineTable>*/ lines) {
		String result = "";
		for (Iterator it = lines.iterator(); it.hasNext(); ) {
			BLineTable table = (BLineTable)it.next();
			BLineStop[] stops = table.getStops();
			// Each line is written as its number, the stop count and the first stop's name, then a
			// name and time pair for every later stop; the first stop's time is not printed.
			result += table.getLineNo()+" "+stops.length+" "+stops[0].getName();
			for (int j = 1; j < stops.length; j++) {
				result += " " + stops[j].getName() + " " + stops[j].getTime();
			}
			result += "\n";
		}
		return result;
	}

	@Override
	public String getOutputDescription() {
		StringBuilder b = new StringBuilder();
		List/*<String>*/ list = gs.getPath(destination);
		// A null reference path is shown as "(none)".
		if (list == null) {
			b.append("(none)");
		} else {
			b.append(list.toString());
			b.append(" with cost " + gs.getPathLength(destination));
		}
		return b.toString();
	}

	/**
	 * Drains the iterator into a list of names. A null iterator, or any element that is not a
	 * String, yields null, and any elements already drained are lost.
	 */
	static List createPathList(Iterator it) {
		if (it == null) {
			return null;
		}
		ArrayList/*<String>*/ result = new ArrayList/*<String>*/();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof String)) {
				return null;
			}
			result.add((String)o);
		}
		return result;
	}

	@Override
	public boolean runTest() throws ExceptionException {
		if (po == null) {
			// The program object is built at run time rather than when the case was created, and
			// the generator keeps it for later cases of the same state.
			po = tgen.newProgramObject(outputs);
		}
		// This check runs even when Java assertions are disabled.
		if (!(destination >= 0 && destination < gs.amountOfNodes())) {
			throw new AssertionError("destination is "+destination+" when amount of"
					+" nodes in the graph is "+gs.amountOfNodes());
		}
		assert gs.startNode() >= 0 : "initial graph state. no test case yet";
		int start_node = gs.startNode();
		CallResult r;
		// Node names are passed, not indices.
		r = Reflect.call(po,m_computePath,new Object[] { gs.nodeName(start_node), gs.nodeName(destination) });
		outputs.put("computePath",r);
		if (r.exception != null) {
			throw new ExceptionException(r.exception);
		}
		r = Reflect.call(po,m_getPath,(Object[])null);
		outputs.put("getPath",r);
		if (r.exception != null) {
			throw new ExceptionException(r.exception);
		}
		if (r.result == null) { expl.append("\"getPath\" returned null\n"); return false; }
		if (!(r.result instanceof Iterator)) { expl.append("\"getPath\" did not return an Iterator\n"); return false; }
		Iterator it = (Iterator)r.result;
		List list = createPathList(it);
		if (list == null) {
			expl.append("Iterator from \"getPath\" returned non-String.\n");
			expl.append("Must iterate over node names.\n");
			return false;
		}
		// An empty path skips both endpoint checks, and is judged later against the reference
		// path.
		if (list.size() > 0 && !gs.nodeName(start_node).equals(list.get(0))) { 
			expl.append("First name returned by the iterator must be the source node\n");
			expl.append("Path from getPath: "+list);
			return false;
		}
		if (list.size() > 0 && !gs.nodeName(destination).equals(list.get(list.size()-1))) {
			expl.append("Last name returned by the iterator must be the destination node\n");
			expl.append("Path from getPath: "+list);
			return false;
		}
		r = Reflect.call(po,m_getPathLength);
		outputs.put("getPathLength",r);
		if (r.exception != null) {
			throw new ExceptionException(r.exception);
		}
		// Only a boxed Integer is accepted; reflection boxes an int return value this way.
		if (r.result instanceof Integer) {
			int path_len = ((Integer)r.result).intValue();
			List/*<String>*/ expected = gs.getPath(destination);
			assert(expected != null) : "error in reference implementation. path is null.";
			int optimum = gs.getPathLength(destination);
			int actual = gs.costOfPath(list);
			// The path is wrong when the reference path is empty and the program's is not, or the
			// reverse. When both are empty the test passes whatever length was returned.
			if (expected.size() == 0 && list.size() != 0 ||
					expected.size() != 0 && list.size() == 0) {
				expl.append("Returned path ("+list+") from getPath"
						+" is wrong.\n");
				return false;
			} else if (expected.size() != 0 && actual != path_len) { 
				expl.append("Returned value ("+path_len+") from getPathLength does not match length of "
						+"path\nfrom getPath.\n");
				expl.append("Path (from getPath) "+list+" actually has cost "+actual+"\n");
				return false;
			} else if (expected.size() != 0 && path_len != optimum) {
				expl.append("The path from getPath is not a shortest path.\n");
				expl.append("Path (from getPath) "+list+" has length "+path_len+"\n");
				return false;
			}
		} else {
			expl.append("\"getPathLength\" did not return an int or Integer.\n");
			return false;
		}
		return true;
	}

	/**
	 * The result is a binary search for c over the whole list, and is only meaningful if l is
	 * sorted ascending by compareTo.
	 */
	private static boolean reference_result(Comparable c, List/*<? extends Comparable>*/ l) {
		return member(l,c,0,l.size()-1);
	}

	private static boolean member(List/*<? extends Comparable>*/ l, Comparable c, int low, int high) {
		if (low > high) {
			return false;
		}
		// Searching [1,3,5,7] for 5: low 0 and high 3 give i = 1, and 5 > 3 moves low to 2. Then i
		// = 2 matches, so the result is true.
		int i = (low+high)/2;
		Comparable d = (Comparable)l.get(i);
		int ord = c.compareTo(d);
		if (ord < 0) {
			return member(l,c,low,i-1);
		} else if (ord > 0) {
			return member(l,c,i+1,high);
		} else {
			return true;
		}
	}
}
