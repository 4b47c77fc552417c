package tracking;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.core.PopinfoHelper;
import app.popinfo.PopinfoDatabase;
import app.popinfo2.SensorSettings;
import jp.quavalor.popinfo.sdk.PopinfoJobService;
import popinfo.request.EventLogTask;

/**
 * The push SDK's event log. Events are kept in the events table of PopinfoDatabase and sent to
 * the event/log API in one batch, hourly by the EVENT_SEND alarm or at once by flush.
 */
public final class EventTracker {
    public static boolean isTrackingEnabled(Context context) {
        return SensorSettings.isEventTrackingEnabled(context);
    }

    /**
     * Stores one event and has the SDK's job check it against the in-app conditions; params is JSON
     * object text (see buildParams) or null. Nothing is stored or checked while event tracking is off.
     */
    public static void track(Context context, String eventName, String params) {
        if (!isTrackingEnabled(context)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", eventName);
        if (params != null) {
            values.put("value", params);
        }
        values.put("timestamp", System.currentTimeMillis());
        try {
            PopinfoDatabase.getInstance(context).getWritableDatabase().insert("events", null, values);
        } catch (SQLiteException e) {
        }
        // The event is checked against the in-app message conditions (CHECK_CONDITION).
        Intent check = new Intent("jp.quavalor.popinfo.sdk.action.CHECK_CONDITION");
        check.putExtra("event_trigger", eventName);
        PopinfoJobService.enqueue(context, check);
    }

    /**
     * {"key":"value",...} from the pairs, or null when a key is null.
     */
    public static String buildParams(List<? extends Pair<String, ?>> params) {
        JSONObject json = new JSONObject();
        try {
            for (Pair<String, ?> pair : params) {
                json.put(pair.first, pair.second);
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    public static String buildParams(String key, Object value) {
        return buildParams(Collections.singletonList(new Pair<String, Object>(key, value)));
    }

    /**
     * Sends the stored events now, from the SDK's job; trigger names the reason.
     */
    public static void flush(Context context, String trigger) {
        Intent intent = new Intent("jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        intent.putExtra("trigger", trigger);
        PopinfoJobService.enqueue(context, intent);
    }

    /**
     * Posts every stored event as {"events":[{"name","value","timestamp"}]} and deletes the sent
     * ones. Needs a popinfo id; a failed post keeps them for the next try.
     */
    public static void sendEvents(Context context, Intent intent) {
        if (!PopinfoHelper.isRegistered(context)) {
            return;
        }
        String trigger = intent.getStringExtra("trigger");
        if (trigger == null) {
            trigger = "timer";
        }
        JSONArray events = new JSONArray();
        long lastId = -1L;
        try {
            SQLiteDatabase db = PopinfoDatabase.getInstance(context).getWritableDatabase();
            Cursor cursor = db.query("events", null, null, null, null, null, "id ASC");
            try {
                while (cursor.moveToNext()) {
                    JSONObject event = new JSONObject();
                    event.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    event.put("value", cursor.getString(cursor.getColumnIndexOrThrow("value")));
                    event.put("timestamp", cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                    events.put(event);
                    lastId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
            } finally {
                cursor.close();
            }
            if (events.length() == 0) {
                return;
            }
            JSONObject body = new JSONObject();
            body.put("events", events);
            new EventLogTask(context, body, trigger).execute();
            db.delete("events", "id <= ?", new String[]{String.valueOf(lastId)});
        } catch (SQLiteException | JSONException | IOException e) {
        }
    }
}
