/*
 * Popup activity that announces one message. onPopup picks the lock-screen or the normal layout,
 * fills in the app label, the message icon and the title, and wires two buttons: finish to a
 * FinishClickListener, and show to a ShowClickListener given the message id. The lifecycle
 * overrides only call through to the base class.
 */
package jp.quavalor.popinfo.sdk;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;

import app.popinfo.PopinfoUtils;

import ui.FinishClickListener;
import ui.ShowClickListener;

public final class PopinfoPopup extends PopinfoBasePopup {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPopup(boolean isLockScreen, long id, String title, String icon) {

        if(isLockScreen) {
            Window window = this.getWindow();
            // On the lock screen, the window turns the display on and appears over the keyguard,
            // so the popup is seen without unlocking first.
            int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            window.addFlags(flags);

            this.setContentView(R$layout.popinfo_popup_lockscreen);
        }
        else {
            this.setContentView(R$layout.popinfo_popup);
        }

        TextView tv = (TextView)this.findViewById(R$id.app_name);
        PackageManager packageManager = getPackageManager();
        // The label shown is the host app's own name from its application info.
        CharSequence appName = packageManager.getApplicationLabel(getApplicationInfo());
        tv.setText(appName);

        ImageView popup = (ImageView)findViewById(R$id.icon);
        // Loading the icon is left to PopinfoUtils, which gets the icon string unchanged.
        PopinfoUtils.loadIcon(this, popup, icon);

        TextView view = (TextView)findViewById(R$id.message);
        view.setText(title);

        Button finish = (Button)findViewById(R$id.finish);
        finish.setOnClickListener(new FinishClickListener(this));

        Button show = (Button)findViewById(R$id.show);
        show.setOnClickListener(new ShowClickListener(this, id));
    }
}
