package jp.quavalor.popinfo.sdk;

import static jp.quavalor.popinfo.sdk.PushTestApp.openMessageList;
import static jp.quavalor.popinfo.sdk.PushTestApp.openNext;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import jp.jallanor.features.main.MainActivity;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** The message list the notification screen opens: info/list synced into the provider, refresh on a push, edit mode, settings, back. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoListTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void listShowsServerMessagesAndOpensOne() throws Exception {
        PopinfoList list = openMessageList(startRegistered());
        assertEquals(2, list.listView.getAdapter().getCount());
        tapRow(list.listView, 0);
        Activity view = openNext();
        assertTrue(view instanceof PopinfoMessageView);
        // newest first: 1002 was sent after 1001
        assertEquals("【記事】「春の調べ」の見どころ", ((TextView) view.findViewById(R$id.popinfo_message_title)).getText().toString());
    }

    @Test
    public void pushWhileTheListIsOpenAddsTheNewMessage() throws Exception {
        PopinfoList list = openMessageList(startRegistered());
        StubServer.start().push().sendMessage("1003", "news", "【ニュース】追加公演のお知らせ", "text/plain", "追加公演が決まりました。", "", 0);
        PopinfoJobService.enqueue(PushTestApp.app(), PopinfoPopupTest.push("1003", "追加公演が決まりました。"));
        PushTestApp.waitFor("third row", () -> list.listView.getAdapter().getCount() == 3);
    }

    @Test
    public void editModeHidesUncheckedMessages() throws Exception {
        PopinfoList list = openMessageList(startRegistered());
        list.findViewById(R$id.popinfo_imgbtn_edit).performClick();
        tapRow(list.listView, 1);
        list.findViewById(R$id.popinfo_edit_imgbtn_set).performClick();
        Host.settle(5);
        assertEquals(1, list.listView.getAdapter().getCount());
    }

    @Test
    public void settingsButtonAndBackLeaveTheList() throws Exception {
        PopinfoList list = openMessageList(startRegistered());
        list.findViewById(R$id.popinfo_imgbtn_settings).performClick();
        assertEquals(PopinfoBaseSettings.class.getName(), Host.nextStarted().getComponent().getClassName());
        list.findViewById(R$id.popinfo_imgbtn_back).performClick();
        Intent back = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
