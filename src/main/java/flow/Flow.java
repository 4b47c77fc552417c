/*
 * The root contract: collect passes values to a collector and takes a Kotlin Continuation, in
 * suspend-function form.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
