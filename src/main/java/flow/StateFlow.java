/*
 * A collectable flow that also exposes its current value through getValue.
 */
package flow;

public interface StateFlow<T> extends CollectFlow<T> {
    T getValue();
}
