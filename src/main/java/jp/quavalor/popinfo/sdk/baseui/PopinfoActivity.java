package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Base of the SDK's screens. currentDialog is the progress dialog a screen shows while it loads;
 * it is shared so a background task can end it.
 */
public class PopinfoActivity extends Activity {
    public static AlertDialog currentDialog;

    /**
     * Closes and forgets the current progress dialog, if any.
     */
    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = null;
        }
    }

    /**
     * Called from onResume; a screen refreshes what it shows here.
     */
    public void refreshOnResume() {
    }
}
