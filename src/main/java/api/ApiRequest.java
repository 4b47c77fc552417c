package api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.quavalor.popinfo.sdk.exception.ApiErrorException;
import jp.quavalor.popinfo.sdk.exception.ResponseParseException;

/**
 * Base of the push SDK's server requests. A subclass builds its URL and body in execute(Context)
 * with the HTTP helpers here; execute() runs it and hands a non-null result to the result hooks.
 * Both hook sets are offered, handleResult/saveLastModified/applyLastModified and
 * onResult/onResponse/onPrepare; a subclass overrides the set it uses.
 * An error answer (status 400 or more) becomes an ApiErrorException when its body is
 * {"error":{"code":...,"message":...}}, else a plain IOException. A 304 or an empty body gives a
 * null result. The HTTP helpers throw their IOException without declaring it.
 */
public abstract class ApiRequest {
    public static final int DEFAULT_TIMEOUT = 20000;

    public final Context context;
    public final Context appContext;

    public ApiRequest(Context context) {
        this.context = context;
        this.appContext = context;
    }

    public abstract Object execute(Context context) throws IOException;

    public Object execute() throws IOException {
        Object result = execute(context);
        if (result != null) {
            handleResult(context, result);
            onResult(context, result);
        }
        return result;
    }

    public void send() throws IOException {
        execute();
    }

    /**
     * Same as execute(), but an IOException is thrown without being declared.
     */
    public Object fetch() {
        try {
            return execute();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void handleResult(Context context, Object result) {
    }

    public void saveLastModified(HttpURLConnection connection) {
    }

    public void applyLastModified(HttpURLConnection connection) {
    }

    public void onResult(Context context, Object result) {
    }

    public void onResponse(HttpURLConnection connection) {
    }

    public void onPrepare(HttpURLConnection connection) {
    }

    protected JSONObject getJson(String url) {
        return getJsonWithTimeout(url, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    protected JSONObject getJsonWithTimeout(String url, int connectTimeout, int readTimeout) {
        try {
            return readJson(request("GET", url, null, connectTimeout, readTimeout));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    protected String getText(String url, int connectTimeout, int readTimeout) {
        try {
            return request("GET", url, null, connectTimeout, readTimeout);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    protected JSONObject postJson(String url, JSONObject body) {
        return postJsonWithTimeout(url, body, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    protected JSONObject postJsonWithTimeout(String url, JSONObject body, int connectTimeout, int readTimeout) {
        try {
            return readJson(post(url, body, connectTimeout, readTimeout));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    protected String post(String url, JSONObject body, int connectTimeout, int readTimeout) throws IOException {
        return request("POST", url, body, connectTimeout, readTimeout);
    }

    /**
     * null or empty text gives null.
     */
    protected JSONObject readJson(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new ResponseParseException(e);
        }
    }

    /**
     * The "result" object of a response, or null when there is none.
     */
    protected JSONObject extractResult(JSONObject response) {
        return response == null ? null : response.optJSONObject("result");
    }

    private String request(String method, String url, JSONObject body, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            applyLastModified(connection);
            onPrepare(connection);
            if ("POST".equals(method)) {
                byte[] bytes = (body == null ? "" : body.toString()).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return null;
            }
            String text = readAll(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (status >= 400) {
                throw toError(status, text);
            }
            saveLastModified(connection);
            onResponse(connection);
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static IOException toError(int status, String text) {
        try {
            JSONObject error = new JSONObject(text).getJSONObject("error");
            return new ApiErrorException(error.getString("code"), error.optString("message"));
        } catch (JSONException | NullPointerException e) {
            return new IOException("HTTP " + status);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
