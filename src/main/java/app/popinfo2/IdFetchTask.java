/*
 * Fetches a string id in the background through PopinfoSyncTask (built with argument 2) and hands
 * it to the callback; an IOException yields null.
 */
package app.popinfo2;

import android.content.Context;

import java.io.IOException;

import popinfo.request.PopinfoSyncTask;

public class IdFetchTask extends CallbackTask<String>
{
    public final Context appContext;

    public IdFetchTask(jp.quavalor.popinfo.sdk.PopinfoCallback callback, Context context) {
        super(callback);
        this.appContext = context;
    }

    @Override // android.os.AsyncTask
    public String doInBackground(Object... params) {
        String result = null;
        try {
            result = (String) new PopinfoSyncTask(this.appContext, 2).fetch();
        } catch (Exception e) {
            // fetch() may throw an IOException it does not declare
            if (!(e instanceof IOException)) {
                // Any other exception leaves doInBackground, so onPostExecute never runs; a
                // non-String result fails the cast the same way.
                throw e;
            }
        }
        return result;
    }
}
