package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.SharedFlowImpl;

import slots.AbstractSlot;

public final class SharedFlowSlot extends AbstractSlot {
    public long index = -1L; // -1 means the slot is free
    public Continuation<? super Unit> continuation = null;
    @Override
    public boolean allocate(Object obj) {
        SharedFlowImpl<?> flow = (SharedFlowImpl<?>) obj;
        if (index >= 0) return false; // not free
        long start = flow.y;
        if (start < flow.z) flow.z = start;
        index = start;
        return true;
    }

    @Override
    public Continuation[] freeLocked(Object obj) {
        SharedFlowImpl<?> flow = (SharedFlowImpl<?>) obj;
        long freed = index;
        // Release the slot (index is set to -1L). It can be allocated by a collector from now.
        index = -1L;
        continuation = null;
        return flow.u(freed);
    }
}
