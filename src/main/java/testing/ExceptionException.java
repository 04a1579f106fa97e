package testing;

/** An ExceptionException is an Exception whose cause is another
 *  Exception. It is used as a wrapper when an exception thrown while
 *  running test case code needs to be passed on to the framework. */
public class ExceptionException extends java.lang.Exception {
   /**
    * Throwable sets the message to cause.toString(), or to null when cause is null.
    */
   public ExceptionException(Exception cause) {
      super(cause);
   }
}
