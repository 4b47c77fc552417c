package app.popinfo2;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import app.popinfo.PrefsStore;
import app.popinfo.SessionTracker;
import java.util.List;
import java.util.stream.Collectors;
import jp.jallanor.features.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** The app's start brings up the push SDK: id registered and activated, opt-in, channel, alarms, session tracking, install status. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    static List<String> alarmActions() {
        return shadowOf((AlarmManager) app().getSystemService("alarm")).getScheduledAlarms().stream()
                .map(a -> shadowOf(a.operation).getSavedIntent().getAction()).collect(Collectors.toList());
    }

    @Test
    public void appStartRegistersTheSdk() throws Exception {
        startRegistered();
        assertTrue(server.push().device(PrefsStore.getPopinfoId(app())).active);
        assertTrue(PrefsStore.isOptInComplete(app()));
        assertNotNull(((NotificationManager) app().getSystemService("notification")).getNotificationChannel(ChannelHelper.getChannelId()));
        assertTrue(alarmActions().toString(), alarmActions().containsAll(List.of("jp.quavalor.popinfo.sdk.action.DAILY_ALARM",
                "jp.quavalor.popinfo.sdk.action.EVENT_SEND", "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS",
                "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE")));
        assertEquals(MainActivity.class.getName(), SessionTracker.getInstance().lastActivityName);
        // the install status is tracked once and flushed to event/log
        waitFor("install status logged", () -> server.push().device(PrefsStore.getPopinfoId(app())).events.stream()
                .anyMatch(e -> "_install.status".equals(e.getAsJsonObject().get("name").getAsString())));
    }
}
