package jp.quavalor.popinfo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import java.util.List;
import java.util.function.BooleanSupplier;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import start.Host;

/** Shared steps of the push SDK's tests: the app started from its launcher until the SDK is registered. */
public final class PushTestApp {
    private PushTestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from the launcher and waits until the SDK holds a popinfo id; returns MainActivity. */
    public static Activity startRegistered() throws Exception {
        Activity main = new Host(null).startFromLauncher();
        waitFor("popinfo id", () -> PrefsStore.getPopinfoId(app()) != null);
        return main;
    }

    /** Settles (looper, background calls, job work) until the condition holds, up to about 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Host.settle(2);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** From the home tab: the notification icon, then the notification screen's list button; returns the message list. */
    public static PopinfoList openMessageList(Activity main) throws Exception {
        main.findViewById(R.id.home_toolbar_icons).findViewById(R.id.button_right_2).performClick();
        Activity notifications = openNext();
        notifications.findViewById(R.id.common_toolbar).findViewById(R.id.button_right_1).performClick();
        PopinfoList list = (PopinfoList) openNext();
        waitFor("message rows", () -> list.listView != null && list.listView.getAdapter().getCount() > 0);
        return list;
    }

    /** Started, registered with an FCM token, on a device (and build) that scans Wi-Fi for triggers. */
    public static void startWithWifiTriggers() throws Exception {
        startRegistered();
        PopinfoUtils.storeToken(app(), "fcm-token-2");
        waitFor("token registered", () -> PrefsStore.isServerRegistered(app()));
        ConfigReader.getMetaData(app()).putBoolean("POPINFO_USES_WIFI", true);
        PrefsStore.putBoolean(app(), "popinfo_location_enabled", true);
        PrefsStore.putString(app(), "popinfo_location_mode", "|wifi|bluetooth|");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService("location")).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app().getSystemService("wifi")).setWifiEnabled(true);
    }

    public static void scan(int rssi) {
        ScanResult lobby = new ScanResult();
        lobby.SSID = "TheaterLobby";
        lobby.BSSID = "AA:BB:CC:DD:EE:FF";
        lobby.level = rssi;
        shadowOf((WifiManager) app().getSystemService("wifi")).setScanResults(List.of(lobby));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /** Fires the scheduled alarm of this action as its time comes, and lets its work run. */
    public static void fireAlarm(String action) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService("alarm"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> action.equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().orElse(null);
        assertTrue("no alarm for " + action, alarm != null);
        alarms.fireAlarm(alarm);
        Host.settle(5);
    }

    /** Opens the activity the app started next. */
    public static Activity openNext() throws Exception {
        Intent next = Host.nextStarted();
        assertTrue("no activity started", next != null);
        return Host.open(next);
    }
}
