package app.popinfo;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public final class MessageColumns implements BaseColumns {
    public static Uri messagesUri(Context context) {
        return Uri.parse(new StringBuilder("content://").append(context.getPackageName()).append(".popinfo/messages").toString());
    }
}
