/*
 * Base popup activity. Each intent it receives, including the one it was launched with, is read
 * into a message id, a Base64-decoded message text and an icon URL. These are then handed to
 * onPopup together with whether lock-screen display is enabled. When lock-screen display is on,
 * the theme is switched first.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.popinfo.PopinfoUtils;

public class PopinfoBasePopup extends PopinfoActivity {
    public String iconUrl;
    public long messageId;
    public String message;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PopinfoUtils.isLockscreenEnabled(this)) {
            // The lock-screen theme is found by resource name in the app's package; getIdentifier
            // returns 0 if no such style exists.
            setTheme(this.getResources().getIdentifier("PopinfoLockScreen", "style", this.getPackageName()));
        }

        // Throws NumberFormatException if the "id" extra is missing or not numeric.
        this.messageId = Long.parseLong(intent.getStringExtra("id"));
        this.message = PopinfoUtils.decodeBase64(intent.getStringExtra("message"));
        this.iconUrl = intent.getStringExtra("icon");
        this.onPopup(PopinfoUtils.isLockscreenEnabled(this), this.messageId, this.message, this.iconUrl);
    }

    public void onPopup(boolean isLockScreen, long messageId, String message, String iconUrl) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before any content is set, so this comes before
        // onNewIntent lets onPopup build the view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.onNewIntent(this.getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
