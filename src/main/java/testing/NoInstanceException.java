package testing;

/**
 * NoInstanceException should be thrown by the programmer from
 * within a constructor to indicate that there are no instances
 * of the class to be tested.
 */

public class NoInstanceException extends Exception {}
