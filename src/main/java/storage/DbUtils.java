package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.List;

import popinfo.request.MessageSyncTask;

public final class DbUtils {
    /**
     * Syncs the message list from the server into the message provider, the trigger naming the
     * screen that asks ("listBaseUi", "detailBaseUi"). Blocking; returns the server's answer, or
     * null when the sync failed.
     */
    public static Object find(Context context, String trigger) {
        try {
            return new MessageSyncTask(context, trigger, 0).execute();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Inserts each row; an SQLiteException ends the caller's transaction unmarked.
     */
    public static void insertAll(SQLiteDatabase db, String table, List<ContentValues> rows) {
        for (ContentValues row : rows) {
            db.insertOrThrow(table, null, row);
        }
    }
}
