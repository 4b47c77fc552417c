package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push SDK's whitelist of Wi-Fi and iBeacon names ("name_TYPE", with the rssi to enter and
 * to leave) and the stay list of sightings currently inside (one row per event value).
 */
public final class WhitelistDbHelper extends SQLiteOpenHelper {
    public static WhitelistDbHelper instance;

    public static synchronized WhitelistDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WhitelistDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    public WhitelistDbHelper(Context context) {
        super(context, "popinfo_whitelist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE whitelist (name_type TEXT PRIMARY KEY, rssi INTEGER, rssi_out INTEGER);");
        db.execSQL("CREATE TABLE stay_list (event_value TEXT PRIMARY KEY, event_category TEXT, rssi_out INTEGER, "
                + "max_rssi INTEGER, updated INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
