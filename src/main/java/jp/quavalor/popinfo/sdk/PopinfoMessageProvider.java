/*
 * Stores received messages in a SQLite table named messages and exposes it as a ContentProvider
 * under the authority <package>.popinfo. That authority has two paths: the whole table and a
 * single row by numeric id. DatabaseHelper creates the schema at version 5 and migrates older
 * files. query, insert, update and delete resolve URIs through a lazily built static UriMatcher,
 * and each write notifies observers of the URI it touched. The static helpers setRead,
 * queryMessages and trimMessages go through the ContentResolver with MessageColumns.messagesUri
 * instead of opening the database themselves.
 */
package jp.quavalor.popinfo.sdk;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.popinfo.MessageColumns;

import app.popinfo2.SensorSettings;

public final class PopinfoMessageProvider extends ContentProvider {
    /**
     * Created in onCreate; query opens the database readable through it, and insert, update and
     * delete open it writable.
     */
    public PopinfoMessageProvider.DatabaseHelper dbHelper;
    /**
     * Built on first use by getUriMatcher under the class lock and shared by every instance.
     */
    public static UriMatcher uriMatcher = null;

    @Override
    public boolean onCreate() {
        dbHelper = new PopinfoMessageProvider.DatabaseHelper(getContext());
        return true;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Version 5 is the schema that onCreate builds; opening a file at a lower version runs
            // onUpgrade.
            super(context, "popinfo.db", null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the full current schema; sent gets a descending index because query orders
            // by sent DESC when no order is given.
            db.execSQL(
                "CREATE TABLE messages (" +
                    "_id INTEGER PRIMARY KEY," +
                    "type TEXT," +
                    "test INTEGER," +
                    "shop TEXT," +
                    "icon TEXT," +
                    "title TEXT," +
                    "content_type TEXT," +
                    "content TEXT," +
                    "url TEXT," +
                    "sent INTEGER," +
                    "category TEXT," +
                    "created INTEGER," +
                    "read INTEGER," +
                    "visible INTEGER" +
                ");"
            );
            db.execSQL("CREATE INDEX messages_sent_index ON messages (sent DESC);");
        }

        public final void recreateTable(SQLiteDatabase db) {
            // Discards every stored message; this is the fallback whenever a migration step fails.
            db.execSQL("DROP TABLE IF EXISTS messages");
            onCreate(db);
        }

        public final boolean addVisibleColumn(SQLiteDatabase db) {
            boolean success = false;
            try
            {
                // Existing rows get visible = 1, so older messages stay listed. If the ALTER
                // throws, the table is rebuilt empty and false is returned, which sends onUpgrade
                // to its final rebuild.
                db.execSQL("ALTER TABLE messages ADD COLUMN visible INTEGER DEFAULT 1");
                success = true;
            }
            catch (Exception e)
            {
                recreateTable(db);
            }
            return success;
        }

        public final boolean addReadColumn(SQLiteDatabase db) {
            boolean success = false;
            try
			{
                // Existing rows get read = 1, so messages stored before the upgrade count as read;
                // a failure rebuilds the table and returns false.
                db.execSQL("ALTER TABLE messages ADD COLUMN read INTEGER DEFAULT 1");
                success = true;
			}
			catch (Exception e)
			{
                recreateTable(db);
			}
            return success;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // i stays 1 unless adding category fails, and 0 then skips the read and visible steps.
            int i = 1;
            // Each case adds the columns its old version lacks and returns once all succeed; any
            // failure, or an old version with no case, reaches the recreateTable call at the end.
            // For example, from version 3 the read column and then the visible column are added
            // and the method returns; if either ALTER throws, the table is dropped and recreated.
            switch (oldVersion)
            {
                default:
                    // Any old version without its own case skips migration, and the table is
                    // rebuilt empty below.
                    break;

                case 4:
                    if (addVisibleColumn(db))
                    {
                        return;
                    }
                    break;

                case 3:
                    if (addReadColumn(db))
                    {
                        if (addVisibleColumn(db))
                        {
                            return;
                        }
                    }
                    break;

                case 1:
                    // Version 1 lacks type, test and content_type. The three ALTERs share one
                    // transaction, so they apply together or roll back together, and a failure is
                    // swallowed so control still falls through to the version-2 steps.
                    db.beginTransaction();
                    try {

                        // Add columns `type`, `test` and `content_type`
                        db.execSQL("ALTER TABLE messages ADD COLUMN type TEXT");
                        db.execSQL("ALTER TABLE messages ADD COLUMN test INTEGER");
                        db.execSQL("ALTER TABLE messages ADD COLUMN content_type TEXT");
                        db.setTransactionSuccessful();
                    }
                    catch (Exception e)
                    {
                    }
                    finally
                    {
                        db.endTransaction();
                    }
                //$FALL-THROUGH$
                case 2:
                    // Reached from version 2 directly or from version 1 by fall-through: adds
                    // category with default '', then read and visible.
                    try {
                        // Add `category` column
                        db.execSQL("ALTER TABLE messages ADD COLUMN category TEXT DEFAULT ''");
                    }
                    catch (Exception e)
                    {
                        recreateTable(db);
                        // The table has just been rebuilt with the full schema, so the remaining
                        // column steps must not run against it.
                        i = 0;
                    }
                    if (i != 0)
                    {

                        if (addReadColumn(db))
                        {
                            if (addVisibleColumn(db))
                            {
                                return;
                            }
                        }
                    }
                    break;
            }
            // Reached by every path that did not return: the table is dropped and recreated empty
            // in the current schema.
            recreateTable(db);

        }
    }

    public static boolean setRead(Context context, String uid, int read) {
        String[] args = { uid};
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("read", read);
        // Updates one row by _id through the resolver, so update's notifyChange reaches observers;
        // read is stored as given, for example 1 or 0, and the method returns false in every case.
        cr.update(MessageColumns.messagesUri(context), values, "_id=?", args);
        return false;
    }

