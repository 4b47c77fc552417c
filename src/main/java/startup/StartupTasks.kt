package startup

import android.app.Application
import android.content.Context
import app.popinfo2.SdkInitializer
import timber.log.Timber

/**
 * What JallanorApplication runs at start: logging first, then the push SDK.
 */
object StartupTasks {
    /**
     * Plants the log tree (once per process) and starts the push SDK with its session tracker.
     */
    fun init(application: Application) {
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        SdkInitializer.init(application)
    }

    /**
     * The push SDK's settings that need a context: message settings, notification channel, alarms.
     */
    fun setup(context: Context) {
        SdkInitializer.setup(context)
    }
}
