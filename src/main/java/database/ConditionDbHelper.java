package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push SDK's in-app message conditions: condition (one row per condition id, with its
 * quoted event names), condition_period (display periods in ms) and condition_count (how often
 * each was shown, in total and today; -1 as a maximum means unlimited).
 */
public final class ConditionDbHelper extends SQLiteOpenHelper {
    public static ConditionDbHelper instance;

    public static synchronized ConditionDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConditionDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    public ConditionDbHelper(Context context) {
        super(context, "popinfo_event_action.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE condition (condition_id INTEGER PRIMARY KEY, max_total_count INTEGER, "
                + "max_total_count_per_day INTEGER, category TEXT, target TEXT, is_active INTEGER, event_name TEXT);");
        db.execSQL("CREATE TABLE condition_period (condition_id INTEGER, start_time INTEGER, end_time INTEGER);");
        db.execSQL("CREATE TABLE condition_count (condition_id INTEGER PRIMARY KEY, "
                + "total_count INTEGER NOT NULL DEFAULT 0, total_count_per_day INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
