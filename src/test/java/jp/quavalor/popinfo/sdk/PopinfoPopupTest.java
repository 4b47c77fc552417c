package jp.quavalor.popinfo.sdk;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;
import app.popinfo.PrefsStore;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** A push the SDK receives with popups on: a notification, and the popup whose "show" opens the message. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoPopupTest {
    @Before
    public void reset() throws Exception {
        StubServer.start().reset();
    }

    /** A push as the SDK's job receives it (the c2dm RECEIVE action IntentDispatcher handles). */
    static Intent push(String id, String text) throws Exception {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("id", id)
                .putExtra("message", Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .putExtra("has_detail", "true")
                .putExtra("icon", StubServer.start().baseUrl() + "/icons/1.png");
    }

    @Test
    public void pushPostsNotificationAndPopupShowsTheMessage() throws Exception {
        startRegistered();
        PopinfoJobService.enqueue(app(), push("1001", "Tonight's show starts at 18:00"));
        NotificationManager notifications = (NotificationManager) app().getSystemService("notification");
        waitFor("notification", () -> shadowOf(notifications).getAllNotifications().size() > 0);
        Activity popup = Host.open(Host.nextStarted());
        assertEquals(PopinfoPopup.class, popup.getClass());
        assertEquals("Tonight's show starts at 18:00", ((TextView) popup.findViewById(R$id.message)).getText().toString());
        popup.findViewById(R$id.show).performClick();
        Intent view = Host.nextStarted();
        assertEquals(PopinfoMessageView.class.getName(), view.getComponent().getClassName());
        assertEquals("1001", view.getStringExtra("id"));
    }

    @Test
    public void aSecondPushShowsItsOwnMessageInTheOpenPopup() throws Exception {
        startRegistered();
        PopinfoJobService.enqueue(app(), push("1001", "Tonight's show starts at 18:00"));
        PopinfoPopup popup = (PopinfoPopup) Host.open(Host.nextStarted());
        PopinfoJobService.enqueue(app(), push("1002", "Tomorrow's show is cancelled"));
        // The popup is single-instance: the system hands the next popup to the open one.
        popup.onNewIntent(Host.nextStarted());
        assertEquals("Tomorrow's show is cancelled", ((TextView) popup.findViewById(R$id.message)).getText().toString());
        popup.findViewById(R$id.show).performClick();
        assertEquals("1002", Host.nextStarted().getStringExtra("id"));
    }

    @Test
    public void leavingTheAppWhileThePopupIsOpenEndsTheSession() throws Exception {
        Activity main = startRegistered();
        PopinfoJobService.enqueue(app(), push("1001", "Tonight's show starts at 18:00"));
        Activity popup = Host.open(Host.nextStarted());
        assertTrue(PrefsStore.getBoolean(app(), "popinfo_session_start"));
        Host.leave(popup);
        Host.leave(main);
        assertFalse(PrefsStore.getBoolean(app(), "popinfo_session_start"));
    }
}
