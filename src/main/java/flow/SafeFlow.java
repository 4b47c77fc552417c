/*
 * Adapts a two-argument function into a kotlinx AbstractFlow. Collecting the flow reaches
 * collectSafely, which calls the function with the collector and continuation, so the function
 * body does the emitting.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SafeFlow<T> extends AbstractFlow<T> {
    public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

    public SafeFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) block;
    }

    @Override
    public Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        // Returns whatever block returns, which under the suspend convention may be a suspension
        // marker rather than a finished result.
        return block.invoke(collector, continuation);
    }
}
