/*
 * Keeps the push SDK's background alarms in step with its settings and answers the app's request
 * to switch push on or off. scheduleAllAlarms is the central path: when the SDK is inactive it
 * cancels everything through cancelAllAlarms, and otherwise it sets each alarm directly or through
 * a schedule helper. Several helpers check a config flag, a scanner or a setting and cancel their
 * alarm when that check fails. The start methods run after a setting is switched on and pair an
 * immediate broadcast with rescheduling. State is shared through PrefsStore preferences, such as
 * the location alarm time that scheduleLocationAlarm writes and onRemoteLocationTimeout reads.
 */
package app.popinfo.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import jp.quavalor.popinfo.sdk.PopinfoCallback;

import java.util.ArrayList;

import app.listeners.ViewModelFactory;
import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.KeyValuePair;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo.wifi.BeaconScanner;
import app.popinfo.wifi.LocationSync;
import app.popinfo.wifi.WifiScanner;
import app.popinfo2.SdkInitializer;
import app.popinfo2.SensorSettings;
import jp.jallanor.utils.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import tracking.EventTracker;

/**
 * The push SDK's alarm schedule and push switch, and the view-model factory setup the app's
 * screens call.
 */
public class DeviceHelper {
    /**
     * Writes the SDK's setting defaults (xml popinfo_prefs_default_values) for every key not set
     * yet.
     */
    public static void prepare(Context context) {
        // A zero id is skipped, so no defaults are written. With readAgain false, Android reads
        // the file only on the first successful call and skips it on later ones.
        int resId = PopinfoUtils.getResourceId(context, "popinfo_prefs_default_values", "xml");
        if (resId != 0) {
            PreferenceManager.setDefaultValues(context, resId, false);
        }
    }

    /**
     * After push, Wi-Fi or Bluetooth is switched on: fetch the trigger list and set the alarms
     * for the new settings.
     */
    public static void startMonitoring(Context context) {
        // The immediate request runs first and does nothing unless a scanner can run and triggers
        // are enabled. scheduleAllAlarms then sets the periodic alarms, or cancels them all when
        // the SDK is inactive.
        requestTriggerList(context);
        scheduleAllAlarms(context);
    }

    /**
     * After location is switched on: a location fix now, and the update-status check.
     */
    public static void startLocationUpdates(Context context) {
        // The update check is set or cancelled first. The broadcast then reuses the action the
        // location alarm fires with.
        scheduleUpdateCheck(context);
        PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
    }

    /**
     * Another app's location request timed out: when this app's location alarm has passed, the
     * next one is set an interval ahead.
     */
    public static void onRemoteLocationTimeout(Context context) {
        // Both sides are on the elapsedRealtime clock, the one scheduleWithJitter uses for the
        // times it stores. A stored time still in the future means this app's own alarm is
        // pending, so it is left alone.
        if (PrefsStore.getLocationAlarmTime(context) < SystemClock.elapsedRealtime()) {
            scheduleWithJitter(context);
        }
    }

    /**
     * Cancels twelve actions, including the location alarm, whose name uses the intent prefix.
     * Saved times such as popinfo_location_alarm_time and popinfo_next_app_alive are not cleared,
     * so a later scheduleAllAlarms reuses them.
     */
    public static void cancelAllAlarms(Context context) {
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.DAILY_ALARM");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
    }

