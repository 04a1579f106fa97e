/*
 * Reports a failed constructor lookup, keeping the class that was searched and the parameter types
 * that were requested.
 */
package testing;

public class MissingConstructorException extends Exception {
    private final Class clazz;
    private final Class[] params;

    public MissingConstructorException(Class clazz, Class[] params){
	this.clazz = clazz;
	this.params = params;
    }

    public Class getClassObject(){
	return clazz;
    }

    public Class[] getParams(){
	return params;
    }
}
