/*
 * Sends one request to the URL with redirects turned off and gives the callback the response's
 * Location header.
 */
package app.popinfo2;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves the target of a redirect without following it.
 */
public class RedirectResolver extends CallbackTask<String>
{
    public final String url;

    public RedirectResolver(jp.quavalor.popinfo.sdk.PopinfoCallback callback, String url) {
        super(callback);
        this.url = url;
    }

    @Override // android.os.AsyncTask
    public String doInBackground(Object... params) {
        String location = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.connect();
            // The result is null when the response has no Location header or when opening,
            // connecting or parsing the URL throws; the finally block closes the connection in
            // every case.
            location = httpURLConnection.getHeaderField("Location");
        } catch (Exception e) {
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return location;
    }
}
