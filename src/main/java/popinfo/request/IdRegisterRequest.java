/*
 * Registers the device and obtains its popinfo id. The constructor builds the request body from
 * the saved id_created value, and execute posts it to a URL made from the app id and user id,
 * returning the popinfo_id string from the response.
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

public class IdRegisterRequest extends ApiRequest {
    public JSONObject params;

    public IdRegisterRequest(Context context) throws JSONException {
        super(context);
        params = new JSONObject();

        String idCreated = PrefsStore.getStringOrNull(context, "popinfo_id_created");
        // If no id_created value is saved, idCreated is null and JSONObject.put removes the key,
        // so the body goes out empty.
        params.put("id_created", idCreated);
    }

    @Override
    @SneakyThrows
    public Object execute(Context context) {
        String appId = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
        String userId = PrefsStore.getUserId(context);
        String url = String.format(PopinfoHelper.replaceDomain(context, "https://users.push-api.example/api/3.0/users/id_register/android/%s/%s/"), appId, userId);
        JSONObject response = postJson(url, params);
        try {
            return response.getString("popinfo_id");
        }
        catch (JSONException e) {
            throw new ResponseParseException(e);
        }
    }
}