    /**
     * The stored messages, newest first; with visibleOnly only those not hidden in the list's
     * edit mode.
     */
    public static Cursor queryMessages(Context context, boolean visibleOnly) {
        // The null projection returns every column, and the null sort order makes query use its
        // default of sent DESC.
        return context.getContentResolver().query(MessageColumns.messagesUri(context), null,
                visibleOnly ? "visible = 1" : null, null, null);
    }

    public static void trimMessages(Context context) {
        ContentResolver cr = context.getContentResolver();
        // Keeps only the newest messages in each category, up to the limit. It first lists the
        // distinct categories, then for each one deletes rows whose sent is at or below the sent
        // of the row at OFFSET limit in newest-first order.
        Cursor cursor = cr.query(
                MessageColumns.messagesUri(context),
                new String[] { "DISTINCT category" },
                (String)null, (String[])null,
                (String)null);
        // A null cursor means the query could not run, and nothing is trimmed.
        if (cursor == null)
        {
            return;
        }
        else
        {
            if (cursor.moveToFirst())
            {
                // Loops by row count and advances with moveToNext at the end of each pass.
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    // A NULL category turns into the text literal 'null' below, so the delete does
                    // not match rows whose category is NULL.
                    String value = cursor.getString(0);
                    // quotes inside the category are doubled so it stays a single SQL literal
                    String category = "'" + (value == null ? null : value.replace("'", "''")) + "'";
                    // The limit becomes the OFFSET. With limit 2 and sent values 50, 40, 30 and
                    // 20, the subquery picks 30, so 30 and 20 are deleted and 50 and 40 remain.
                    // Rows that tie with the cutoff are deleted too.
                    int messageLimit = SensorSettings.getMessagesLimit(context);
                    String query = String.format("%s=%s AND %s <= (SELECT %s FROM %s WHERE %s=%s ORDER BY %s DESC LIMIT 1 OFFSET %d)",
                            "category", category,
                            "sent",    "sent",
                            "messages", "category", category,
                            "sent", messageLimit);

                    // A category with no more rows than the limit gives an empty subquery, the
                    // comparison with NULL is never true, and nothing is deleted.
                    cr.delete(MessageColumns.messagesUri(context), query, null);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public final UriMatcher getUriMatcher()
    {
        // Holding the class lock means the first lazy build happens only once even when several
        // threads ask at the same time; later calls just return the static matcher.
        synchronized (PopinfoMessageProvider.class)
        {
        if (uriMatcher == null)
        {
            // The authority is the app's package name plus .popinfo. Match code 1 is the whole
            // table and code 2 is a single row, where # accepts only a numeric segment.
            String authority = getContext().getPackageName() + ".popinfo";
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "messages", 1);
            uriMatcher.addURI(authority, "messages/#", 2);
        }

        return uriMatcher;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Only the whole-table URI accepts inserts; a row URI or any unknown URI throws.
        if (getUriMatcher().match(uri) != 1)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        else
        {
            ContentValues contentValuesV;
            if (contentValues != null)
            {
                // The caller's values are copied so that adding created leaves them unchanged.
                contentValuesV = new ContentValues(contentValues);
            }
            else
            {
                contentValuesV = new ContentValues();
            }
            Long now = System.currentTimeMillis();
            // created is filled with the current time in milliseconds only when the caller left it
            // out.
            if (!contentValuesV.containsKey("created"))
            {
                contentValuesV.put("created", now);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // replace is insert-or-replace, so a row whose _id already exists is overwritten
            // rather than rejected; shop is the column set to NULL if the values are empty,
            // because SQLite cannot insert a row with no columns.
            long rowId = db.replace("messages", "shop", contentValuesV);
            // replace returns -1 on failure, which throws SQLException instead of returning a URI.
            if (rowId >= 0L)
            {
                // The returned row URI is built from MessageColumns.messagesUri plus the new id,
                // not from the incoming uri.
                uri = ContentUris.withAppendedId(MessageColumns.messagesUri(getContext()), rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return uri;
            }
            else
            {
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch(getUriMatcher().match(uri)) {

            case 1:
                qb.setTables("messages");
                break;
            case 2:
                qb.setTables("messages");
                // For a row URI the second path segment is the id, already limited to digits by #.
                // SQLiteQueryBuilder ANDs this condition with the caller's selection.
                qb.appendWhere("_id=" + (String)uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        // An empty or null sortOrder falls back to newest sent first, the order that the index on
        // sent serves.
        if(TextUtils.isEmpty(sortOrder)) {
            orderBy = "sent DESC";
        }
        else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Registers the cursor for change notifications on this URI, so notifyChange calls from
        // insert, update and delete can refresh open cursors.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(getUriMatcher().match(uri)) {

            case 1:
                break;
            case 2: // messages/#
                // The id condition comes first and the caller's selection is wrapped in
                // parentheses, so an OR inside it cannot escape the id filter; for example, id 7
                // with read=0 gives _id=7 AND (read=0).
                selection = new StringBuilder("_id=").append(
                                (String) uri.getPathSegments().get(1))
                        .append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        .toString();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        int count = db.update("messages", values, selection, selectionArgs);
        // Observers are notified even when the update changed no rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(getUriMatcher().match(uri)) {

            case 1: // messages
                break;
            case 2: // messages/#
                // Built the same way as in update; for the whole-table URI, a null selection
                // deletes every row.
                selection = new StringBuilder("_id=").append(
                                (String)uri.getPathSegments().get(1))
                        .append(!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "")
                        .toString();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        int count = db.delete("messages", selection, selectionArgs);
        // Observers are notified even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
