/*
 * The receiving side of a flow: emit takes one value plus a Kotlin Continuation, in
 * suspend-function form.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
