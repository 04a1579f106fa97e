package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

/** This class deals with reflection.
 *  It is a singleton class.
 */
public class Reflect {
    private static Reflect instance = null;
    /**
     * Loads classes rooted at the working directory read in the constructor.
     */
    private final URLClassLoader wdClassLoader;

    /* * * Calling Code * * */

    /** Call a method. Unless threading is enabled, System.in is
     *  replaced by the given input stream and System.out and
     *  System.err are captured for the duration of the call.
     */
    public static CallResult call(Object obj, Method m, Object[] args,
                                  InputStream is) {
        Exception e;
        Object o;
        // System.in, out and err are process-wide. With threading enabled they are not swapped, is
        // is ignored, and nothing is captured.
        if (!Threading.isEnabled()) {
            InputStream origin_is = System.in;
            PrintStream origin_out = System.out;
            PrintStream origin_err = System.err;
            ByteArrayOutputStream out_baos = new ByteArrayOutputStream();
            ByteArrayOutputStream err_baos = new ByteArrayOutputStream();
            PrintStream out = new PrintStream(out_baos);
            PrintStream err = new PrintStream(err_baos);
            // Every call gets fresh capture buffers, so output never carries over between calls.
            System.setIn(is);
            System.setOut(out);
            System.setErr(err);
            try {
                // Exceptions thrown by the method arrive wrapped in InvocationTargetException.
                // Access and argument errors land in CallResult.exception too. An Error propagates
                // after the streams are restored.
                o = m.invoke(obj, args);
                e = null;
            } catch (Exception ie) {
                o = null;
                e = ie;
            } finally {
                // System.out is still the capture stream here, so this flush pushes buffered text
                // into out_baos before the originals return.
                System.out.flush();
                System.err.flush();
                System.setIn(origin_is);
                System.setOut(origin_out);
                System.setErr(origin_err);
            }
            return new CallResult(o, e, out_baos, err_baos);
        } else {
            try {
                o = m.invoke(obj, args);
                e = null;
            } catch (Exception ie) {
                o = null;
                e = ie;
            }
            return new CallResult(o, e, null, null);
        }
    }
    /** Call a method with noinput */
    public static CallResult call(Object obj, Method m, Object[] args) {
        // An empty stream makes reads hit end of input at once instead of waiting on the console.
        return call(obj, m, args, new ByteArrayInputStream(new byte[0]));
    }
    /** Call a method with noinput and noargs */
    public static CallResult call(Object obj, Method m) {
        // Method.invoke accepts null args for a method with no parameters.
        return call(obj, m, (Object[]) null, 
                    new ByteArrayInputStream(new byte[0]));
    }

    /** Calls a constructor. */
    public static CallResult instantiate(Constructor c, Object[] args) 
        throws OutputException {
        return instantiate(c, args, new ByteArrayInputStream(new byte[0]));
    }
    /** Calls a constructor. */
    public static CallResult instantiate(Constructor c, Object[] args,
                                         InputStream in)
        throws OutputException {
        Exception e;
        Object o;
        if (!Threading.isEnabled()) {
            InputStream origin_is = System.in;
            PrintStream origin_out = System.out;
            PrintStream origin_err = System.err;
            ByteArrayOutputStream out_baos = new ByteArrayOutputStream();
            ByteArrayOutputStream err_baos = new ByteArrayOutputStream();
            PrintStream out = new PrintStream(out_baos);
            PrintStream err = new PrintStream(err_baos);
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
            try {
                o = c.newInstance(args);
                e = null;
            } catch (Exception ie) {
                o = null;
                // A NoInstanceException from the constructor arrives wrapped. It becomes an
                // OutputException carrying the captured output, and the finally block restores the
                // streams before it propagates.
                if (ie instanceof InvocationTargetException &&
                    ie.getCause() instanceof NoInstanceException) {
                    ie = null;
                    throw new OutputException(out_baos, err_baos);
                } else {
                    e = ie;
                }
            } finally {
                System.out.flush();
                System.err.flush();
                System.setIn(origin_is);
                System.setOut(origin_out);
                System.setErr(origin_err);
            }
            return new CallResult(o, e, out_baos, err_baos);
        } else {
            try {
                o = c.newInstance(args);
                e = null;
            } catch (Exception ie) {
                o = null;
                if (ie instanceof InvocationTargetException &&
                    ie.getCause() instanceof NoInstanceException) {
                    ie = null;
                    // In threaded mode the OutputException carries no captured output.
                    throw new OutputException(null, null);
                } else {
                    e = ie;
                }
            }
            return new CallResult(o, e, null, null);
        }
    }

    /* * * Methods for loading classes and accessing members. * * */

    /** Get a handle to the only instance of Reflect. */
    public static Reflect getInstance() throws MalformedURLException {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new Reflect();
        }
        return instance;
    }
    /** fields are initialised in the constructor. */
    private Reflect() throws MalformedURLException {
        File f = new File(System.getProperty("user.dir"));
        URI u = f.toURI();
        // File.toURI ends an existing directory with a slash. URLClassLoader needs that to search
        // it as a directory rather than as a jar.
        wdClassLoader = new URLClassLoader(new URL[] {u.toURL()});
    }
    /** Loads a class from CLASSPATH.
     *  @return A handle to the class.
     */
    public static Class loadClassFromClasspath(String className) 
        throws MissingClassException {
        Class c;
        try {
            // Uses the loader of this class and runs static initializers.
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new MissingClassException(className);
        }
        return c;
    }
    /** Loads a class from the current working directory.
     *  @return A handle to the class.
     */
    public Class loadClassFromWorkingDirectory(String className) 
        throws MissingClassException {
        Class c;
        try {
            // true runs static initializers. The loader asks its parent first, so a class also on
            // the classpath is loaded from there.
            c = Class.forName(className, true, wdClassLoader);
        } catch (ClassNotFoundException e) {
            throw new MissingClassException(className);
        }
        return c;
    }
    /** Gets the method with a specified name.
     *  @return A handle to the method.
     */
    public static Method getMethod(Class c, String methodName,
                                   Class ... params)
        throws MissingMethodException {
        Method m = null;
        try {
            // Finds public methods only, including inherited ones.
            m = c.getMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            throw new MissingMethodException(c, methodName, params);
        }
        return m;
    }
    /** Gets the method with a certain name. Even tho it is private. */
    public static Method getDeclaredMethod(Class c, String methodName,
                                           Class ... params) 
        throws MissingMethodException {
        Method m = null;
        try {
            // Finds methods of any access, but only those declared in c itself. Invoking a
            // non-public one through call yields IllegalAccessException unless it was made
            // accessible.
            m = c.getDeclaredMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            throw new MissingMethodException(c, methodName, params);
        }
        return m;
    }
    /** Gets the constructor with an argument list.
     *  @return A handle to the Constructor.
     */
    public static Constructor getConstructor(Class c,
                                             Class ... params)
        throws MissingConstructorException {

        Constructor m = null;
        try {
            // Also finds non-public constructors. Lookup failure is reported as
            // NoSuchMethodException.
            m = c.getDeclaredConstructor(params);
        } catch (NoSuchMethodException e) {
            throw new MissingConstructorException(c, params);
        }
        return m;
    }
}
