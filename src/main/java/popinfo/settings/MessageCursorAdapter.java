/*
 * Abstract cursor adapter base. Passing false for autoRequery means the cursor is not re-queried
 * automatically when content changes.
 */
package popinfo.settings;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

  public abstract class MessageCursorAdapter extends CursorAdapter {

    // データ指定
    public MessageCursorAdapter(Context context, Cursor cursor) {
      super(context, cursor, false);
    }

  }
