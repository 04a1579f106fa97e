/*
 * Base test generator for a path-finding class loaded by reflection, which must offer a (List,
 * List) constructor and the methods computePath(String,String), getPath() and getPathLength(). It
 * walks a GraphState and produces one Lab3TestCase per destination node. When a state runs out of
 * destinations, it advances the state and reinstalls it through setGS. The object under test is
 * created on demand from the state's description and shared by later cases of the same state;
 * setGS clears it. Concurrency is declared unsupported, since cases share this mutable generator
 * state.
 */
package lab3test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

import testing.CallResult;
import testing.ExceptionException;
import testing.MissingClassException;
import testing.MissingConstructorException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.OutputException;
import testing.Reflect;
import testing.TestCaseGenerator;

abstract class Lab3Test extends TestCaseGenerator {
	/**
	 * This is null after setGS. The first case's runTest fills it through newProgramObject, and
	 * cases created afterwards for the same state receive it.
	 */
	private Object po;
	/**
	 * The two halves become the constructor arguments of the class under test.
	 */
	private Pair/*<List<BStop>,List<BLineTable>>*/ lists = null;
	protected boolean show_input_files;

	protected Class path_class;
	protected Constructor path_constr;
	protected Method m_computePath;
	protected Method m_getPath;
	protected Method m_getPathLength;

	// state:
	protected GraphState gs = null;
	/**
	 * This is the last destination handed out; -1 right after setGS makes the next case target
	 * node 0.
	 */
	protected int destination = -1;

	/**
	 * Each lookup runs in order: class, constructor, then the three methods. The first one missing
	 * prints a message and throws NoInstanceException.
	 */
	protected void loadProgramCode(String p_name) throws NoInstanceException {
		try {
			path_class = Reflect.getInstance().loadClassFromWorkingDirectory(p_name);
		} catch (MissingClassException e) {
			System.out.println("Class named \""+p_name+"\" not found.");
			throw new NoInstanceException();
		} catch (MalformedURLException u) {
			System.out.println("Failed to create URL of current working directory.");
			throw new NoInstanceException();
		}
		try {
			path_constr = Reflect.getConstructor(path_class, new Class[] {
				List.class,
				List.class });
		} catch (MissingConstructorException e) {
			System.out.println("Constructor taking (<List<BStop>,List<BLineTable>) not found.");
			System.out.println("Construtors found:");
			Constructor[] constrs = path_class.getConstructors();
			for (Constructor c : constrs) {
				System.out.println("   "+c);
			}
			throw new NoInstanceException();
		}
		try {
			m_computePath = Reflect.getMethod(path_class, "computePath", String.class, String.class);
		} catch (MissingMethodException e) {
			System.out.println("Method \"computePath(String,String)\" not found.");
			throw new NoInstanceException();
		}
		try {
			m_getPath = Reflect.getMethod(path_class, "getPath");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPath()\" not found.");
			throw new NoInstanceException();
		}
		try {
			m_getPathLength = Reflect.getMethod(path_class, "getPathLength");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPathLength()\" not found.");
			throw new NoInstanceException();
		}
	}

	Object newProgramObject(Map outputs) throws ExceptionException {
		CallResult r;
		try {
			r = Reflect.instantiate(path_constr,new Object[] { lists.fst, lists.snd });
			// The result is recorded in outputs before the exception check, so a failing
			// constructor still appears in the test's outputs.
			outputs.put("constructor",r);
			if (r.exception != null) {
				throw new ExceptionException(r.exception);
			}
		} catch (OutputException e) {
			System.out.println("Got OutputException from program constructor!");
			throw new ExceptionException(e);
		}
		this.po = r.result; return po;
	}

	@Override
		public Lab3TestCase next() {
			// don't have any graph state!
			if (gs == null) {
				return null;
			}
			// With 3 nodes, successive calls give destinations 0, 1 and 2, and the fourth call
			// advances the state.
			if (destination+1 < gs.amountOfNodes()) {
				destination += 1;
				number += 1;
				return new Lab3TestCase(number,this,gs,po,m_computePath,m_getPath,m_getPathLength,destination,lists,show_input_files);
			} else {
				if (gs.next()) {
					// Reinstalling the same object re-reads its description, resets destination to
					// -1 and drops po, so the advanced state gets a fresh program object.
					setGS(gs);
					return next();
				} else {
					return null;
				}
			}
		}

	protected void setGS(GraphState gs) {
		this.gs = gs;
		this.destination = -1;
		this.po = null; // make sure a new program object is created
		if (gs == null) {
			this.lists = null;
		} else {
			lists = gs.createGraphDescription();
		}
	}

	@Override
	public boolean concurrencySupported() { return false; }

	@Override
	public void skip(long i) { while (i > 0) { i -= 1; next(); } }
}
