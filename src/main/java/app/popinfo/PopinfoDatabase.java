/*
 * Opens the popinfoWifi.db SQLite store at schema version 3 through one shared helper, and offers
 * bulk deletes on the events table. onCreate builds every table, and createWifiTables adds the
 * Wi-Fi table and the events timestamp index after events exists. onUpgrade either adds what older
 * versions lacked or drops everything and rebuilds.
 */
package app.popinfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public final class PopinfoDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper, created lazily by getInstance from the first context passed in.
     */
    public static PopinfoDatabase instance;

    public PopinfoDatabase(Context context) {
        super(context, "popinfoWifi.db", (SQLiteDatabase.CursorFactory) null, 3);
    }

    public static synchronized PopinfoDatabase getInstance(Context context) {
        PopinfoDatabase popinfoDatabase;
        // Locks the same class monitor as the static synchronized method, so concurrent first
        // calls still build just one helper.
        synchronized (PopinfoDatabase.class) {
            if (instance == null) {
                instance = new PopinfoDatabase(context);
            }
            popinfoDatabase = instance;
        }
        return popinfoDatabase;
    }

    public static boolean deleteEvents(Context context, List<String> list) {
        boolean z6;
        StringBuilder sbL = new StringBuilder("DELETE FROM events");
        SQLiteDatabase writableDatabase = getInstance(context).getWritableDatabase();
        try {
            // Removes every row of events; returns true if execSQL completes and false if it
            // throws an Exception.
            writableDatabase.execSQL(sbL.toString());
            z6 = true;
        } catch (Exception unused) {
            z6 = false;
        } catch (Throwable th) {
            throw th;
        }
        return z6;
    }

    public void createWifiTables(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tb_wifiIn (seqno INTEGER PRIMARY KEY,essid text,bssid text,level integer)");
        // SQLite rejects an index on a missing table, so events must be created before this runs,
        // as onCreate and the version-1 upgrade do.
        sQLiteDatabase.execSQL("CREATE INDEX events_timestamp_index ON events (timestamp);");
    }

    public static boolean deleteOldestEvents(Context context, int i9) {
        boolean z6;
        StringBuilder sbL = new StringBuilder("DELETE FROM events");
        // With a positive count, only that many rows are deleted, oldest timestamp first; zero or
        // a negative count leaves the bare statement, which clears the whole table. Example: 3
        // yields DELETE FROM events WHERE id IN( SELECT id from events ORDER BY timestamp ASC
        // LIMIT 3);
        if (i9 > 0) {
            sbL.append(" WHERE id IN");
            sbL.append("(");
            sbL.append(" SELECT id from events");
            sbL.append(" ORDER BY timestamp ASC ");
            sbL.append(" LIMIT " + i9);
            sbL.append(");");
        }
        SQLiteDatabase writableDatabase = getInstance(context).getWritableDatabase();
        try {
            writableDatabase.execSQL(sbL.toString());
            z6 = true;
        } catch (Exception unused) {
            z6 = false;
        } catch (Throwable th) {
            throw th;
        }
        return z6;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("create table if not exists tb_ssids (seqno INTEGER PRIMARY KEY AUTOINCREMENT,info_id text,essid text,bssid text,level integer)");
        sQLiteDatabase.execSQL("create table if not exists tb_periods (seqno INTEGER PRIMARY KEY AUTOINCREMENT,info_id text,start integer,end integer)");
        sQLiteDatabase.execSQL("create table if not exists tb_sendInfo (info_id text primary key,start integer,end integer)");
        sQLiteDatabase.execSQL("create table if not exists tb_retryInfo (info_id text primary key, retryaftertime integer)");
        sQLiteDatabase.execSQL("CREATE TABLE if not exists events (id integer PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,value TEXT DEFAULT '',timestamp integer NOT NULL);");
        createWifiTables(sQLiteDatabase);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i9, int i10) {
        // From version 1 it adds events and the Wi-Fi objects, and from version 2 only the Wi-Fi
        // objects. Any other old version drops all six tables, tb_wifiIn included, and rebuilds
        // them through onCreate.
        if (i9 != 1) {
            if (i9 != 2) {
                sQLiteDatabase.execSQL("drop table if exists tb_ssids");
                sQLiteDatabase.execSQL("drop table if exists tb_periods");
                sQLiteDatabase.execSQL("drop table if exists tb_sendInfo");
                sQLiteDatabase.execSQL("drop table if exists tb_retryInfo");
                sQLiteDatabase.execSQL("drop table if exists events");
                sQLiteDatabase.execSQL("drop table if exists tb_wifiIn");
                onCreate(sQLiteDatabase);
                return;
            }
        } else {
            sQLiteDatabase.execSQL("CREATE TABLE if not exists events (id integer PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,value TEXT DEFAULT '',timestamp integer NOT NULL);");
        }
        createWifiTables(sQLiteDatabase);
    }
}
