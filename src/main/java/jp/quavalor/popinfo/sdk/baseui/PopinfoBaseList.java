/*
 * Base screen for the message list. It asks for a registration check on creation and whenever an
 * update broadcast arrives, and passes the result to subclass hooks. Appear and disappear events
 * are tracked on resume and pause, but not when the activity is being recreated for a
 * configuration change. The update receiver exists only while the activity is resumed: it is
 * registered in onResume and unregistered in onPause.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import jp.quavalor.popinfo.sdk.PopinfoCallback;

import app.popinfo2.PopinfoChecker;

import tracking.EventTracker;

public class PopinfoBaseList extends PopinfoActivity {
    /**
     * Non-null only between onResume and onPause.
     */
    public BroadcastReceiver updateReceiver;
    /**
     * Static so that the value set in one instance's onPause is still there for the new instance's
     * onResume after recreation. On a rotation it is non-zero, so neither disappear nor appear is
     * tracked. It starts at 0, so the first resume tracks appear.
     */
    public static int changingConfigurations;

    /**
     * Hook that gets the registration check result. The cast to Boolean means the callback value
     * must be a non-null Boolean.
     */
    public void onListBaseUi(boolean isFirst) {
    }

    public void onListUpdate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PopinfoChecker.checkRegistration(this, "listBaseUi", new PopinfoCallback() {
            @Override
            public void onResult(Object value) {
                PopinfoBaseList.this.onListBaseUi((Boolean) value);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        changingConfigurations = getChangingConfigurations();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.list.disappear", null);
        }

        if (this.updateReceiver != null) {
            // Setting the field to null keeps a later onPause from unregistering the same receiver
            // twice.
            unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.list.appear", null);
        }

        this.updateReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // A broadcast repeats the registration check; the result is ignored and only
                // onListUpdate is called.
                PopinfoChecker.checkRegistration(PopinfoBaseList.this, "listBaseUi", new PopinfoCallback() {
                    @Override
                    public void onResult(Object value) {
                        PopinfoBaseList.this.onListUpdate();
                    }
                });
            }
        };
        // From Android 14 (targetSdk 34) a receiver for app broadcasts must say it is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            // The overload that takes a flags argument exists only from API 33, so older versions
            // fall back to the two-argument form.
            this.registerReceiver(this.updateReceiver, new IntentFilter("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.updateReceiver, new IntentFilter("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST"));
        }
    }
}
