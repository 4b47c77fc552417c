/*
 * Exposes the underlying Java Class object for a class reference.
 */
package runtime;

public interface JavaClassProvider
extends da.d_2 {
    public Class<?> getJavaClass();
}
