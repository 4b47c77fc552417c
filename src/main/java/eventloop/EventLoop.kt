package eventloop

import queue.ArrayQueue

/**
 * Counts users of this loop and holds a ring buffer of unconfined tasks; the loop shuts down when
 * the count reaches zero.
 */
abstract class EventLoop : kotlinx.coroutines.a_2() {
    var useCount = 0L
    var hasNonUnconfinedUse = false
    var unconfinedQueue: ArrayQueue<EventLoopTask<*>>? = null

    /** Enqueues task for unconfined dispatcher */
    fun enqueueUnconfinedTask(task: EventLoopTask<*>) {
        val queue = unconfinedQueue ?: ArrayQueue<EventLoopTask<*>>().also {
            unconfinedQueue = it
        }
        // Append at the tail of the ring buffer
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // Wraps with a mask, so capacity must stay a power of two; doubling keeps it so. With
        // capacity 8, tail 7 wraps to 0.
        queue.tail = (tail + 1) and (elements.size - 1)
        val head = queue.head
        // Equal indices also mean empty, so a full buffer is grown at once to keep the two states
        // apart.
        if (queue.tail == head) {
            // The buffer is full: double it and move the elements starting at head to the front
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            val oldElements = queue.elements
            val oldHead = queue.head
            // E.g. size 8, head 3: slots 3..7 went to 0..4, and slots 0..2 go to 5..7; tail then
            // becomes 8.
            oldElements.copyInto(newElements, oldElements.size - oldHead, endIndex = oldHead)
            queue.elements = newElements
            queue.head = 0
            queue.tail = size
        }
    }

    /** Returns true if unconfined task was executed */
    fun processUnconfinedTask(): Boolean {
        val queue = unconfinedQueue ?: return false
        // Take the task at the head of the ring buffer, if any
        var next: Any? = null
        val head = queue.head
        if (head != queue.tail) {
            val elements = queue.elements
            next = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        // An empty queue or null slot returns false.
        val task = next as EventLoopTask<*>? ?: return false
        task.run()
        return true
    }

    public open fun shutdown() { }

    // Unconfined uses are counted in the upper 32 bits of useCount
    fun useCountDelta(unconfined: Boolean) = if (unconfined) 4294967296L else 1L

    public fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) hasNonUnconfinedUse = true
    }

    public fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        // Shutdown happens only when no uses remain and at least one use was not unconfined.
        if (useCount > 0) return
        if (hasNonUnconfinedUse) shutdown()
    }

    /**
     * At least one unconfined use is counted, i.e. useCount is at or above 2^32.
     */
    public val isUnconfinedLoopActive: Boolean get() = useCount >= useCountDelta(true)
}
