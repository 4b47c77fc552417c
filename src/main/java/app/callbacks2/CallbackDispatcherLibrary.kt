package app.callbacks2

import android.os.Bundle
import android.util.Log
import java.util.Objects
import java.util.concurrent.ScheduledFuture

/**
 * The Firebase/Crashlytics parts of CallbackDispatcher (analytics event listener, deferred native
 * component handler, task continuation and completion): library internals that no app code
 * constructs. Kept out of the build (README); CallbackDispatcher keeps the app's screen cases.
 */
class CallbackDispatcherLibrary(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : v5.a_2,
    s6.a_2.a_3<u5.a_2>,
    g4.a_2<Any?, Any?>,
    g4.c_2<Any?> {

    override fun c(name: String, bundle: Bundle?) {
        (target as t5.a_2).b.c(name, bundle)
    }

    override fun g(handle: s6.b_2<u5.a_2>) {
        val d = target as u5.c_2
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        d.b.set(handle.get())
    }

    override fun h(task: g4.g_2<Any?>) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    override fun d(task: g4.g_2<Any?>): Any? {
        val source = target as g4.h_2<Any?>
        // Forward the task's outcome to the completion source
        if (task.o()) {
            source.b(task.k())
        } else {
            // A task that did not take the success branch must carry a non-null exception here, or
            // requireNonNull throws.
            source.a(Objects.requireNonNull(task.j()))
        }
        return null
    }
}
