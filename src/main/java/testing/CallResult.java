package testing;

import java.io.ByteArrayOutputStream;

/** a structure for holding results of calling a java library. */
public class CallResult {
    /** a handle to the object that the called method returned. */
    public final Object result;
    /** a handle to the exception that the called method threw, 
     *  or null if no exception was thrown. */
    public final Exception exception;
    /** a handle to the stream which captured what the called
     *  method wrote on System.out */
    public final ByteArrayOutputStream stdout;
    /** a handle to the stream which captured what the called
     *  method wrote on System.err */
    public final ByteArrayOutputStream stderr;
    
    /** Create a CallResult which contains the stated information. */
    public CallResult(Object result, Exception exception, 
                      ByteArrayOutputStream stdout, 
                      ByteArrayOutputStream stderr) {
        // stdout and stderr are null when Reflect ran the call with threading enabled. result is
        // null whenever an exception was caught.
        this.result = result;
        this.exception = exception;
        this.stdout = stdout;
        this.stderr = stderr;
    }
}
