package store;

import android.database.Cursor;

/**
 * One row of the stay list: a whitelisted sighting that is inside.
 */
public final class StayRecord {
    public final String value;
    public final String category;
    public final int outRssi;
    public final int maxRssi;

    public StayRecord(Cursor cursor) {
        value = cursor.getString(cursor.getColumnIndexOrThrow("event_value"));
        category = cursor.getString(cursor.getColumnIndexOrThrow("event_category"));
        outRssi = cursor.getInt(cursor.getColumnIndexOrThrow("rssi_out"));
        maxRssi = cursor.getInt(cursor.getColumnIndexOrThrow("max_rssi"));
    }
}
