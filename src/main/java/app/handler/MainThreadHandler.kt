/*
 * Creates Android Handlers, either plain or asynchronous, and keeps one wrapped handler for the
 * main looper. Messages from an asynchronous handler are not held back by synchronization
 * barriers.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * runCatching turns any failure while building this handler into null.
     */
    private val mainLooperHandler: HandlerContext? = runCatching {
        HandlerContext(createHandler(Looper.getMainLooper(), true), null, false)
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return when {
            !async -> {
                Handler(looper)
            }
            // On API 28 and later, Handler.createAsync is looked up by reflection and invoked as a
            // static method, which is why the receiver is null.
            Build.VERSION.SDK_INT >= 28 -> {
                val factory = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                factory.invoke(null, looper) as Handler
            }
            else -> try {
                val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
                ctor.newInstance(looper, null, true)
            } catch (t: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
