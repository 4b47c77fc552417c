package jp.jallanor.features.dynamic_link;

import android.app.Activity;
import android.os.Bundle;

import app.callbacks.DispatchingCallback;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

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
        FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
        // The launching intent is passed to getDynamicLink, and the result is tied to this
        // activity through a DispatchingCallback.
        dynamicLinks.getDynamicLink(this.getIntent()).addOnSuccessListener(this, new DispatchingCallback(this, 1)).addOnFailureListener(this, e -> Timber.w(e, "getDynamicLink failed"));
    }
}
