package popinfo.request;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.openMessageList;
import static jp.quavalor.popinfo.sdk.PushTestApp.openNext;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo2.SdkInitializer;
import jp.quavalor.popinfo.sdk.R$id;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.PushApi;
import stubserver.StubServer;

/** users/update answered with the error envelope {"error":{"code":"E22049"}} (id unknown or inactive on the server). */
@RunWith(RobolectricTestRunner.class)
public class UserUpdateRequestTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    @Test
    public void tokenUpdateForAnIdTheServerForgotDeactivatesTheSdk() throws Exception {
        startRegistered();
        server.reset();
        PopinfoUtils.storeToken(app(), "fcm-token-4");
        waitFor("SDK deactivated", () -> !SdkInitializer.isActive(app()));
        assertTrue(shadowOf((AlarmManager) app().getSystemService("alarm")).getScheduledAlarms().isEmpty());
        assertTrue(!PrefsStore.isServerRegistered(app()));
    }

    @Test
    public void settingChangeOnAnInactiveIdFetchesTheServerTime() throws Exception {
        PopinfoBaseSettings settings = (PopinfoBaseSettings) openNextFromList();
        PushApi.Device device = server.push().device(PrefsStore.getPopinfoId(app()));
        device.active = false;
        device.latestWakeupTime = "1700000000000";
        settings.findViewByName("popinfo_enabled_check_layout").performClick();
        waitFor("timestamp stored", () -> "1700000000000".equals(PrefsStore.getStringOrNull(app(), "popinfo_latest_wakeup_time")));
        assertTrue(SdkInitializer.isActive(app()));
        assertTrue(PrefsStore.getBoolean2(app(), "popinfo_enabled"));
    }

    private static Object openNextFromList() throws Exception {
        openMessageList(startRegistered()).findViewById(R$id.popinfo_imgbtn_settings).performClick();
        return openNext();
    }
}
