package jp.quavalor.popinfo.sdk;

import static jp.quavalor.popinfo.sdk.PushTestApp.app;
import static jp.quavalor.popinfo.sdk.PushTestApp.startRegistered;
import static jp.quavalor.popinfo.sdk.PushTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import com.google.gson.JsonElement;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.PushApi;
import stubserver.StubServer;

/** The SDK's background work as the device hands it over: boot, alarms, Wi-Fi scans, Bluetooth, the widget. */
@RunWith(RobolectricTestRunner.class)
public class PopinfoReceiverTest {
    private static final String SDK = "jp.quavalor.popinfo.sdk.";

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
    public void bootRestoresAlarmsAndTheEventLogReachesTheServer() throws Exception {
        startRegistered();
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.settle(5);
        PushTestApp.fireAlarm(SDK + "intent.COMPLETE_CHECK");
        PushTestApp.fireAlarm(SDK + "action.EVENT_SEND");
        waitFor("_app.alive logged", () -> device().events.stream()
                .anyMatch(e -> "_app.alive".equals(e.getAsJsonObject().get("name").getAsString())));
    }

    @Test
    public void userStatusAlarmSendsTheSettings() throws Exception {
        startRegistered();
        PopinfoUtils.storeToken(app(), "fcm-token-3");
        waitFor("token registered", () -> PrefsStore.isServerRegistered(app()));
        device().settings.remove("token");
        PushTestApp.fireAlarm(SDK + "action.CHECK_USER_STATUS");
        waitFor("users/update", () -> device().settings.has("token"));
    }

    @Test
    public void wifiScanNearATriggerSendsIt() throws Exception {
        PushTestApp.startWithWifiTriggers();
        PushTestApp.fireAlarm(SDK + "action.ACTION_CHECK_ALARM_STATAUS");
        PushTestApp.fireAlarm(SDK + "action.TRIGGER_LIST");
        PushTestApp.scan(-70);
        waitFor("trigger/send", () -> device().triggers.size() == 1);
        JsonElement sent = device().triggers.get(0);
        assertEquals(501, sent.getAsJsonObject().get("info_id").getAsInt());
    }

    @Test
    public void bluetoothSwitchedOnFetchesTheTriggerList() throws Exception {
        PushTestApp.startWithWifiTriggers();
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitFor("trigger list stored", () -> "t1".equals(PrefsStore.getStringOrNull(app(), "popinfo_last_trigger_list_hash")));
    }

    @Test
    public void beaconScanNearATriggerSendsIt() throws Exception {
        PushTestApp.startWithWifiTriggers();
        ConfigReader.getMetaData(app()).putBoolean("POPINFO_LOCATION_SOURCES_iBeacon", true);
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitFor("trigger list stored", () -> "t1".equals(PrefsStore.getStringOrNull(app(), "popinfo_last_trigger_list_hash")));
        PushTestApp.fireAlarm(SDK + "action.BLUETOOTH_SCAN");
        waitFor("scan started", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // iBeacon advertisement: Apple manufacturer data, type 0x02 0x15, uuid, major 1, minor 2
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        byte[] uuid = {0x4a, 0x0e, 0x1f, (byte) 0x9c, 0x2b, 0x7d, 0x4e, 0x55, (byte) 0x9a, 0x31, 0x6c, 0x0d, (byte) 0x8b, 0x2f, 0x7e, 0x10};
        System.arraycopy(uuid, 0, record, 9, 16);
        record[26] = 1;
        record[28] = 2;
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, record);
        waitFor("trigger/send", () -> device().triggers.size() == 1);
        assertEquals(502, device().triggers.get(0).getAsJsonObject().get("info_id").getAsInt());
    }

    @Test
    public void widgetShowsTheLastPushedMessageAndATapOpensIt() throws Exception {
        startRegistered();
        int widget = shadowOf(AppWidgetManager.getInstance(app())).createWidget(PopinfoWidget.class, R$layout.popinfo_widget);
        PopinfoJobService.enqueue(app(), PopinfoPopupTest.push("1001", "Matinee sold out"));
        waitFor("widget text", () -> "Matinee sold out".equals(((TextView) shadowOf(AppWidgetManager.getInstance(app()))
                .getViewFor(widget).findViewById(R$id.message)).getText().toString()));
        Host.nextStarted(); // the popup
        shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widget).findViewById(R$id.background).performClick();
        Intent tap = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(PopinfoService.class, tap).create().startCommand(0, 1);
        Intent opened = Host.nextStarted();
        assertEquals(PopinfoMessageView.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("id"));
    }
}
