/*
 * Synchronises trigger data with the server for one of two kinds fixed at construction. Kind 0
 * downloads the trigger list with an If-Modified-Since header and, when its hash differs from the
 * saved one, replaces the wifi, blu300 and ibeacon tables with the new entries. Any other kind
 * fetches a server time and stores it as the latest wakeup time. execute fetches the JSON and
 * onResult applies it, while onPrepare and onResponse pass the Last-Modified value through
 * preferences around the HTTP call.
 */
package popinfo.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;
import app.core.PopinfoHelper;
import app.popinfo.wifi.TriggerDbHelper;
import jp.quavalor.popinfo.sdk.exception.ResponseParseException;
import lombok.SneakyThrows;
import api.ApiRequest;
import storage.DbUtils;

public class TriggerSyncRequest extends ApiRequest {
    /**
     * Kind value that selects the trigger-list sync; every other kind value takes the timestamp
     * path in each switch.
     */
    private final static int SYNC_TRIGGER_LIST = 0;
    public final int kind;

    public TriggerSyncRequest(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    public JSONObject fetchTriggers(Context context) {
        switch (kind) {
            case SYNC_TRIGGER_LIST:
                String appId = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
                String popinfoId = PrefsStore.getPopinfoId(context);
                // The list is a static .json file on a separate host, with the popinfo id sent as
                // a query parameter.
                return getJson(
                        String.format(PopinfoHelper.replaceDomain(context,
                                "https://static.push-api.example/api/3.0/trigger/list/android/%s.json?popinfo_id=%s"), appId, popinfoId));
            default :
                popinfoId = PrefsStore.getPopinfoId(context);
                appId = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
                String url = String.format(PopinfoHelper.replaceDomain(context,
                        "https://users.push-api.example/api/3.0/users/timestamp/android/%s/%s/"), appId, popinfoId);
                return getJson(url);
        }
    }

    @SneakyThrows
    public void applyResponse(Context context, JSONObject data) {
        switch (kind) {
            case SYNC_TRIGGER_LIST: applyTriggerData(context, data);
                break;
            default : try {
                // The time field is saved under the same key that IdActivateRequest writes and
                // UserUpdateRequest sends.
                String since = data.getString("time");
                PrefsStore.putString(context, "popinfo_latest_wakeup_time", since);
            }
            catch (JSONException e) {
                throw new ResponseParseException(e);
            }
                break;
        }
    }

    @SneakyThrows
    private void applyTriggerData(Context context, JSONObject data) {
        List<ContentValues> wifiTriggers = new ArrayList<ContentValues>();
        List<ContentValues> blu300Triggers = new ArrayList<ContentValues>();
        List<ContentValues> ibeaconTriggers = new ArrayList<ContentValues>();

        String hash;
        try {
            hash = data.getString("hash");
            // An unchanged hash means the stored triggers already match this list, so nothing is
            // parsed or written.
            if (TextUtils.equals(hash, PrefsStore.getStringOrNull(context, "popinfo_last_trigger_list_hash"))) {
                return;
            }

            JSONArray infos = data.getJSONArray("infos");
            for (int i = 0, size = infos.length(); i < size; ++i) {
                JSONObject info = infos.getJSONObject(i);
                long infoId = info.getLong("info_id");
                // An info can carry several watch entries, and each entry becomes one row tagged
                // with the info's id, in the table matching its type.
                JSONArray watch = info.getJSONArray("watch");
                for (int j = 0, jSize = watch.length(); j < jSize; ++j) {
                    JSONObject trigger = watch.getJSONObject(j);
                    String type = trigger.getString("type");
                    ContentValues cv = new ContentValues();
                    cv.put("info_id", infoId);

                    // Types other than WiFi, BLU300 and iBeacon build a row that is never added,
                    // so they are skipped.
                    if (type.equals("WiFi")) {
                        if (trigger.has("essid")) {
                            cv.put("essid", trigger.getString("essid"));
                        }
                        if (trigger.has("bssid")) {
                            // BSSIDs are stored lower-cased, e.g. AA:BB:CC:DD:EE:FF becomes
                            // aa:bb:cc:dd:ee:ff.
                            cv.put("bssid", trigger.getString("bssid").toLowerCase());
                        }
                        // A missing rssi is stored as -1000 instead of being left out; the same
                        // default applies in every table.
                        cv.put("rssi", trigger.has("rssi") ? trigger.getInt("rssi") : -1000);
                        wifiTriggers.add(cv);
                    }
                    if (type.equals("BLU300")) {
                        // decrypt_key is required: a BLU300 entry without it throws JSONException,
                        // and the whole list is rejected before the database is touched.
                        cv.put("decrypt_key", trigger.getString("decrypt_key"));
                        if (trigger.has("device_id")) {
                            cv.put("device_id", trigger.getString("device_id"));
                        }
                        cv.put("rssi", trigger.has("rssi") ? trigger.getInt("rssi") : -1000);
                        blu300Triggers.add(cv);
                    }
                    else if (type.equals("iBeacon")) {
                        // uuid is likewise required and lower-cased; major and minor are kept as
                        // strings when present.
                        cv.put("uuid", trigger.getString("uuid").toLowerCase());
                        if (trigger.has("major")) {
                            cv.put("major", trigger.getString("major"));
                        }
                        if (trigger.has("minor")) {
                            cv.put("minor", trigger.getString("minor"));
                        }
                        cv.put("rssi", trigger.has("rssi") ? trigger.getInt("rssi") : -1000);
                        ibeaconTriggers.add(cv);
                    }
                }
            }
        }
        catch (JSONException e) {
            throw new ResponseParseException(e);
        }
        //↑は先にパースしちゃう

        SQLiteDatabase db = null;
        try {
            // Parsing finished above, so a malformed list never clears the tables; the deletes and
            // inserts share one transaction, so a failure part way rolls back to the old set.
            db = TriggerDbHelper.getWritableDb(context);
            db.beginTransaction();

            // 削除する
            db.delete("wifi", null, null);
            db.delete("blu300", null, null);
            db.delete("ibeacon", null, null);

            // データベースに追加
            DbUtils.insertAll(db, "wifi", wifiTriggers);
            DbUtils.insertAll(db, "blu300", blu300Triggers);
            DbUtils.insertAll(db, "ibeacon", ibeaconTriggers);

            db.setTransactionSuccessful();

            // The hash is saved only after the writes succeed, so a failed write keeps the old
            // hash and the same list is applied again next time.
            PrefsStore.putString(context, "popinfo_last_trigger_list_hash", hash);
        }
        catch (SQLiteException e) {
            // Forget Last-Modified so the next request fetches the full list again
            PrefsStore.putLong(context, "popinfo_last_modified_trigger_list", 0);
        }
        finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    @Override
    public Object execute(Context context) {
        switch (kind) {
            // Both kinds go through fetchTriggers, which chooses the URL by kind.
            case SYNC_TRIGGER_LIST : return fetchTriggers(context);
            default : return fetchTriggers(context);
        }
    }

    @Override
    public void onResult(Context context, Object result) {
        switch (kind) {
            // The result is the JSONObject returned by execute; applyResponse branches by kind
            // again.
            case SYNC_TRIGGER_LIST : applyResponse(context, (JSONObject) result);
                break;
            default : applyResponse(context, (JSONObject) result);
                break;
        }
    }

    @Override
    public void onResponse(HttpURLConnection connection) {
        switch (kind) {
            default: // nop
                break;
            case SYNC_TRIGGER_LIST : {
                long lastModified = connection.getLastModified();
                // getLastModified returns 0 when the header is absent, and in that case the
                // previously saved value is kept.
                if (lastModified != 0) {
                    PrefsStore.putLong((Context) appContext, "popinfo_last_modified_trigger_list", lastModified);
                }
            }
            break;
        }
    }

    @Override
    public void onPrepare(HttpURLConnection connection) {
        switch (kind) {
            default: // nop
                break;
            case SYNC_TRIGGER_LIST : {
                long lastModified = PrefsStore.getLong((Context) appContext,
                        "popinfo_last_modified_trigger_list");
                // Sends the value saved by onResponse so the server can answer that the list is
                // not modified.
                connection.setIfModifiedSince(lastModified);
            }
            break;
        }
    }
}
