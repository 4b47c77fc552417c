package ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import app.popinfo.MessageColumns;
import popinfo.settings.MessageCursorAdapter;

/**
 * Rows of the message list: title and received time, unread rows set apart by colour. In edit
 * mode each row has a check box for whether the message stays in the list; the changes are kept
 * here until saveChanges writes them.
 */
public class PopinfoListAdapter extends MessageCursorAdapter {
    public boolean editing;
    public final HashMap<Long, Boolean> visibleChanges = new HashMap<>();

    public PopinfoListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(editing ? R.layout.popinfo_list_edit_row : R.layout.popinfo_list_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        boolean read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0;
        TextView title = view.findViewById(R.id.popinfo_list_title);
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        title.setTextColor(context.getResources().getColor(read ? R.color.popinfo_list_text_read_title : R.color.popinfo_list_text_unread_title, null));
        view.setBackgroundResource(read ? R.color.popinfo_list_row_read : R.color.popinfo_list_row_unread);
        TextView time = view.findViewById(R.id.popinfo_list_time);
        time.setText(formatTime(context, cursor.getLong(cursor.getColumnIndexOrThrow("sent")), System.currentTimeMillis()));
        CheckBox visible = view.findViewById(R.id.popinfo_list_visible);
        if (visible != null) {
            Boolean changed = visibleChanges.get(id);
            visible.setChecked(changed != null ? changed : cursor.getInt(cursor.getColumnIndexOrThrow("visible")) != 0);
        }
    }

    /**
     * Minutes ago within the hour, hours ago within the day, "yesterday", else the date.
     */
    public static String formatTime(Context context, long sent, long now) {
        long minutes = (now - sent) / 60000L;
        Calendar sentDay = Calendar.getInstance();
        sentDay.setTimeInMillis(sent);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (minutes >= 0 && minutes < 60) {
            return context.getString(R.string.popinfo_mins_ago, minutes);
        }
        if (minutes >= 0 && sentDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && sentDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.popinfo_hrs_ago, minutes / 60);
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sentDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && sentDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.popinfo_yesterday);
        }
        return new SimpleDateFormat(context.getString(R.string.popinfo_date)).format(new Date(sent));
    }

    /**
     * Writes the check box changes of edit mode to the message provider.
     */
    public void saveChanges(Context context) {
        for (Map.Entry<Long, Boolean> change : visibleChanges.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("visible", change.getValue() ? 1 : 0);
            context.getContentResolver().update(MessageColumns.messagesUri(context), values,
                    "_id = ?", new String[]{String.valueOf(change.getKey())});
        }
        visibleChanges.clear();
    }
}
