package push;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import api.ApiRequest;
import app.core.PopinfoHelper;
import app.popinfo.PrefsStore;

public final class PushUtils {
    /**
     * Sets the user's segment values on the push server, e.g. {"1663": ["38013"]} sets key 1663
     * to value 38013; users/status then reports them as set. Blocking, so call it off the main
     * thread. False when the SDK has no popinfo id yet or the server refused.
     */
    public static boolean setUserSegments(Context context, Map<String, String[]> segments) {
        if (!PopinfoHelper.isRegistered(context)) {
            return false;
        }
        try {
            final JSONObject body = new JSONObject();
            JSONObject values = new JSONObject();
            for (Map.Entry<String, String[]> entry : segments.entrySet()) {
                values.put(entry.getKey(), new JSONArray(Arrays.asList(entry.getValue())));
            }
            body.put("segments", values);
            new ApiRequest(context) {
                @Override
                public Object execute(Context context) {
                    String url = PopinfoHelper.replaceDomain(context, "https://users.push-api.example/api/3.0/users/segment/android/%s/");
                    return postJson(String.format(url, PrefsStore.getPopinfoId(context)), body);
                }
            }.execute();
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
