/*
 * Tracks whether one collector slot of a StateFlowImpl is taken, using the volatile _state field:
 * null means free and any other value means in use. allocate claims a free slot by storing the
 * ALLOCATED marker, and freeLocked sets the field back to null and returns the EMPTY_RESUMES
 * constant.
 */
package flow;

import common.FlowUtils;

import eventloop.ActivityStateUtils;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlowImpl;

import slots.AbstractSlot;

public final class StateFlowSlot extends AbstractSlot {
    /**
     * The updater allows atomic compare-and-set on _state; the field name string must match the
     * declaration below exactly, or creating the updater fails.
     */
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot.class, Object.class, "_state");

    public volatile Object _state = null;

    @Override
    public boolean allocate(Object obj) {
        StateFlowImpl<?> flow = (StateFlowImpl<?>) obj;
        // a non-null state means the slot is already in use
        if (_state != null) return false;
        // This is a plain check followed by a write, not an atomic compare-and-set through
        // STATE_UPDATER.
        _state = ActivityStateUtils.ALLOCATED;
        return true;
    }

    @Override
    public Continuation[] freeLocked(Object obj) {
        StateFlowImpl<?> flow = (StateFlowImpl<?>) obj;
        // Release the slot
        _state = null;
        return FlowUtils.EMPTY_RESUMES;
    }
}
