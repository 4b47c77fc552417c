package app.popinfo.wifi;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An iBeacon sighting used as a trigger candidate, with uuid, major, minor and rssi taken from a
 * parsed advertisement.
 */
public final class IBeaconInfo extends TriggerCandidate {

    public int major;
    public int minor;
    public int rssi;
    public String uuid;

    /**
     * Each returned id maps to this instance. A database error yields an empty map, and no matches
     * also yield an empty map.
     */
    public HashMap<Long, TriggerCandidate> findUnsent(Context context) {
        HashMap<Long, TriggerCandidate> infoIds = new HashMap<Long, TriggerCandidate>();

        Cursor c = null;
        try {
            TriggerDbHelper dbHelper = TriggerDbHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            long currentTime = System.currentTimeMillis();
            // A NULL major or minor acts as a wildcard, so rows match at uuid, uuid+major or
            // uuid+major+minor level. The stored rssi is a threshold, so a row at -70 matches a
            // reading of -60 but not -80. Rows already sent, or inside an active do_not_retry
            // window at currentTime, are excluded.
            c = db.rawQuery(
                    "SELECT * FROM ibeacon" +
                    " LEFT JOIN sent" +
                    " USING (info_id)" +
                    " LEFT JOIN do_not_retry" +
                    " USING (info_id)" +
                    " WHERE (" +
                    "uuid = ? AND major IS NULL AND minor IS NULL AND rssi <= ?" +
                    " OR uuid = ? AND major = ? AND minor IS NULL AND rssi <= ?" +
                    " OR uuid = ? AND major = ? AND minor = ? AND rssi <= ?" +
                    ")" +
                    " AND sent.info_id IS NULL" +
                    " AND (do_not_retry.info_id IS NULL OR ? NOT BETWEEN start AND end)",
                    new String[] {
                        uuid, String.valueOf(rssi),
                        uuid, String.valueOf(major), String.valueOf(rssi),
                        uuid, String.valueOf(major), String.valueOf(minor), String.valueOf(rssi),
                        String.valueOf(currentTime),
                    });
            while (c.moveToNext()) {
                long infoId = c.getLong(c.getColumnIndex("info_id"));
                infoIds.put(infoId, this);
            }
        } catch (final SQLException e) {
            return new HashMap<Long, TriggerCandidate>();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return infoIds;
    }

    @Override
    public String getSelection() {
        // The name is quoted by sqlEscapeString, and rssi is an int, so it is formatted directly.
        return String.format("name_type = %s AND rssi <= %d",
                DatabaseUtils.sqlEscapeString(uuid + "_iBeacon"), rssi);
    }

    @Override
    public String getType() {
        return "bluetooth";
    }

    @Override
    public String toQuery() {
        try {
            // Only uuid needs URL encoding, since major and minor are ints. The result is null if
            // UTF-8 is unavailable.
            return "minor=" + minor + "&major=" + major + "&uuid=" +
                    URLEncoder.encode(uuid, "UTF-8") + "&type=iBeacon";
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("type", "iBeacon");
        data.put("uuid", uuid);
        data.put("major", major);
        data.put("minor", minor);
        data.put("rssi", rssi);
        return data;
    }
}
