/*
 * Abstract provider that creates an AuthRequest and turns an incoming Intent into a Task of
 * pending dynamic link data; getInstance returns the Firebase Dynamic Links instance while holding
 * the class lock.
 */
package app.auth2;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public abstract class ServiceProvider {
    public abstract AuthRequest createRequest();

    public abstract Task<PendingDynamicLinkData> handleIntent(Intent intent);

    public static ServiceProvider getInstance() {
        synchronized (ServiceProvider.class) {
            // The Dynamic Links stand-in is the one provider here (README, stand-ins).
            return FirebaseDynamicLinks.getInstance();
        }
    }
}
