/*
 * Wraps another StateFlow and forwards both collect and getValue to it. Callers can read and
 * observe the state, but the wrapper's own type exposes no way to write it.
 */
package flow;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;

public final class ReadonlyStateFlow<T> implements StateFlow<T>, Flow<T> {
    public final StateFlow<T> delegate;

    public ReadonlyStateFlow(StateFlow<? extends T> delegate, Job context) {
        // The unchecked cast only serves reads, because every value the wrapper returns comes from
        // a delegate whose values are T or a subtype.
        this.delegate = (StateFlow<T>) delegate;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return delegate.collect(collector, continuation);
    }

    @Override
    public T getValue() {
        return delegate.getValue();
    }
}
