/*
 * Narrows Flow to a subtype that re-declares collect with the same signature, so both share one
 * contract.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CollectFlow<T> extends Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
