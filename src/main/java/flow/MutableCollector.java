/*
 * Joins a collectable flow and a collector into one type and adds tryEmit, which reports success
 * as a boolean.
 */
package flow;

public interface MutableCollector<T> extends CollectFlow<T>, FlowCollector<T> {
    boolean tryEmit(T value);
}
