/*
 * Message detail screen. It reads a numeric id from the "id" extra, cancels that message's
 * notification and loads the row from the message content provider. A row that is found is copied
 * into a MessageRecord and into the activity's own intent extras, marked read, and passed to
 * onMessageLoaded. If no row exists, a dialog is shown, and a background load is started only when
 * no message has been received yet. Appear and disappear events are tracked as on the list screen,
 * and links opened in the message body are tracked as well.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;

import app.popinfo.MessageColumns;
import app.popinfo.PopinfoDialogs;
import app.popinfo.PrefsStore;

import app.popinfo2.NotificationUtils;

import popinfo.settings.LoadDetailTask;

import app.popinfo.KeyValuePair;
import model.MessageRecord;

import tracking.EventTracker;

public class PopinfoBaseMessageView extends PopinfoActivity {
    /**
     * Stays -1 until onCreate parses the "id" extra.
     */
    public long messageId = -1L;
    /**
     * A separate static from the list screen's field; it holds the last onPause value so a
     * recreated instance skips the appear event.
     */
    public static int changingConfigurations;
    public class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL the page tries to load is tracked with the message id, src "link" and the
            // URL before default handling.
            ArrayList props = new ArrayList();
            props.add(new KeyValuePair("id", String.valueOf(PopinfoBaseMessageView.this.messageId)));
            props.add(new KeyValuePair("src", "link"));
            props.add(new KeyValuePair("url", url));
            String debugJson = EventTracker.buildParams(props);
            EventTracker.track(PopinfoBaseMessageView.this, "_S.detail.openUrl", debugJson);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    public void onMessageLoaded(MessageRecord messageRecord) {
    }
    public final boolean loadMessage() {
        Uri uri = MessageColumns.messagesUri(this);
        // Built from a long, so the selection only ever holds a number.
        String selection = "_id = " + this.messageId;
        android.database.Cursor cursor = this.getContentResolver().query(uri, null, selection, null, null);
        MessageRecord message = null;
        if (cursor != null) {
            try {
                // Only the first matching row is read; an empty cursor leaves message null and
                // makes the method return false.
                if (cursor.moveToFirst()) {
                    message = new MessageRecord();
                    message.id = this.messageId;
                    message.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    message.shop = cursor.getString(cursor.getColumnIndex("shop"));
                    message.title = cursor.getString(cursor.getColumnIndex("title"));
                    message.contentType = cursor.getString(cursor.getColumnIndex("content_type"));
                    message.content = cursor.getString(cursor.getColumnIndex("content"));
                    message.url = cursor.getString(cursor.getColumnIndex("url"));
                    cursor.getString(cursor.getColumnIndex("category"));
                    message.sent = cursor.getLong(cursor.getColumnIndex("sent"));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a column throws.
                cursor.close();
            }
        }

        if (message == null) {
            return false;
        }
        // Writes into the activity's own intent so code that later reads getIntent() sees the
        // loaded fields. The key "content-type" uses a hyphen, and "time" holds the sent value as
        // a long.
        Intent intent = getIntent();
        intent.putExtra("icon", message.icon);
        intent.putExtra("shop", message.shop);
        intent.putExtra("title", message.title);
        intent.putExtra("content-type", message.contentType);
        intent.putExtra("content", message.content);
        intent.putExtra("url", message.url);
        intent.putExtra("time", message.sent);
        PopinfoMessageProvider.setRead(this, String.valueOf(message.id), 1);
        // Called only after the extras are written and the read flag is set.
        onMessageLoaded(message);
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Long.parseLong throws if the "id" extra is missing or not a number.
        this.messageId = Long.parseLong(intent.getStringExtra("id"));
        NotificationUtils.cancelNotification(this, this.messageId);
        if (!loadMessage()) {
            // If messages were received earlier and this one is still missing, only dialog 8 is
            // shown. Otherwise dialog 4 is kept in currentDialog while LoadDetailTask fetches the
            // detail.
            if (PrefsStore.getBoolean2(this, "popinfo_messages_received")) {
                PopinfoDialogs.showDialogByType(this, 8);
            } else {
                PopinfoActivity.currentDialog = PopinfoDialogs.showDialogByType(this, 4);
                new LoadDetailTask(this).execute(new Void[]{null});
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        changingConfigurations = getChangingConfigurations();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.detail.disappear", EventTracker.buildParams("id", String.valueOf(messageId)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the appear check, including after a configuration change.
        refreshOnResume();
        if (changingConfigurations == 0) {
            EventTracker.track(this, "_S.detail.appear", EventTracker.buildParams("id", String.valueOf(messageId)));
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Static entry point that tracks the appear event for a string id from outside the activity,
     * without the configuration-change check.
     */
    public static void sendDetailAppear(Context context, String messageId) {
        EventTracker.track(context, "_S.detail.appear", EventTracker.buildParams("id", messageId));
    }
}
