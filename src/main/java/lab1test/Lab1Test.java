/*
 * Shared base for the lab-one generators. It holds the main method under test, the current number
 * list and the last tested value, and reports no concurrency support.
 */
package lab1test;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import testing.TestCaseGenerator;

public abstract class Lab1Test extends TestCaseGenerator{
	protected Method main;
	protected List<Integer> ints=new ArrayList<>();
	
	// last *processed* number when creating the next test-case.
	protected int last;
	
	@Override
	abstract public Lab1TestCase next() throws IOException;
	
	@Override
	public boolean concurrencySupported(){
		return false;
	}
}
