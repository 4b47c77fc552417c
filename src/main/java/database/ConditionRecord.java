package database;

import android.database.Cursor;

/**
 * One row of the condition tables joined (condition_period, condition, condition_count).
 */
public final class ConditionRecord {
    public final long id;
    public final String name;
    public final int totalCount;
    public final int totalCountPerDay;
    public final int maxTotalCount;
    public final int maxTotalCountPerDay;

    public ConditionRecord(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("condition_id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("event_name"));
        totalCount = cursor.getInt(cursor.getColumnIndexOrThrow("total_count"));
        totalCountPerDay = cursor.getInt(cursor.getColumnIndexOrThrow("total_count_per_day"));
        maxTotalCount = cursor.getInt(cursor.getColumnIndexOrThrow("max_total_count"));
        maxTotalCountPerDay = cursor.getInt(cursor.getColumnIndexOrThrow("max_total_count_per_day"));
    }
}
