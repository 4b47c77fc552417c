/*
 * Activity with no UI that handles an opened notification and then finishes. It reads the target
 * Intent from the "activity" extra. It continues if there is a "payload" Intent or if the target's
 * src is not "_notification". In that case it lets PopinfoHelper decide whether to start the
 * target, and then tracks a push-open event with the message id.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import app.core.PopinfoHelper;

import app.popinfo.KeyValuePair;

import tracking.EventTracker;

public class PopinfoNotificationDispatcher extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for a missing extra, so without an "activity" Intent nothing happens
        // except finish.
        if(this.getIntent().getParcelableExtra("activity") instanceof Intent) {
            Intent intent = (Intent) this.getIntent().getParcelableExtra("activity");
            String src = intent.getStringExtra("src");
            if((this.getIntent().getParcelableExtra("payload") instanceof Intent)
                || !TextUtils.equals(src, "_notification")) {
                if(PopinfoHelper.handleOpenMessage(this, intent, (Intent) this.getIntent().getParcelableExtra("payload"))) {
                    // The bitwise OR keeps the target's existing flags while adding NEW_TASK.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }

                ArrayList props = new ArrayList();
                props.add(new KeyValuePair("id", intent.getStringExtra("id")));
                props.add(new KeyValuePair("src", "notification"));
                // Tracked whether or not handleOpenMessage let the target start.
                EventTracker.track(this, "_S.push.open", EventTracker.buildParams(props));
            }
        }

        // Reached on every path, so the activity never stays on screen.
        this.finish();
    }
}
