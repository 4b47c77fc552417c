/*
 * Builds a GET URL from a base and a query map, sends it over HttpsURLConnection with whatever the
 * headers map holds, and returns the status code together with the body read as UTF-8. Callers
 * fill headers after construction and before execute; buildUrl reads only its arguments, not
 * instance state.
 */
package app.net.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.net.http.b_2;

public class HttpGetRequest {
    public final String url;
    public final Map<String, String> headers;
    public final Map<String, String> queryParams;

    /**
     * Pairs are joined as key=value with & in map iteration order and appended as given. Examples:
     * base a with {x=1} gives a?x=1; a?y=2 gives a?y=2&x=1; a?y=2& gives a?y=2&x=1; an empty map
     * returns the base unchanged.
     */
    public final String buildUrl(String url, Map<String, String> queryParams) {
        StringBuilder queryBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = queryParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // null values are sent as empty strings
            queryBuilder.append(entry.getKey()).append("=").append(entry.getValue() != null ? entry.getValue() : "");
            if (iterator.hasNext()) {
                queryBuilder.append("&");
            }
        }
        String query = queryBuilder.toString();
        if (query.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                query = "&" + query;
            }
            return url + query;
        }
        return url + "?" + query;
    }

    public HttpGetRequest(String url, Map<String, String> queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        // Starts empty and mutable; execute sends the entries it holds at call time.
        headers = new HashMap<>();
    }

    public b_2 execute() throws IOException {
        HttpsURLConnection conn = null;
        InputStream is = null;

        try {
            String url = buildUrl(this.url, queryParams);
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "GET Request URL: " + url, null);
            }
            // The cast requires an https URL, since other schemes open connections that are not
            // HttpsURLConnection and fail here.
            conn = (HttpsURLConnection)(new URL(url).openConnection());
            // Both timeouts are 10 seconds; expiry surfaces as an IOException from connect or from
            // reading.
            conn.setReadTimeout(10000);      //タイムアウト ミリ秒
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");   // HTTPメソッドのセット
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();
            // For status 400 or above HttpURLConnection throws from getInputStream, so those
            // responses leave as an IOException instead of a result.
            int responseCode = conn.getResponseCode();          // レスポンスコードの抽出
            is = conn.getInputStream();        // レスポンスの取得
            String body = null;
            if (is != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int DEFAULT_BUFFER_SIZE = 1024 * 8;         // 8kバッファ
                char[] buffer = new char[DEFAULT_BUFFER_SIZE];
                StringBuilder contentBuffer = new StringBuilder();
                int size;
                while ((size = reader.read(buffer)) != -1) {
                    contentBuffer.append(buffer, 0, size);
                }
                body = contentBuffer.toString();
            }
            return new b_2(responseCode, body);
        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
