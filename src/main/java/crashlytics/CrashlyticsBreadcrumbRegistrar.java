package crashlytics;

import android.util.Log;

import crashlytics.a_2;
import crashlytics.b_2;

/**
 * No breadcrumb handler is ever registered, and the listener is ignored. Registration only logs at
 * debug level.
 */
public class CrashlyticsBreadcrumbRegistrar implements b_2 {
    @Override
    public void g(a_2 listener) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", (Throwable) null);
        }
    }
}
