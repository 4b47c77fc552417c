/*
 * Reports detected triggers to the server and records the server's verdicts locally. The
 * constructor turns a map of info id to candidate event into a triggers array plus a Tokyo-time
 * timestamp. execute posts that payload and returns the parsed reply, which onResult walks to
 * write rows into the trigger database inside one transaction.
 */
package popinfo.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;
import app.core.PopinfoHelper;
import app.popinfo.wifi.TriggerCandidate;
import app.popinfo.wifi.TriggerDbHelper;
import jp.quavalor.popinfo.sdk.exception.ResponseParseException;
import lombok.SneakyThrows;
import api.ApiRequest;

/**
 * トリガー送信API のリクエスト
 */
public class TriggerSendRequest extends ApiRequest {
    /**
     * Built in the constructor and posted as-is by execute.
     */
    public JSONObject payload = new JSONObject();

    /**
     * コンストラクタ
     *
     * @param context 固有のコンテキスト
     * @param events  イベントの情報を含むデータ
     */
    public TriggerSendRequest(Context context, HashMap<Long, TriggerCandidate> events)
            throws JSONException {
        super(context);
        JSONArray output = new JSONArray();
        // Each map entry gives one array element, e.g. key 42 gives {"info_id":42,"event":...};
        // HashMap iteration order is unspecified, so the array order is too.
        for (Map.Entry<Long, TriggerCandidate> entry : events.entrySet()) {
            JSONObject j = new JSONObject();
            j.put("info_id", entry.getKey());
            j.put("event", entry.getValue().toJson());
            output.put(j);
        }
        payload.put("triggers", output);
        payload.put(
                "timestamp",
                DateFormat.format("yyyy/MM/dd kk:mm:ss",
                        Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))).toString());
    }

    @Override
    @SneakyThrows
    public Object execute(Context context) {
        // Locks on the request object so concurrent execute calls on the same instance post one at
        // a time.
        synchronized (this) {
            String appToken = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
            String popinfoId = PrefsStore.getPopinfoId(context);
            String url = PopinfoHelper.replaceDomain(context, "https://users.push-api.example/api/3.0/trigger/send/android/%s/%s/");
            url = String.format(url, appToken, popinfoId);
            return readJson(post(url, payload, 20000, 20000));
        }
    }

    @Override
    @SneakyThrows
    public void onResult(Context context, Object result) {
        JSONObject resultObj = (JSONObject) result;
        SQLiteDatabase db = null;
        try {
            db = TriggerDbHelper.getWritableDb(context);
            db.beginTransaction();

            JSONArray progress = resultObj.getJSONArray("processed");
            for (int i = 0, size = progress.length(); i < size; ++i) {
                JSONObject p = progress.getJSONObject(i);
                ContentValues item = new ContentValues();
                item.put("info_id", p.getLong("info_id"));
                long start = 0;
                String status = p.getString("status");
                // The status string doubles as the table name passed to replaceOrThrow, so only
                // these two values reach the database.
                if ("sent".equals(status)) {
                    status = "sent";
                }
                else if ("do_not_retry".equals(status)) {
                    status = "do_not_retry";
                    start = System.currentTimeMillis();
                    item.put("start", start);
                    // The window ends interval seconds after start, e.g. interval 300 gives end =
                    // start + 300000 ms.
                    item.put("end", start + (1000L * p.getInt("interval")));
                }
                else {
                    continue; // それ以外のステータスは何もしない
                }
                // replaceOrThrow replaces a row that clashes on a unique key instead of failing on
                // the conflict.
                db.replaceOrThrow(status, null, item);
            }
            // Reached only when every processed entry was handled; after an SQLiteException the
            // transaction stays unmarked, so endTransaction rolls back every row written so far.
            db.setTransactionSuccessful();
        }
        catch (SQLiteException e) {
            // do nothing
        }
        catch (JSONException e) {
            throw new ResponseParseException(e);
        }
        finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
}
