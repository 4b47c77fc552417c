package jp.quavalor.popinfo.sdk;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.openMessageList;
import static jp.quavalor.popinfo.sdk.PushTestApp.openNext;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import app.popinfo.MessageColumns;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** The message view a list row or a notification opens: plain text or HTML, the open-URL button, the read mark. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoMessageViewTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
    }

    private static Activity openRow(int position) throws Exception {
        ListView rows = openMessageList(startRegistered()).listView;
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        return openNext();
    }

    private static int readFlag(String id) {
        try (Cursor c = app().getContentResolver().query(MessageColumns.messagesUri(app()), null, "_id = " + id, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndexOrThrow("read"));
        }
    }

    @Test
    public void textMessageShowsMarksReadAndOpensItsUrl() throws Exception {
        Activity view = openRow(1);
        TextView text = view.findViewById(R$id.popinfo_message);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("花組「春の調べ」の公演中止日についてお知らせします。", text.getText().toString());
        assertEquals(1, readFlag("1001"));
        view.findViewById(R$id.popinfo_open_url).performClick();
        Intent browser = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.theater.example/news/2", browser.getDataString());
    }

    @Test
    public void notificationTapLoadsAndShowsANewMessage() throws Exception {
        startRegistered();
        StubServer.start().push().sendMessage("1003", "news", "【ニュース】追加公演のお知らせ", "text/plain", "追加公演が決まりました。", "", 0);
        PopinfoJobService.enqueue(app(), PopinfoPopupTest.push("1003", "追加公演が決まりました。"));
        NotificationManager notifications = (NotificationManager) app().getSystemService("notification");
        waitFor("notification", () -> shadowOf(notifications).getAllNotifications().size() > 0);
        Host.nextStarted(); // the popup
        Host.open(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
        Activity view = openNext();
        waitFor("message loaded", () -> view.findViewById(R$id.popinfo_message_title) != null);
        assertEquals("【ニュース】追加公演のお知らせ", ((TextView) view.findViewById(R$id.popinfo_message_title)).getText().toString());
    }

    @Test
    public void htmlMessageLoadsIntoTheWebView() throws Exception {
        Activity view = openRow(0);
        WebView html = view.findViewById(R$id.popinfo_html_message);
        assertEquals(View.VISIBLE, html.getVisibility());
        assertEquals(View.GONE, view.findViewById(R$id.popinfo_message).getVisibility());
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("花組新作の見どころ"));
    }
}
