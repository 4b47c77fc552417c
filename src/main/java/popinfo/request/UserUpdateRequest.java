/*
 * Sends user settings to the server together with the saved latest wakeup time. Each constructor
 * builds the JSON body and, through storeSendValue, prepares a merged copy of the four enabled
 * flags. execute posts the body and saves that copy as popinfo_old_send_value only when the post
 * succeeds. An E22049 API error either triggers a timestamp broadcast or deactivates the service,
 * depending on broadcastOnFailure, and the error is always rethrown.
 */
package popinfo.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.popinfo.KeyValuePair;
import app.popinfo.PrefsStore;
import app.popinfo.PopinfoUtils;
import app.core.PopinfoHelper;
import app.popinfo.util.DeviceHelper;
import jp.quavalor.popinfo.sdk.exception.ApiErrorException;
import lombok.SneakyThrows;
import api.ApiRequest;

/**
 * ユーザーセッション更新APIのリクエスト
 */
public class UserUpdateRequest extends ApiRequest {
    public JSONObject body;
    /**
     * JSON text of the last sent enabled flags merged with this request's flags; null until
     * storeSendValue runs with a non-null body.
     */
    public String oldSendValue;
    /** エラー発生時にブロードキャストを送信する場合オプションオン */
    public boolean broadcastOnFailure = false;

    /**
     * コンストラクタ
     * @param context 固有のコンテキスト
     * @param settings 送信する値の一覧
     */
    @SneakyThrows
    public UserUpdateRequest(Context context, List<KeyValuePair> settings, boolean broadcastOnFailure) throws JSONException {
        super(context);
        this.broadcastOnFailure = broadcastOnFailure;
        body = new JSONObject();
        if (settings != null) {
            // Each pair becomes one body field, and a later pair with the same key overwrites an
            // earlier one.
            for (Pair<String, Object> item : settings) {
                body.put(item.first, item.second);
            }
        }
        // 固定で最終ウェイクアップ時刻をつける
        String lastWakeUpTime = PrefsStore.getStringOrNull(context, "popinfo_latest_wakeup_time");
        if (lastWakeUpTime == null) {
            // A missing wakeup time is sent as the string "0".
            lastWakeUpTime = "0";
        }
        body.put("latest_wakeup_time", lastWakeUpTime);
        storeSendValue(context, body);
    }

    /**
     * Single-field variant; broadcastOnFailure stays false, so an E22049 error here always
     * deactivates.
     */
    public UserUpdateRequest(Context context, String key, Object value) throws JSONException {
        super(context);
        body = new JSONObject();
        body.put(key, value);
        // 固定で最終ウェイクアップ時刻をつける
        String lastWakeUpTime = PrefsStore.getStringOrNull(context, "popinfo_latest_wakeup_time");
        if (lastWakeUpTime == null) {
            lastWakeUpTime = "0";
        }
        body.put("latest_wakeup_time", lastWakeUpTime);
        storeSendValue(context, body);
    }

    @Override
    @SneakyThrows
    public Object execute(Context context) {
        String userId = PrefsStore.getPopinfoId(context);
        String url = PopinfoHelper.replaceDomain(context, "https://users.push-api.example/api/3.0/users/update/android/%s/");
        url = String.format(url, userId);
        try {
            readJson(post(url, body, 20000, 20000));

            // Saved only after readJson returns without throwing, so a failed update keeps the
            // previous flags for the next merge.
            if (!TextUtils.isEmpty(oldSendValue)) {
                PrefsStore.putString(context, "popinfo_old_send_value", oldSendValue);
            }
        }  catch (IOException e) {
            // Every IOException is rethrown below; only an ApiErrorException with code E22049 gets
            // this extra handling.
            if (e instanceof ApiErrorException && "E22049".equals(((ApiErrorException)e).getErrorCode())) {
                if (broadcastOnFailure) {
                    PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.GET_TIME_STAMP");
                }
                else {
                    // Marks the service inactive and cancels all its alarms instead of
                    // broadcasting.
                    PrefsStore.putBoolean(context, "popinfo_active", false);
                    DeviceHelper.cancelAllAlarms(context);
                }
            }
            throw e;
        }
        return null;
    }

    /**
     * 最後に更新を行った情報を保存する
     */
    @SneakyThrows
    public final void storeSendValue(Context context, JSONObject json) {
        if (json == null) {
            return;
        }

        // Starts from the previously sent flags, e.g. saved {"push_enabled":true} and a body with
        // wifi_enabled false give {"push_enabled":true,"wifi_enabled":false}; other body fields
        // are not copied.
        String oldSendValueString = PrefsStore.getStringOrNull(context, "popinfo_old_send_value");
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(oldSendValueString)) {
            result = new JSONObject(oldSendValueString);
        }

        if (json.has("push_enabled")) {
            result.put("push_enabled", json.get("push_enabled"));
        }

        if (json.has("location_enabled")) {
            result.put("location_enabled", json.get("location_enabled"));
        }

        if (json.has("wifi_enabled")) {
            result.put("wifi_enabled", json.get("wifi_enabled"));
        }

        if (json.has("bluetooth_enabled")) {
            result.put("bluetooth_enabled", json.get("bluetooth_enabled"));
        }

        oldSendValue = result.toString();
    }
}