    public static void scheduleAllAlarms(Context context) {
        // An inactive SDK keeps no alarms at all, so everything is cancelled and none of the steps
        // below runs.
        if (!SdkInitializer.isActive(context)) {
            cancelAllAlarms(context);
            return;
        }
        // Re-check the alarm status in an hour
        PopinfoAlarmScheduler.scheduleExactAlarm(context,
                SystemClock.elapsedRealtime() + 3600000L,
                "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS");

        scheduleDailyAlarm(context);

        scheduleUpdateCheck(context);

        scheduleEventSend(context);

        long nextAppAliveTs = PrefsStore.getLong(context, "popinfo_next_app_alive");
        // A stored value of zero or less takes the jittered path. A positive value is passed on as
        // the exact trigger time.
        if (nextAppAliveTs <= 0L) {
            PopinfoAlarmScheduler.scheduleJitteredAlarm(context,
                    828000000L,
                    "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        } else {
            PopinfoAlarmScheduler.scheduleExactAlarm(context, nextAppAliveTs, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
        }

        scheduleUserStatusCheck(context);

        // The location alarm is set again at its saved time, not one interval ahead.
        // scheduleWithJitter is the path that moves it forward.
        scheduleLocationAlarm(context, PrefsStore.getLocationAlarmTime(context));

        scheduleTriggerList(context);

        scheduleWhitelist(context);

        // The Wi-Fi scan interval is fixed here, while scheduleBluetoothScan reads its interval
        // from BeaconScanner.
        if (WifiScanner.canScan(context)) {
            PopinfoAlarmScheduler.scheduleAtInterval(context, 30000L,
                    "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        } else {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        }

        scheduleBluetoothScan(context);
    }
    /**
     * Kotlin's Intrinsics check throws when activity is null. The method reads
     * ViewModelFactory.factory, then replaces the static preferences field with a new wrapper on
     * the application context. Each call overwrites that field for every user of the factory.
     */
    public static final ViewModelFactory initPreferences(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        SharedPreferences preferences = new SharedPreferences(applicationContext);
        ViewModelFactory factory = ViewModelFactory.factory;
        ViewModelFactory.preferences = preferences;
        return factory;
    }
    public static boolean isHeadsUpPersistenceEnabled(Context context) {
        return PrefsStore.getBoolean(context, "popinfo_heads_up_persistence_enabled");
    }
    public static void scheduleWithJitter(Context context) {
        long interval = PrefsStore.getLocationIntervalMillis(context);
        // Math.random() is in [0, 1), so jitter falls between 1000 and 4999. For example, 0.5
        // gives (2.0 + 1.0) * 1000 = 3000.
        int jitter = (int) (((Math.random() * 4.0d) + 1.0d) * 1000.0d);
        // With an interval of 600000, an elapsedRealtime of 1000000 and a jitter of 3000, the
        // alarm is set at 1603000.
        scheduleLocationAlarm(context, SystemClock.elapsedRealtime() + interval + jitter);
    }

    public static void scheduleBluetoothScan(Context context) {
        if (BeaconScanner.canScan(context)) {
            // The interval is read on each call, so a changed beacon setting takes effect at the
            // next reschedule.
            PopinfoAlarmScheduler.scheduleAtInterval(context, BeaconScanner.getBeaconScanInterval(context), "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        } else {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
        }
    }

    public static void scheduleDailyAlarm(Context context) {
        // Set with no condition once the SDK is active. There is no cancel branch here, so only
        // cancelAllAlarms removes this alarm.
        PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 82800000L, "jp.quavalor.popinfo.sdk.action.DAILY_ALARM");
    }

    public static void scheduleEventSend(Context context) {
        // The event-send alarm exists only while tracking is on. Switching tracking off and
        // rescheduling removes it.
        if (EventTracker.isTrackingEnabled(context)) {
            PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 3600000L, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        } else {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        }
    }

    /**
     * j is an absolute elapsedRealtime trigger time. When location is available the alarm is set
     * for any j, but only a non-negative j is saved, so a negative one leaves the earlier saved
     * time in place. When location is unavailable the alarm is cancelled and the saved time is
     * kept.
     */
    public static void scheduleLocationAlarm(Context context, long j) {
        if (LocationSync.isLocationAvailable(context)) {
            PopinfoAlarmScheduler.scheduleExactAlarm(context, j, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
            if (j >= 0) {
                PrefsStore.putLong(context, "popinfo_location_alarm_time", j);
                return;
            }
            return;
        }
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
    }

    public static void scheduleTriggerList(Context context) {
        // The check uses the app's configuration, not whether a scanner can run now. With no
        // cancel branch, an alarm set earlier stays until cancelAllAlarms.
        if (ConfigReader.usesWifi(context) || ConfigReader.usesIBeacon(context)) {
            PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 1800000L, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        }
    }

    public static void scheduleUpdateCheck(Context context) {
        // All three must hold. Switching off any one of them and rescheduling removes the check.
        if (ConfigReader.usesAnyLocationSource(context) && PrefsStore.isLocationEnabled(context) && LocationSync.isProviderInMode(context, "fused")) {
            PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 180000L, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
            return;
        }
        PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS");
    }

    public static void scheduleUserStatusCheck(Context context) {
        PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 579600000L, "jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS");
    }

    public static void scheduleWhitelist(Context context) {
        // The alarm is kept while either scanner can run and is cancelled only when neither can.
        boolean wifiScan = WifiScanner.canScan(context);
        boolean beaconScan = BeaconScanner.canScan(context);
        if (!wifiScan && !beaconScan) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        } else {
            PopinfoAlarmScheduler.scheduleJitteredAlarm(context, 10800000L, "jp.quavalor.popinfo.sdk.action.WHITELIST");
        }
    }

    public static void requestTriggerList(Context context) {
        // Broadcasts the request now instead of scheduling it. Nothing is sent when neither
        // scanner can run or triggers are disabled.
        if ((WifiScanner.canScan(context) || BeaconScanner.canScan(context)) && PrefsStore.isTriggerEnabled(context)) {
            PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        }
    }

    /**
     * The callback is answered exactly once on every path. Either it is answered at the end, or
     * uploadSettings answers it when the stored flag differs and the change goes to the server.
     */
    public static void setPushEnabled(Context context, boolean enabled, PopinfoCallback callback) {
        Boolean result;
        // Each FALSE comes from a failed check. Push unused in the config answers with no dialog,
        // unsupported push shows dialog code 14, and a disable request before registration shows
        // code 11.
        if (ConfigReader.usesPush(context)) {
            if (PrefsStore.isPushSupported(context)) {
                if (!PopinfoHelper.isRegistered(context)) {
                    if (!enabled) {
                        SensorSettings.showErrorDialog(context, 11, false);
                        result = Boolean.FALSE;
                    } else {
                        // Enabling before registration is handled locally: there is no
                        // uploadSettings call, and TRUE is answered at the end.
                        PrefsStore.putBoolean(context, "popinfo_enabled", true);
                        SdkInitializer.activate(context);
                        result = Boolean.TRUE;
                    }
                } else {
                    // A request matching the stored flag is answered TRUE without contacting the
                    // server, so repeating the same request sends nothing.
                    if (PrefsStore.getBoolean(context, "popinfo_enabled") != enabled) {
                        ArrayList<KeyValuePair> list = new ArrayList<>();
                        // The list carries the value under push_enabled, while the preference key
                        // popinfo_enabled is passed on its own.
                        list.add(new KeyValuePair("push_enabled", Boolean.valueOf(enabled)));
                        // The callback is answered once the server has taken the change
                        SensorSettings.uploadSettings(context, "popinfo_enabled", enabled, list, callback);
                        return;
                    }
                    result = Boolean.TRUE;
                }
            } else {
                SensorSettings.showErrorDialog(context, 14, false);
                result = Boolean.FALSE;
            }
        } else {
            result = Boolean.FALSE;
        }
        callback.onResult(result);
    }
}
