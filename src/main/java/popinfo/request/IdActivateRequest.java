/*
 * Activates an activation id with the push service. It posts to a URL built from the configured
 * app id and the id, then saves the response's latest_wakeup_time in preferences for later
 * requests. A response without that field becomes a ResponseParseException, and success returns
 * true.
 */
package popinfo.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;
import app.core.PopinfoHelper;
import jp.quavalor.popinfo.sdk.exception.ResponseParseException;
import lombok.SneakyThrows;
import api.ApiRequest;

public class IdActivateRequest extends ApiRequest {
    public String activationId;
    public JSONObject response;

    public IdActivateRequest(Context context, String activationId) {
        super(context);
        this.activationId = activationId;
    }

    @Override
    @SneakyThrows
    public Object execute(Context context) {
        String appId = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
        // The template passes through replaceDomain before formatting, so only the two %s slots
        // are filled afterwards.
        String url = String.format(PopinfoHelper.replaceDomain(context, "https://users.push-api.example/api/3.0/users/id_activate/android/%s/%s/"), appId, activationId);
        response = postJson(url, null);
        try {
            String time = response.getString("latest_wakeup_time");
            PrefsStore.putString(context, "popinfo_latest_wakeup_time", time);
        }
        catch (JSONException e) {
            throw new ResponseParseException(e);
        }
        return true;
    }
}
