/*
 * Reports a failed method lookup from Reflect.getMethod or getDeclaredMethod, keeping the searched
 * class, the method name and the requested parameter types.
 */
package testing;

public class MissingMethodException extends Exception {
    private final Class clazz;
    private final String methodName;
    private final Class[] params;

    public MissingMethodException(Class clazz,
				  String methodName, Class[] params){
	this.clazz = clazz;
	this.methodName = methodName;
	this.params = params;
    }

    public Class getClassObject(){
	return clazz;
    }

    public String getMethodName(){
	return methodName;
    }

    public Class[] getParams(){
	return params;
    }
}
