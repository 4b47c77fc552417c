package jp.quavalor.popinfo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.popinfo2.IntentDispatcher;

/**
 * Receives the SDK's START_ACTIVITY intents from notification and widget taps and opens the
 * message they carry.
 */
public class PopinfoService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            IntentDispatcher.dispatch(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
