/*
 * Base for the SDK's background tasks: a subclass computes a value in doInBackground, and
 * onPostExecute, which AsyncTask runs on the main thread, passes that value to the stored
 * callback's onResult.
 */
package app.popinfo2;

import android.os.AsyncTask;

/**
 * AsyncTask that hands its result to a callback on the main thread.
 */
public abstract class CallbackTask<T> extends AsyncTask<Object, Integer, T> {
    public jp.quavalor.popinfo.sdk.PopinfoCallback callback;

    public CallbackTask(jp.quavalor.popinfo.sdk.PopinfoCallback callback) {
        this.callback = callback;
    }

    @Override // android.os.AsyncTask
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override // android.os.AsyncTask
    public void onCancelled() {
        super.onCancelled();
        // getClass() on the callback throws NullPointerException when the callback is null;
        // onPreExecute does the same.
        this.callback.getClass();
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(T t) {
        super.onPostExecute(t);
        this.callback.onResult(t);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.callback.getClass();
    }
}
