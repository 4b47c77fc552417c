/*
 * Picks a reflection factory once, when the class loads, and builds class references for Java
 * classes.
 */
package runtime;

import java.util.Objects;

public class Reflection {
    public static final da.c_2[] EMPTY_ARRAY;
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory implementation = null;
        try {
            // The class is looked up by name, so it is needed only at run time. Any of the four
            // caught exceptions leaves implementation null.
            implementation = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException throwable) {
            // full reflection is not on the classpath; the plain factory is used instead
        }
        factory = implementation == null ? new ReflectionFactory() : implementation;
        EMPTY_ARRAY = new da.c_2[0];
    }

    public static da.c_2 createKClass(Class javaClass) {
        Objects.requireNonNull(factory);
        return new ClassReference(javaClass);
    }
}
