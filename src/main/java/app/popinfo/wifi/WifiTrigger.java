/*
 * Models one scanned access point as a trigger candidate. It holds the SSID, the lowercased BSSID
 * and the signal level. findMatchingTriggers looks up the stored wifi rules that this access point
 * satisfies. The other methods render the same values as a SQL selection, a URL query, and JSON
 * for the send request.
 */
package app.popinfo.wifi;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiTrigger extends TriggerCandidate {

    /**
     * Network name exactly as the scan reported it, with no case change.
     */
    public String ssid;
    public String bssid;
    /**
     * Signal level in dBm, copied from ScanResult.level.
     */
    public int rssi;

    /**
     * Returns info_id → this for every wifi rule that matches, that has not been sent, and that is
     * outside any active do_not_retry window. A SQLException gives an empty map.
     */
    public HashMap<Long, TriggerCandidate> findMatchingTriggers(Context context) {
        Cursor cursor = null;
        try {
            long now = System.currentTimeMillis();

            // A rule can key on essid only, on bssid only, or on both. The stored rssi is a
            // minimum: a stored -70 matches a scan at -60 because -70 <= -60. Bound values are
            // text, but INTEGER column affinity converts them for the numeric comparisons.
            String sql = "SELECT * FROM wifi LEFT JOIN sent USING (info_id) "
                    + "LEFT JOIN do_not_retry USING (info_id) WHERE "
                    + "(essid = ? AND bssid IS NULL AND rssi <= ? OR essid IS NULL AND bssid = ? AND rssi <= ? OR essid = ? AND bssid = ? AND rssi <= ?) "
                    + "AND sent.info_id IS NULL AND (do_not_retry.info_id IS NULL OR ? NOT BETWEEN start AND end)";
            // The order here must follow the placeholders: ssid, rssi, bssid, rssi, ssid, bssid,
            // rssi, now.
            String[] params = {ssid, String.valueOf(rssi), bssid, String.valueOf(rssi), ssid, bssid, String.valueOf(rssi), String.valueOf(now)};

            SQLiteDatabase db = TriggerDbHelper.getInstance(context).getReadableDatabase();
            cursor = db.rawQuery(sql, params);

            HashMap<Long, TriggerCandidate> triggerCandidates = new HashMap<Long, TriggerCandidate>();
            while (cursor.moveToNext()) {
                long infoId = cursor.getLong(cursor.getColumnIndex("info_id"));
                // Every matched id points at this same object, so the send request gets this
                // access point's data for each id.
                triggerCandidates.put(infoId, this);
            }

            return triggerCandidates;
        } catch (SQLException e) {
            return new HashMap<Long, TriggerCandidate>();
        } finally {
            // The cursor is closed on the success path and on the error path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public WifiTrigger() {
        super();
    }

    public WifiTrigger(ScanResult result) {
        super();
        this.ssid = result.SSID;
        // SQLite's default = comparison is case-sensitive, so the lowercase form is what must
        // equal the stored bssid.
        this.bssid = result.BSSID.toLowerCase();
        this.rssi = result.level;
    }

    @Override
    public String getType() {
        return "wifi";
    }

    @Override
    public String getSelection() {
        String essid = ssid + "_ESSID";
        String bssid = this.bssid + "_BSSID";
        String escapedEssid = DatabaseUtils.sqlEscapeString(essid);
        String escapedBssid = DatabaseUtils.sqlEscapeString(bssid);

        // Example: ssid "Cafe", bssid "aa:bb", rssi -55 gives (name_type = 'Cafe_ESSID' OR
        // name_type = 'aa:bb_BSSID') AND rssi <= -55. sqlEscapeString quotes each value and
        // doubles any embedded quotes.
        String selection = String.format("(name_type = %s OR name_type = %s) AND rssi <= %d", escapedEssid, escapedBssid, rssi);
        return selection;
    }

    @Override
    public String toQuery() {
        try {
            return "bssid=" + URLEncoder.encode(bssid, "UTF-8")
                    + "&essid=" + URLEncoder.encode(ssid, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {

        }
        // Reached only if UTF-8 encoding throws, in which case callers get null instead of a
        // query.
        return null;
    }

    @Override
    public int getRssi() {
        return rssi;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The JSON type label is "WiFi", while getType returns "wifi".
        jsonObject.put("type", "WiFi");
        jsonObject.put("essid", ssid);
        jsonObject.put("bssid", bssid);
        jsonObject.put("rssi", rssi);

        return jsonObject;
    }
}
