package licenses;

/**
 * Holds the class loader that loaded this class, captured once at class initialization.
 */
public class ClassLoaderHolder {

    public static final ClassLoader classLoader = ClassLoaderHolder.class.getClassLoader();
}
