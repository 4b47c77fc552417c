package store;

import android.database.Cursor;

/**
 * One row of the whitelist.
 */
public final class WhitelistEntry {
    public final String nameType;
    public final int rssi;
    public final int outRssi;

    public WhitelistEntry(Cursor cursor) {
        nameType = cursor.getString(cursor.getColumnIndexOrThrow("name_type"));
        rssi = cursor.getInt(cursor.getColumnIndexOrThrow("rssi"));
        outRssi = cursor.getInt(cursor.getColumnIndexOrThrow("rssi_out"));
    }
}
