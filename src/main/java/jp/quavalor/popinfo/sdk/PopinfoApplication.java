/*
 * Application subclass whose onCreate lets the framework finish its own setup and then passes
 * itself to SdkInitializer.init.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Application;

import app.popinfo2.SdkInitializer;

public class PopinfoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SdkInitializer.init(this);
    }
}
