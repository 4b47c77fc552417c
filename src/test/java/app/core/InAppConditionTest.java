package app.core;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import database.ConditionDbHelper;
import jp.jallanor.in_app_message.PopinfoInAppMessageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;
import tracking.EventTracker;

/** In-app condition 11 ("purchase", at most once a day, three times in all): the local counts and their daily reset. */
@RunWith(RobolectricTestRunner.class)
public class InAppConditionTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    private static int count(String column) {
        try (Cursor c = ConditionDbHelper.getDatabase(app()).rawQuery("SELECT " + column + " FROM condition_count WHERE condition_id = 11", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void conditionShowsOnceADayUntilTheDayChanges() throws Exception {
        startRegistered();
        EventTracker.track(app(), "purchase", null);
        Intent shown = Host.nextStarted();
        assertEquals(PopinfoInAppMessageView.class.getName(), shown.getComponent().getClassName());
        assertEquals("11", shown.getStringExtra("condition_id"));
        assertEquals(1, count("total_count_per_day"));

        EventTracker.track(app(), "purchase", null);
        Host.settle(10);
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
        assertEquals(1, count("total_count"));

        // the next foreground period on a later day starts with fresh daily counts
        PrefsStore.putLong(app(), "popinfo_last_event_action_reset", System.currentTimeMillis() / 86400000 - 1);
        PopinfoUtils.sendUpdateBroadcast(app(), "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION");
        waitFor("daily count reset", () -> count("total_count_per_day") == 0);
        assertEquals(1, count("total_count"));
    }
}
