/*
 * Creates and opens the SQLite file that holds trigger rules and their delivery state, through one
 * lazily created helper shared by the whole process. The first open creates five tables. Three of
 * them (wifi, blu300, ibeacon) map an info_id to signal match criteria with an rssi threshold, and
 * two (sent, do_not_retry) are keyed by info_id and record whether a trigger was delivered or is
 * blocked for a time window.
 */
package app.popinfo.wifi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TriggerDbHelper extends SQLiteOpenHelper {
    /**
     * The shared helper. It stays null until the first getInstance call and is never reset
     * afterwards.
     */
    public static TriggerDbHelper instance;

    /**
     * The method is synchronized so that concurrent first calls cannot build two helpers over the
     * same database file.
     */
    public static synchronized TriggerDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TriggerDbHelper(context);
        }

        return instance;
    }

    /**
     * Opens or creates the database on first use, so the first call can run onCreate and do disk
     * work.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    public TriggerDbHelper(Context context) {
        super(context, "popinfo_trigger.db", null, 1);
    }

    /**
     * Runs only when the database file does not exist yet. The schema is fixed at version 1, so a
     * change here reaches only fresh installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table.
        String sql;

        sql = "CREATE TABLE wifi (info_id INTEGER, essid TEXT, bssid TEXT, rssi INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE blu300 (info_id INTEGER, decrypt_key TEXT, device_id TEXT, rssi INTEGER);";
        db.execSQL(sql);

        sql = "CREATE TABLE ibeacon (info_id INTEGER, uuid TEXT, major INTEGER, minor INTEGER, rssi INTEGER);";
        db.execSQL(sql);

        // Because info_id is the primary key, inserting an id that is already present fails
        // instead of making a second row.
        sql = "CREATE TABLE sent (info_id INTEGER PRIMARY KEY);";
        db.execSQL(sql);

        // start and end bound the window in which an info_id is skipped. The lookup in WifiTrigger
        // compares them with the current time in milliseconds.
        sql = "CREATE TABLE do_not_retry (info_id INTEGER PRIMARY KEY, start INTEGER, end INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
