/*
 * Drives Wi-Fi based trigger matching. startWifiScan asks the system to scan and cancels the
 * recurring scan alarm when scanning is not possible. scanAndUpload later reads the latest scan
 * results and wraps each one as a WifiTrigger. When the trigger feature is enabled and registered
 * with the server, it collects the matching rule ids and sends them in one request. When analytics
 * is on, it records every scan entry as a stay event. canScan and isWifiAllowed are the shared
 * gate that both entry points check first.
 */
package app.popinfo.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import app.popinfo.ConfigReader;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PrefsStore;
import app.popinfo.PopinfoUtils;
import app.core.PopinfoHelper;
import popinfo.request.TriggerSendRequest;

public final class WifiScanner {
    /**
     * Created once under the class lock and then reused by every scan request.
     */
    public static WifiManager.WifiLock wifiLock;

    public static void scanAndUpload(Context context) {
        // scanAndUpload applies the same gates as startWifiScan, so results are not read once
        // scanning has been turned off.
        if (!canScan(context)) return;
        if (!PopinfoUtils.shouldShowBackgroundLocation(context)) return;

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wm.getScanResults();
        // A null result list ends the call without sending anything or recording analytics.
        if (results == null) return;

        ArrayList<WifiTrigger> entries = new ArrayList<>();
        for (ScanResult entry : results) {
            entries.add(new WifiTrigger(entry));
        }

        if (PrefsStore.isEnabled(context) && PrefsStore.isServerRegistered(context)) {
            HashMap<Long, TriggerCandidate> triggers = new HashMap<>();
            for (WifiTrigger entry : entries) {
                // Each entry returns a map keyed by info_id. When two access points match the same
                // id, the entry that comes later in the list replaces the earlier one.
                triggers.putAll(entry.findMatchingTriggers(context));
            }

            if (triggers.size() > 0) {
                try {
                    // IO and JSON failures are swallowed. The ids are not retried in this call,
                    // and analytics below still runs.
                    new TriggerSendRequest(context, triggers).send();
                } catch (IOException ignore) {

                } catch(JSONException ignore){

                }
            }
        }

        if (ConfigReader.usesAnalytics(context)) {
            for (WifiTrigger trigger : entries) {
                PopinfoHelper.recordStayEvent(context, trigger);
            }
            PopinfoHelper.flushStayList(context, "wifi", 15000L);
        }
    }

    /**
     * Returns true only when the trigger feature or analytics is on, and also the helper is
     * registered, Wi-Fi use is allowed, Wi-Fi is switched on, fine location is granted (0 is
     * PERMISSION_GRANTED) and the location service is enabled.
     */
    public static boolean canScan(Context context) {
        if (!PrefsStore.isEnabled(context) && !ConfigReader.usesAnalytics(context)) return false;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (PopinfoHelper.isRegistered(context) == false ||
            isWifiAllowed(context) == false ||
            wm == null ||
            wm.isWifiEnabled() == false ||
            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 ||
            PopinfoUtils.isLocationEnabled(context) == false) return false;
        return true;
    }

    /**
     * All three conditions must hold: the config permits Wi-Fi, the location setting is on, and
     * the provider mode includes "wifi".
     */
    public static boolean isWifiAllowed(Context context) {
        if (ConfigReader.usesWifi(context) == false
                || PrefsStore.isLocationEnabled(context) == false
                || LocationSync.isProviderInMode(context, "wifi") == false) {
                return false;
        }

        return true;
    }

    public static void startWifiScan(Context context) {
        // When scanning is not possible, the recurring alarm is cancelled so that no more scans
        // are scheduled until it is set again.
        if (canScan(context) == false || PopinfoUtils.shouldShowBackgroundLocation(context) == false) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
            return;
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        synchronized (WifiScanner.class) {
            if (wifiLock == null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "popinfo");
            }
        }
        // Hold the scan-only lock only while the scan is requested
        wifiLock.acquire();
        // startScan only queues a request. Results arrive later and are read by scanAndUpload. The
        // finally block keeps acquire and release paired even when startScan throws.
        try {
            wm.startScan();
        } finally {
            synchronized (WifiScanner.class) {
                if (wifiLock != null) {
                    wifiLock.release();
                }
            }
        }
    }

}
