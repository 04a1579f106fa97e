package testing;

/**
 *  Thrown by Reflect when a class to be loaded is missing.
 *
 */

public class MissingClassException extends Exception {
    /**
     * Holds the name exactly as Reflect passed it to Class.forName. No message is set.
     */
    private final String className;

    public MissingClassException(String className){
	this.className = className;
    }

    /**
     *	Gets the name of the missing class.
     *
     *	@return	The name of the missing class.
     */
    public String getClassName(){
	return className;
    }
}
