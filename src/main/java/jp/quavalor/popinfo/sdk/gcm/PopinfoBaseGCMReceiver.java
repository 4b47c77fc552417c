/*
 * Forwards a received broadcast to PopinfoJobService.enqueue when the app config marks both GCM
 * and push as in use; a null intent, or either flag off, drops it.
 */
package jp.quavalor.popinfo.sdk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quavalor.popinfo.sdk.PopinfoJobService;

import app.popinfo.ConfigReader;

public class PopinfoBaseGCMReceiver extends BroadcastReceiver {

    public PopinfoBaseGCMReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (ConfigReader.getMetaBoolean(context, "POPINFO_USES_GCM") && ConfigReader.usesPush(context)) {
            intent.getAction();
            PopinfoJobService.enqueue(context, intent);
        }
    }

}
