/*
 * Generates test cases that each ask the program under test whether one value occurs in a list of
 * integers read from a file. The constructor loads the named class from the working directory,
 * finds its main(String[]) and fills the inherited ints list. next() and skip() then move the
 * inherited last value up by one per case, from one below the first number to one above the last
 * number in the file, and every case shares that same list.
 */
package lab1test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Scanner;

import testing.MissingClassException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.Reflect;
import testing.Util;

public class Lab1FileTest extends Lab1Test{

	@Override
	public long getTestAmount(){
		// Computed once and cached, with -1 meaning not yet computed. For ints [3, 5, 9] the
		// values 2 through 10 are tested, so 9 - 3 + 3 = 9.
		if(testAmount==-1){
			if(ints.size()==0){
				testAmount=1;
			}else{
				testAmount=ints.get(ints.size()-1)-ints.get(0)+3;
			}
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
		
		// With no numbers, skipping sets last to 1, and next() stops producing cases from there.
		if(ints.isEmpty()){
			last=1;
			number++;
		}else{
			// Skipping stops at one past the last number, which is the last value next() tests,
			// and counts only the cases actually passed over. For ints [3, 5] with last at 1,
			// skip(2) moves last to 3, so the next case tests 4.
			int end=ints.get(ints.size()-1)+1;
			int newLast=Math.min(last+(int)skip, end);
			
			number+=newLast-last;
			last=newLast;
		}
	}
	
	@Override
	public Lab1TestCase next() throws IOException{
		if(ints.isEmpty()){
			if(last>=1){
				return null;
			}
			
			number++;
			last++;
			
			return new Lab1TestCase(number,main,ints,last);
		}
		
		// Once last has passed the last number, every value has been tested.
		if(last>ints.get(ints.size()-1)){
			return null;
		}
		
		number++;
		last++;
		
		return new Lab1TestCase(number,main,ints,last);
	}
	
	public Lab1FileTest(final String[] args) throws NoInstanceException{
		SimpleJSAP parser;
		
		try{
			parser=new SimpleJSAP(
					getClass().getSimpleName(),
					"Produce a test generator given a program to test and a file with numbers.",
					new Parameter[]{
							new Switch("version",JSAP.NO_SHORTFLAG,"version","Shows version."),
							new UnflaggedOption("classname",JSAP.STRING_PARSER,JSAP.REQUIRED,"Class of program to test."),
							new UnflaggedOption("filename",JSAP.STRING_PARSER,JSAP.REQUIRED,"File with numbers.")
					}
			);
		}catch(JSAPException e){
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));
			
			throw new NoInstanceException();
		}
		
		JSAPResult result=parser.parse(args);
		
		// messagePrinted() is true when parsing failed or help was shown, so no generator is
		// built.
		if(parser.messagePrinted()){
			throw new NoInstanceException();
		}
		
		if(result.getBoolean("version")){
			System.out.println(getClass().getSimpleName()+" Version: "+version);
			throw new NoInstanceException();
		}
		
		final String className=result.getString("classname");
		final String fileName=result.getString("filename");
		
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
		
		Scanner scanner;
		
		try{
			scanner=new Scanner(new File(fileName));
		}catch(FileNotFoundException e){
			System.out.println("File \""+fileName+"\" not found.");
			throw new NoInstanceException();
		}
		
		// Scanner.nextInt() throws InputMismatchException on any token that is not an integer.
		while(scanner.hasNext()){
			ints.add(scanner.nextInt());
		}
		
		// Starting two below the first number makes the first next() test one below it. Taking the
		// minimum keeps last from landing above the first number when ints.get(0) - 2 wraps near
		// Integer.MIN_VALUE.
		if(ints.size()==0){
			last=-2;
		}else{
			// remember: last is the last *processed* number.
			last=Math.min(ints.get(0)-2,Math.min(ints.get(0)-1,ints.get(0)));
		}
	}
	
	static String version="1.2";
}
