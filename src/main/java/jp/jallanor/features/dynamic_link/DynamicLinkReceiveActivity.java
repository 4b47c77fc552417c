/*
 * Hands the launching intent to ServiceProvider.handleIntent when created. Success goes to a
 * DispatchingCallback built with this activity and 1, while failure is only logged as a Timber
 * warning with the exception.
 */
package jp.jallanor.features.dynamic_link;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks.DispatchingCallback;

import app.auth2.ServiceProvider;

import java.util.LinkedHashMap;

import timber.log.Timber;

public final class DynamicLinkReceiveActivity
extends Activity {
    public static final int zeroValue = 0;

    public DynamicLinkReceiveActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceProvider serviceProvider = ServiceProvider.getInstance();
        serviceProvider.handleIntent(this.getIntent()).addOnSuccessListener(this, new DispatchingCallback(this, 1)).addOnFailureListener(this, e -> Timber.w(e, "handleIntent failed"));
    }
}
