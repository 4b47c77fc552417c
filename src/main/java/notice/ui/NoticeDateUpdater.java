/*
 * Runs when the message provider returns a result. It marks DataRepository.lastCategory as read,
 * queries the stored messages, and saves one message's sent date into SharedPreferences as either
 * the ticket list date or the news-articles list date. The choice depends on
 * DataRepository.lastSearchKey, so that key must already be set when the result arrives.
 */
package notice.ui;

import android.database.Cursor;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import jp.jallanor.features.notification.NoticeReceiveActivity;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeDateUpdater extends jp.quavalor.popinfo.sdk.PopinfoCallback {

    public final NoticeReceiveActivity activity;

    public NoticeDateUpdater(NoticeReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o) {
        // Only Boolean.TRUE makes the query flag true; a null or false result passes false, and a
        // non-Boolean result throws at the cast.
        Boolean isRead = (Boolean) o;
        DataRepository repository = DataRepository.INSTANCE;
        PopinfoMessageProvider.setRead(activity, DataRepository.lastCategory, 1);
        Cursor mCursor = PopinfoMessageProvider.queryMessages(this.activity, Intrinsics.areEqual(isRead, Boolean.TRUE));
        mCursor.moveToFirst();
        // With zero rows the loop body never runs and no date is saved.
        int rowCount = mCursor.getCount();
        // Stores the sent date of the first row whose category matches the kind of the current notice
        for (int i = 0; i < rowCount; i++) {
            int sendIdx = mCursor.getColumnIndex("sent");
            int categoryIdx = mCursor.getColumnIndex("category");
            DataRepository repository1 = DataRepository.INSTANCE;
            if (Intrinsics.areEqual(DataRepository.lastSearchKey, "【チケット】") && Intrinsics.areEqual(mCursor.getString(categoryIdx), "ticket")) {
                new SharedPreferences(this.activity).setTicketNoticeListDate(mCursor.getString(sendIdx));
                break;
            } else if (Intrinsics.areEqual(DataRepository.lastSearchKey, "【チケット】") || Intrinsics.areEqual(mCursor.getString(categoryIdx), "ticket")) {
                mCursor.moveToNext();
            } else {
                new SharedPreferences(this.activity).setNewsArticlesNoticeListDate(mCursor.getString(sendIdx));
                break;
            }
        }
        mCursor.close();
    }
}
