/*
 * A state flow that can also be written through setValue and emitted to; getValue is re-declared
 * from StateFlow.
 */
package flow;

public interface MutableStateFlow<T> extends StateFlow<T>, MutableCollector<T> {
    void setValue(T value);

    @Override
    T getValue();
}
