package app.popinfo.wifi;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.fireAlarm;
import static jp.quavalor.popinfo.sdk.PushTestApp.scan;
import static jp.quavalor.popinfo.sdk.PushTestApp.startWithWifiTriggers;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.PushApi;
import stubserver.StubServer;

/** Scanned access points as trigger candidates: the trigger's signal threshold, no resend, whitelist stays in and out. */
@RunWith(RobolectricTestRunner.class)
public class WifiTriggerTest {
    private static final String SDK = "jp.quavalor.popinfo.sdk.action.";
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    private static PushApi.Device device() {
        return server.push().device(PrefsStore.getPopinfoId(app()));
    }

    @Test
    public void triggerIsSentOnceAndOnlyAboveItsSignalThreshold() throws Exception {
        startWithWifiTriggers();
        fireAlarm(SDK + "ACTION_CHECK_ALARM_STATAUS");
        fireAlarm(SDK + "TRIGGER_LIST");
        scan(-85);
        Host.settle(10);
        assertEquals(0, device().triggers.size());
        scan(-70);
        waitFor("trigger/send", () -> device().triggers.size() == 1);
        scan(-60);
        Host.settle(10);
        assertEquals(1, device().triggers.size());
    }

    @Test
    public void whitelistedNetworkLogsStayInAndOut() throws Exception {
        startWithWifiTriggers();
        ConfigReader.getMetaData(app()).putBoolean("POPINFO_USES_ANALYTICS", true);
        fireAlarm(SDK + "ACTION_CHECK_ALARM_STATAUS");
        fireAlarm(SDK + "WHITELIST");
        scan(-70);
        Host.settle(5);
        scan(-95);
        Host.settle(5);
        fireAlarm(SDK + "EVENT_SEND");
        waitFor("events sent", () -> names().contains("_wifi.out"));
        List<String> stays = names().stream().filter(n -> n.startsWith("_wifi.")).collect(Collectors.toList());
        assertEquals(List.of("_wifi.in", "_wifi.out"), stays);
    }

    private static List<String> names() {
        return device().events.stream().map(e -> e.getAsJsonObject().get("name").getAsString()).collect(Collectors.toList());
    }
}
