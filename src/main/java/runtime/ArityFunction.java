/*
 * A function type that reports how many parameters it takes through getArity.
 */
package runtime;

public interface ArityFunction<R>
extends kotlin.Function<R> {
    public int getArity();
}
