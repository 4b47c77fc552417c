/*
 * When the POPINFO_DEBUG meta flag is true, sends the message as a toast request to
 * PopinfoJobService and logs it at info level under the tag popinfo; otherwise it does nothing.
 */
package app.popinfo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.quavalor.popinfo.sdk.PopinfoJobService;

public final class PopinfoDebugToast {
    public static void showDebugToast(Context context, String str) {
        if (ConfigReader.getMetaBoolean(context, "POPINFO_DEBUG")) {
            Intent intent = new Intent();
            intent.setAction("jp.quavalor.popinfo.sdk.intent.TOAST");
            intent.putExtra("msg", str);
            PopinfoJobService.enqueue(context, intent);
            Log.i("popinfo", str);
        }
    }
}
