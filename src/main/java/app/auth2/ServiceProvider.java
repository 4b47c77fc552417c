package app.auth2;

import android.content.Intent;

import g4.g_2;

public abstract class ServiceProvider {
    public abstract AuthRequest createRequest();

    public abstract g_2<DynamicLinkResult> handleIntent(Intent intent);

    public static ServiceProvider getInstance() {
        synchronized (ServiceProvider.class) {
            o5.d_2 container = o5.d_2.b();
            // Java monitors are reentrant, so this nested lock on the same class never blocks the
            // thread already holding the outer one.
            synchronized (ServiceProvider.class) {
                container.a();
                // The instance is looked up from the container's component registry
                return (ServiceProvider) container.d.a(ServiceProvider.class);
            }
        }
    }
}
