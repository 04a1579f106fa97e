/*
 * Generates test cases from lists it builds itself. It starts with an empty list, and each step
 * appends the next of start, start + step, ... up to end to a fresh copy. For each list it asks
 * the program under test about every value from start - 1 to one above the newest element.
 * lastNumber holds that newest element and last holds the value tested most recently; comparing
 * the two tells next() and skip() when to append. Copying before appending leaves lists already
 * handed to earlier cases unchanged.
 */
package lab1test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import testing.MissingClassException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.Reflect;
import testing.Util;

public class Lab1GenTest extends Lab1Test{
	private final int start;
	private final int step;
	private final int end;
	
	
	private int lastNumber;
	
	
	static String version="1.2";
	
	@Override
	public long getTestAmount(){
		// With the defaults 100, 2, 110, range is 5 and the lists end at 100, 102, ..., 110. A
		// list ending at start + step * j gets step * j + 3 cases, and the empty list adds one,
		// giving 4 + 15 + 2 * 15 = 49. The assert needs at least one step to fit between start and
		// end.
		if(testAmount==-1){
			final long range=(end-start)/step;
			assert range>=1;
			
			final long elements=4+range*3;
			
			// triangle numbers
			testAmount=elements+step*(range*(range+1)/2);
		}
		
		return testAmount;
	}
	
	private long testAmount=-1;
	
	@Override
	public void skip(long skip){
		if(skip<0){
			throw new IllegalArgumentException("must be >=0");
		}
		
		if(skip==0){
			return;
		}
		
		while(skip>0){
			// Inside the current list, skipping consumes at most the cases left for it, which is
			// lastNumber + 1 - last. The loop then moves on to appending. The empty list has only
			// its single case, which jumps last to end + 1.
			if(last<=lastNumber){
				if(ints.size()==0){
					skip--;
					number++;
					last=end+1;
				}else{
					int newLast=Math.min(lastNumber+1-last,(int)skip);
					
					skip-=newLast;
					number+=newLast;
					last+=newLast;
				}
			}else{
				final int test;
				
				if(ints.size()==0){
					test=start;
				}else{
					test=ints.get(ints.size()-1)+step;
				}
				
				// Appending counts as one skipped case, the one that tests start - 1. When no
				// value fits, skipping stops with last above lastNumber, so next() then returns
				// null.
				if(test<=end){
					ints=new ArrayList(ints);
					ints.add(test);
					
					lastNumber=test;
					
					last=start-1;
					
					skip--;
					number++;
				}else{
					return;
				}
			}
		}
	}
	
	@Override
	public Lab1TestCase next() throws IOException{
		// The empty list gets a single case testing end + 1. That value is above lastNumber, so
		// the next call starts appending.
		if(last<=lastNumber){
			if(ints.size()==0){
				last=end+1;
			}else{
				last++;
			}
			
			number++;
			return new Lab1TestCase(number,main,ints,last);
		}else{
			final int test;
			
			if(ints.size()==0){
				test=start;
			}else{
				test=ints.get(ints.size()-1)+step;
			}
			
			// append the next number to a copy of the list
			if(test<=end){
				ints=new ArrayList(ints);
				ints.add(test);
				
				lastNumber=test;
				
				// Resetting last to start - 1 makes the first case for the new list test start -
				// 1. Later calls climb to lastNumber + 1.
				last=start-1;
				
				number++;
				return new Lab1TestCase(number,main,ints,last);
			}else{
				return null;
			}
		}
	}
	
	public Lab1GenTest(final String[] args) throws NoInstanceException{
		SimpleJSAP parser;
		
		try{
			parser=new SimpleJSAP(
					getClass().getSimpleName(),
					"Produce a test generator given a program to test.",
					new Parameter[]{
							new Switch("version",JSAP.NO_SHORTFLAG,"version","Shows version."),
							new UnflaggedOption("classname",JSAP.STRING_PARSER,JSAP.REQUIRED,"Class of program to test."),
							new UnflaggedOption("start",JSAP.INTEGER_PARSER,"100",false,JSAP.NOT_GREEDY,"Lowest number."),
							new UnflaggedOption("step",JSAP.INTEGER_PARSER,"2",false,JSAP.NOT_GREEDY,"Stepping number."),
							new UnflaggedOption("end",JSAP.INTEGER_PARSER,"110",false,JSAP.NOT_GREEDY,"Highest number.")
					}
			);
		}catch(JSAPException e){
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			
			throw new NoInstanceException();
		}
		
		JSAPResult result=parser.parse(args);
		
		if(parser.messagePrinted()){
			throw new NoInstanceException();
		}
		
		if(result.getBoolean("version")){
			System.out.println(getClass().getSimpleName()+" Version: "+version);
			throw new NoInstanceException();
		}
		
		final String className=result.getString("classname");
		
		final int start=result.getInt("start");
		final int step=result.getInt("step");
		final int end=result.getInt("end");
		
		if(start>=end){
			throw new IllegalArgumentException("start >= end");
		}
		
		// These two checks catch int overflow: start - 2 wraps only near Integer.MIN_VALUE, and
		// end + 1 wraps only at Integer.MAX_VALUE. The tested values run from start - 1 to end +
		// 1.
		if(start-2>=start){
			throw new IllegalArgumentException("start too small");
		}
		
		if(end+1<=end){
			throw new IllegalArgumentException("end too big");
		}
		
		if(step<1){
			throw new IllegalArgumentException("step must be >= 1");
		}
		
		// remember: last is the last *processed* number.
		last=start-2;
		
		// Setting lastNumber to end while last sits below it sends the first next() into the
		// in-list branch for the empty list.
		lastNumber=end;
		
		this.start=start;
		this.step=step;
		this.end=end;
		
		if(className==null){
			System.out.println(className+" is not a valid class name.");
			throw new NoInstanceException();
		}
		
		Class testClass;
		
		try{
			testClass=Reflect.getInstance().loadClassFromWorkingDirectory(className);
		}catch(MissingClassException e){
			System.out.println("Class named \""+className+"\" not found.");
			throw new NoInstanceException();
		}catch(MalformedURLException e){
			System.out.println("Failed to create URL of current working directory.");
			throw new NoInstanceException();
		}
		
		try{
			main=Reflect.getMethod(testClass,"main",String[].class);
		}catch(MissingMethodException e){
			System.out.println("Method \"main(String[])\" not found.");
			throw new NoInstanceException();
		}
	}
}
