/*
 * Turns popinfo SDK callback broadcasts into calls on four public hooks that do nothing here, so a
 * subclass overrides only the ones it needs. Each action string picks one hook. For opt-in end and
 * the two id actions, the values passed in are read from PrefsStore when the broadcast arrives,
 * not from the intent's extras, and an unmatched action is ignored.
 */
package jp.quavalor.popinfo.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.popinfo.PrefsStore;

public class PLocalBroadcastReceiver extends BroadcastReceiver {

    public PLocalBroadcastReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, which then matches no branch.
        String action = intent.getAction();
        if (TextUtils.equals(action, "jp.quavalor.popinfo.sdk.callback.onOptInStarted")) {
            this.onOptInStarted();
        } else if (TextUtils.equals(action, "jp.quavalor.popinfo.sdk.callback.onOptInEnded")) {
            boolean enabled = PrefsStore.isEnabled(context);
            boolean locationEnabled = PrefsStore.isLocationEnabled(context);
            this.onOptInEnded(enabled, locationEnabled);
        } else if (TextUtils.equals(action, "jp.quavalor.popinfo.sdk.callback.onTokenRegistered")) {
            // onTokenRegistered receives the stored popinfo id, the same value onGotPopinfoId
            // gets.
            String popinfoId = PrefsStore.getPopinfoId(context);
            this.onTokenRegistered(popinfoId);
        } else if (TextUtils.equals(action, "jp.quavalor.popinfo.sdk.callback.onGotPopinfoId")) {
            String popinfoId2 = PrefsStore.getPopinfoId(context);
            this.onGotPopinfoId(popinfoId2);
        }
    }

    public void onOptInStarted() {}

    public void onOptInEnded(boolean result, boolean locationServicesEnabled) {}

    public void onTokenRegistered(String token) {}

    public void onGotPopinfoId(String pinfoId) {}
}
