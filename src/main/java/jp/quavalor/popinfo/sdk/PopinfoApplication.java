package jp.quavalor.popinfo.sdk;

import android.app.Application;

import util.KotlinIntrinsics;

public class PopinfoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        KotlinIntrinsics.initialize(this);
    }
}
