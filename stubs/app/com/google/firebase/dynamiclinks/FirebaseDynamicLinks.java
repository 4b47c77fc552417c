// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.FirebaseDynamicLinks. The served
// firebase-dynamic-links (18.0.0) resolves, but reading and shortening links go through Google Play
// services (absent on the JVM) to a link service that is no more. Here long links are built and read
// on the device: the deep link travels in the long link's "link" query parameter.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import app.auth2.AuthRequest;
import app.auth2.ServiceProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/** The provider the app's app.auth2.ServiceProvider names (createRequest, handleIntent = getDynamicLink). */
public class FirebaseDynamicLinks extends ServiceProvider {
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    @Override
    public AuthRequest createRequest() {
        return new AuthRequest(FirebaseApp.getInstance());
    }

    /** The deep link of the dynamic link in the intent's data; the result is null when there is none. */
    @Override
    public Task<PendingDynamicLinkData> handleIntent(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String link = data != null && data.isHierarchical() ? data.getQueryParameter(DynamicLink.KEY_LINK) : null;
        return Tasks.forResult(link == null || link.isEmpty() ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}
