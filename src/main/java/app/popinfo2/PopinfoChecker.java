/*
 * Tells the callback whether the local database holds a record for the key. With no popinfo id or
 * an inactive SDK it answers false at once on the calling thread; otherwise it looks the key up on
 * a background thread and answers on the main thread.
 */
package app.popinfo2;

import android.content.Context;
import android.text.TextUtils;

import storage.DbUtils;
import app.popinfo.PrefsStore;

public final class PopinfoChecker
{
    public static void checkRegistration(final Context context, final String key, jp.quavalor.popinfo.sdk.PopinfoCallback callback) {
        if (TextUtils.isEmpty(PrefsStore.getPopinfoId(context)) || !SdkInitializer.isActive(context)) {
            callback.onResult(Boolean.FALSE);
        } else {
            new CallbackTask<Boolean>(callback) {
                @Override // android.os.AsyncTask
                public Boolean doInBackground(Object... params) {
                    return Boolean.valueOf(DbUtils.find(context, key) != null);
                }
            }.execute();
        }
    }
}
