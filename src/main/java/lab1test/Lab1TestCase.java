/*
 * Runs one lab-one check. It writes the number list to a temporary file and calls the tested main
 * with the searched value and the file path. It then compares the first boolean printed to stdout
 * with whether the list contains that value.
 */
package lab1test;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

class Lab1TestCase extends TestCase{
	private final Method main;
	private final List ints;
	
	private final File inputFile;
	
	private int current;
	
	public Lab1TestCase(final long number,final Method main,final List ints,final int current) throws IOException{
		super(number);
		this.main=main;
		this.ints=ints;
		
		this.current=current;
		
		// The temporary file is created in the working directory when the case is built and
		// deleted when runTest() finishes.
		inputFile=File.createTempFile("input_data",".txt",new File("."));
	}
	
	@Override
	public String getInputDescription(){
		return "find "+current+" in "+ints+"\n";
	}
	
	@Override
	public String getOutputDescription(){
		return ints.contains(current)+"";
	}
	
	@Override
	public boolean runTest() throws ExceptionException, IOException{
		try{
			final RandomAccessFile input=new RandomAccessFile(inputFile,"rw");
			
			final StringBuilder data=new StringBuilder();
			
			for(final Iterator it=ints.iterator();it.hasNext();){
				final int nr=(Integer)it.next();
				
				data.append(nr+" ");
			}
			
			// Replaces the trailing space with a newline, so [3, 5] is written as "3 5\n"; an
			// empty list leaves the file empty.
			if(data.length()>0){
				data.replace(data.length()-1,data.length(),"\n");
			}
			
			input.seek(0);
			input.setLength(0);
			input.write(data.toString().getBytes());
			
			input.close();
			
			final String args[]={
				current+"",
				inputFile.getAbsolutePath()
			};
			
			final CallResult result=Reflect.call(null,main,new Object[]{args});
			
			// The result is recorded under main before any exception thrown by the tested program
			// is rethrown wrapped.
			outputs.put("main",result);
			
			if(result.exception!=null){
				throw new ExceptionException(result.exception);
			}else{
				final Scanner scanner=new Scanner(result.stdout.toString());
				
				try{
					// read boolean from stdout.
					final boolean output=scanner.nextBoolean();
					
					scanner.close();
					
					final boolean expected=ints.contains(current);
					
					if(expected==output){
						return true;
					}else{
						expl.append("Wrong output. should be "+expected+".\n");
						
						return false;
					}
				}catch(final NoSuchElementException e){
					// NoSuchElementException also covers InputMismatchException, so both empty
					// output and a first token other than true or false end up here.
					expl.append("Invalid output: not a boolean.\n");
					
					return false;
				}
			}
		}finally{
			inputFile.delete();
		}
	}
}
