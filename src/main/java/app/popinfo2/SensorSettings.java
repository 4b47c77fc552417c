/*
 * Changes which sensors (location, Wi-Fi, Bluetooth beacons) the device reports, and uploads only
 * the values that actually change. syncSettings compares an old and a new setting string to find
 * sensors whose state flips. uploadSettings shows a progress dialog and runs a CallbackTask: its
 * background step re-evaluates each sensor through filterChangedSettings and sends a
 * UserUpdateRequest, and its completion step saves the preference, tracks an event and calls
 * SdkInitializer. The static progressDialog is shared between showErrorDialog and that completion
 * step. The rest read and write the event-tracking and message-limit preferences.
 */
package app.popinfo2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoDialogs;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo.util.DeviceHelper;
import app.popinfo.KeyValuePair;
import popinfo.request.UserUpdateRequest;
import tracking.EventTracker;

public final class SensorSettings {
    /**
     * Holds at most one dialog opened with singleInstance true. uploadSettings' completion step
     * dismisses it and resets it to null, so the next upload can show one again.
     */
    public static AlertDialog progressDialog;

    /**
     * Shows a dialog of the given type only when context is an Activity; other contexts show
     * nothing. With singleInstance, a call made while progressDialog is still set shows nothing.
     */
    public static void showErrorDialog(Context context, int button, boolean singleInstance) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            if (singleInstance) {
                if (progressDialog == null) {
                    progressDialog = PopinfoDialogs.showDialogByType(activity, button);
                }
            } else {
                PopinfoDialogs.showDialogByType(activity, button);
            }
        }
    }

    /**
     * Turns requested values into the values actually sent. push_enabled passes through unchanged.
     * Each sensor flag becomes true only when the request, registration, configuration, hardware
     * state and permissions all allow it, and is kept only if it differs from the last sent value
     * read from "popinfo_old_send_value". Keys other than these four are dropped.
     */
    public static List<KeyValuePair> filterChangedSettings(Context context, List<KeyValuePair> settings) throws JSONException {
        String oldSendValueStr = PrefsStore.getStringOrNull(context, "popinfo_old_send_value");
        List<KeyValuePair> filteredList = new ArrayList<>();
        JSONObject oldValue = PopinfoHelper.buildSettingsJson(context, oldSendValueStr);
        for (KeyValuePair pair : settings) {
            if (((String) pair.first).equals("push_enabled")) {
                filteredList.add(new KeyValuePair("push_enabled", pair.second));
            } else if (((String) pair.first).equals("location_enabled")) {
                boolean value = ((Boolean) pair.second).booleanValue();
                LocationManager manager = (LocationManager) context.getSystemService("location");
                int isPlayAvail = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                // Location also needs GPS or the network provider enabled, and isGooglePlayServicesAvailable
                // to return 0.
                boolean actualValue = PopinfoHelper.isRegistered(context) && ConfigReader.usesLocation(context) && value && manager != null && PopinfoUtils.hasLocationPermissions(context) && isPlayAvail == 0 && (manager.isProviderEnabled("gps") || manager.isProviderEnabled("network"));
                if (!PopinfoHelper.hasChanged(oldValue, "location_enabled", actualValue)) {
                    continue;
                }
                filteredList.add(new KeyValuePair("location_enabled", Boolean.valueOf(actualValue)));
            } else if (((String) pair.first).equals("wifi_enabled")) {
                boolean value2 = ((Boolean) pair.second).booleanValue();
                boolean actualValue2 = false;
                // Wi-Fi is considered only when PrefsStore.isEnabled or analytics is configured;
                // otherwise it is sent as false.
                if (PrefsStore.isEnabled(context) || ConfigReader.usesAnalytics(context)) {
                    WifiManager manager2 = (WifiManager) context.getSystemService("wifi");
                    if (PopinfoHelper.isRegistered(context) && ConfigReader.usesWifi(context) && value2 && manager2 != null && manager2.isWifiEnabled()) {
                        // Wi-Fi also needs fine location permission and location services turned
                        // on.
                        boolean checkFinePermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
                        if (checkFinePermission && PopinfoUtils.isLocationEnabled(context)) {
                            actualValue2 = true;
                        }
                    }
                }
                if (!PopinfoHelper.hasChanged(oldValue, "wifi_enabled", actualValue2)) {
                    continue;
                }
                filteredList.add(new KeyValuePair("wifi_enabled", Boolean.valueOf(actualValue2)));
            } else if (((String) pair.first).equals("bluetooth_enabled")) {
                boolean value3 = ((Boolean) pair.second).booleanValue();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Bluetooth needs an adapter that exists and is on, iBeacon in the configuration,
                // and scan permission.
                boolean actualValue3 = PopinfoHelper.isRegistered(context) && ConfigReader.usesIBeacon(context) && value3 && adapter != null && adapter.isEnabled() && PopinfoUtils.hasBluetoothScanPermission(context);
                if (!PopinfoHelper.hasChanged(oldValue, "bluetooth_enabled", actualValue3)) {
                    continue;
                }
                filteredList.add(new KeyValuePair("bluetooth_enabled", Boolean.valueOf(actualValue3)));
            }
        }
        return filteredList;
    }

    /**
     * When nothing changes, callback gets true and nothing is uploaded. It gets false, with a
     * dialog, when the user has not agreed (type 14) or the device is not registered (type 11).
     * oldSetting and newSetting must be non-null. settingMethod and value are passed on and stored
     * only after a successful upload.
     */
    public static void syncSettings(final Context context, final String settingMethod, final Object value, String oldSetting, String newSetting, jp.quavalor.popinfo.sdk.PopinfoCallback callback) {
        boolean agreed = PrefsStore.isAgreed(context);
        if (!agreed) {
            showErrorDialog(context, 14, false);
            callback.onResult(false);
        } else if (PopinfoHelper.isRegistered(context)) {
            boolean oldLocation = false;
            boolean oldWifi = false;
            boolean oldIBeacon = false;
            // "all" means every sensor enabled in the configuration; otherwise a sensor is on when
            // its name appears between pipes, e.g. "|fused|wifi|" turns on location and Wi-Fi. A
            // sensor missing from the configuration stays false on both sides, so it never counts
            // as changed.
            if (oldSetting.equals("all")) {
                oldLocation = ConfigReader.usesLocation(context);
                oldWifi = ConfigReader.usesWifi(context);
                oldIBeacon = ConfigReader.usesIBeacon(context);
            } else {
                if (ConfigReader.usesLocation(context)) {
                    oldLocation = oldSetting.contains("|fused|");
                }
                if (ConfigReader.usesWifi(context)) {
                    oldWifi = oldSetting.contains("|wifi|");
                }
                if (ConfigReader.usesIBeacon(context)) {
                    oldIBeacon = oldSetting.contains("|bluetooth|");
                }
            }
            boolean newLocation = false;
            boolean newWifi = false;
            boolean newIBeacon = false;
            if (newSetting.equals("all")) {
                newLocation = ConfigReader.usesLocation(context);
                newWifi = ConfigReader.usesWifi(context);
                newIBeacon = ConfigReader.usesIBeacon(context);
            } else {
                if (ConfigReader.usesLocation(context)) {
                    newLocation = newSetting.contains("|fused|");
                }
                if (ConfigReader.usesWifi(context)) {
                    newWifi = newSetting.contains("|wifi|");
                }
                if (ConfigReader.usesIBeacon(context)) {
                    newIBeacon = newSetting.contains("|bluetooth|");
                }
            }
            // Only the sensors whose state changes are uploaded
            List<KeyValuePair> changed = new ArrayList<>();
            // Example: old "|fused|" and new "|fused|bluetooth|", with iBeacon configured, adds
            // only bluetooth_enabled = true.
            if (oldLocation != newLocation) {
                changed.add(new KeyValuePair("location_enabled", Boolean.valueOf(newLocation)));
            }
            if (oldWifi != newWifi) {
                changed.add(new KeyValuePair("wifi_enabled", Boolean.valueOf(newWifi)));
            }
            if (oldIBeacon != newIBeacon) {
                changed.add(new KeyValuePair("bluetooth_enabled", Boolean.valueOf(newIBeacon)));
            }
            if (changed.size() == 0) {
                callback.onResult(true);
            } else {
                uploadSettings(context, settingMethod, value, changed, callback);
            }
        } else {
            showErrorDialog(context, 11, false);
            callback.onResult(false);
        }
    }

    public static void uploadSettings(final Context context, final String settingMethod, final Object value, final List<KeyValuePair> settingItems, jp.quavalor.popinfo.sdk.PopinfoCallback callback) {
        // Opened with singleInstance, so it is not stacked on a dialog from an earlier upload that
        // is still open.
        showErrorDialog(context, 9, true);
        new CallbackTask(callback) {
            List<KeyValuePair> changed;

            @Override
            public Object doInBackground(Object[] _nothing) {
                try {
                    // If nothing survives filtering, no request is sent but the result is still
                    // true, so the new preference is saved. An IOException or JSONException leaves
                    // changed null and yields false.
                    List filtered = SensorSettings.filterChangedSettings(context, settingItems);
                    this.changed = filtered;
                    if (filtered.size() > 0) {
                        new UserUpdateRequest(context, this.changed, true).send();
                    }
                    return true;
                } catch (IOException | JSONException e) {
                    return false;
                }
            }

            @Override
            public void onPostExecute(Object _success) {
                // The shared dialog is dismissed before the result is handled, so it closes on
                // success and on failure.
                boolean success = ((Boolean) _success).booleanValue();
                if (SensorSettings.progressDialog != null) {
                    SensorSettings.progressDialog.dismiss();
                }
                SensorSettings.progressDialog = null;
                if (success) {
                    // popinfo_location_mode is stored as a String and every other key as a
                    // boolean, so value must have the matching type or the cast throws.
                    if (settingMethod.equals("popinfo_location_mode")) {
                        PrefsStore.putString(context, settingMethod, (String) value);
                    } else {
                        PrefsStore.putBoolean(context, settingMethod, ((Boolean) value).booleanValue());
                    }
                    ArrayList<KeyValuePair> events = new ArrayList<>();
                    List<KeyValuePair> list = this.changed;
                    if (list != null) {
                        for (KeyValuePair pair : list) {
                            String s = (String) pair.first;
                            // Event keys use the camel form, e.g. "wifi_enabled" becomes
                            // "wifiEnabled", with "true" or "false" as values. Only changes that
                            // were actually sent are reported.
                            String sub = s.replace("_enabled", "Enabled");
                            events.add(new KeyValuePair(sub, pair.second.toString()));
                        }
                    }
                    if (events.size() > 0) {
                        EventTracker.track(context, "_update.status", EventTracker.buildParams(events));
                    }
                    Iterator<KeyValuePair> it = settingItems.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        KeyValuePair pair2 = it.next();
                        // Checks the requested items, not the filtered ones. The first push, Wi-Fi
                        // or Bluetooth request of true starts monitoring once and ends the loop;
                        // location requests never start it here.
                        if ((((String) pair2.first).equals("push_enabled") || ((String) pair2.first).equals("wifi_enabled") || ((String) pair2.first).equals("bluetooth_enabled")) && ((Boolean) pair2.second).booleanValue()) {
                            DeviceHelper.startMonitoring(context);
                            break;
                        }
                    }
                    SdkInitializer.initialize(context);
                    callback.onResult(true);
                    return;
                }
                // On failure the preference is left unchanged and dialog type 10 is shown.
                SensorSettings.showErrorDialog(context, 10, false);
                callback.onResult(false);
            }
        }.execute();
    }

    /**
     * A missing key means enabled. Any exception from the read, such as the value being stored
     * under another type, also returns true.
     */
    public static boolean isEventTrackingEnabled(Context context) {
        SharedPreferences prefs = PrefsStore.getPreferences(context);
        try {
            boolean b = prefs.getBoolean("popinfo_event_tracking_enabled", true);
            return b;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Falls back to 1000 when the stored value or the resource default does not parse, e.g. "abc"
     * or null. A value such as "-5" parses and is returned as it is.
     */
    public static int getMessagesLimit(Context context) {
        String defaultValue = PopinfoUtils.getStringResource(context, "popinfo_messages_num_default");
        try {
            String value = PrefsStore.getStringWithDefault(context, "popinfo_messages_num", defaultValue);
            int limit = Integer.parseInt(value);
            return limit;
        } catch (NumberFormatException e) {
            return 1000;
        }
    }

    public static void setMessagesLimit(Context context, int limit) {
        String str;
        String str2;
        // Zero or negative limits are stored as "1000", e.g. 0 gives "1000" while 250 gives "250".
        // The value is kept as a string, which getMessagesLimit parses back.
        if (limit <= 0) {
            str2 = "popinfo_messages_num";
            str = "1000";
        } else {
            str2 = "popinfo_messages_num";
            str = String.valueOf(limit);
        }
        PrefsStore.putString(context, str2, str);
    }
}
