/*
 * Starts and configures the SDK. init hooks the session tracker into the application and calls
 * initialize, setup applies message settings, channels and alarms, and activate sets the active
 * flag before initialize. initialize asks for a popinfo id or reports an API version change, and
 * drives the opt-in dialog while opt-in is pending. Once opt-in is complete it records the install
 * status once, requests token registration when needed and removes the opt-in fragments.
 * PopinfoChecker reads isActive.
 */
package app.popinfo2;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;

import java.util.ArrayList;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.KeyValuePair;
import app.popinfo.OptInFragment;
import app.popinfo.PopinfoDialogs;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo.SessionTracker;
import app.popinfo.util.DeviceHelper;
import app.popinfo.wifi.BeaconScanner;
import app.popinfo.wifi.LocationSync;
import app.popinfo.wifi.WifiScanner;
import tracking.EventTracker;

public final class SdkInitializer
{
    /**
     * The SDK's start with the app: the session tracker follows the app's activities, then the
     * SDK asks for its id or token registration as initialize does.
     */
    public static void init(Application application) {
        SessionTracker tracker = SessionTracker.getInstance();
        // The same tracker instance receives both activity lifecycle and component callbacks.
        application.registerActivityLifecycleCallbacks(tracker);
        application.registerComponentCallbacks(tracker);
        initialize(application);
    }

    /**
     * Message settings from the resources, the notification channel, and the SDK's alarms.
     */
    public static void setup(Context context) {
        updateMessageSettings(context);
        ChannelHelper.deleteLegacyChannel(context);
        if (PopinfoUtils.isAndroid10OrLater()) {
            ChannelHelper.createQChannel(context);
        } else {
            ChannelHelper.createChannel(context);
        }
        DeviceHelper.scheduleAllAlarms(context);
    }

    /**
     * Turns the SDK back on (after push is enabled while not registered) and initializes it.
     */
    public static void activate(Context context) {
        PrefsStore.putBoolean(context, "popinfo_active", true);
        initialize(context);
    }

    public static void initialize(Context context) {
        DeviceHelper.prepare(context);
        if (!PopinfoHelper.isRegistered(context)) {
            // An unregistered app requests an id; a registered one whose stored API version is not
            // 3 reports the SDK version change.
            PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID");
        } else if (PrefsStore.getInt(context, "popinfo_updated_api_version") != 3) {
            PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED");
        }
        if (!PrefsStore.isOptInComplete(context)) {
            // The opt-in dialog can only be shown from an activity on the main thread
            if (!(context instanceof Activity) || !Thread.currentThread().equals(context.getMainLooper().getThread())) {
                return;
            }
            if (PopinfoUtils.targetsMarshmallow(context)) {
                OptInFragment optInFragment = new OptInFragment();
                FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
                // The tag check keeps repeated initialize calls from adding a second opt-in
                // fragment.
                if (fragmentManager.findFragmentByTag("DialogV23Fragment") == null) {
                    fragmentManager.beginTransaction().add(optInFragment, "DialogV23Fragment").commit();
                }
            } else {
                // When the app does not target Marshmallow, dialog type 0 is shown and the method
                // returns, which skips the segment dialog.
                PopinfoDialogs.showDialogByType((Activity) context, 0);
                return;
            }
        } else {
            // The install status event is tracked and flushed once, guarded by a stored flag set
            // right after tracking.
            if (!PrefsStore.getBoolean2(context, "popinfo_recorded_install_status")) {
                ArrayList<KeyValuePair> status = new ArrayList<>();
                status.add(new KeyValuePair("pushEnabled", String.valueOf(PrefsStore.isEnabled(context))));
                status.add(new KeyValuePair("locationEnabled", String.valueOf(LocationSync.isLocationAvailable(context))));
                status.add(new KeyValuePair("wifiEnabled", String.valueOf(WifiScanner.canScan(context))));
                status.add(new KeyValuePair("bluetoothEnabled", String.valueOf(BeaconScanner.isBluetoothReady(context))));
                EventTracker.track(context, "_install.status", EventTracker.buildParams(status));
                PrefsStore.putBoolean(context, "popinfo_recorded_install_status", true);
                EventTracker.flush(context, "installStatus");
            }
            // Token registration is requested only when push is used, enabled and not yet
            // registered with the server.
            if (ConfigReader.usesPush(context) && PrefsStore.isEnabled(context) && !PrefsStore.isServerRegistered(context)) {
                PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN");
            }
            if (PopinfoUtils.targetsMarshmallow(context)) {
                OptInFragment optInFragment2 = new OptInFragment();
                // Once opt-in is complete, the opt-in fragments under both tags are detached and
                // removed.
                OptInFragment.detachFragment("popinfo_optin_dialog");
                OptInFragment.detachFragment("DialogV23Fragment");
                OptInFragment.removeFragment("popinfo_optin_dialog");
                OptInFragment.removeFragment("DialogV23Fragment");
            }
        }
        // The segment settings dialog (type 3) appears only while its stored flag is unset, when
        // the meta-data enables it, the app is registered and opted in, and the call comes from an
        // activity on the main thread.
        if (ConfigReader.getMetaBoolean(context, "POPINFO_SHOW_SEGMENT_SETTINGS") && !PrefsStore.getBoolean2(context, "popinfo_segment_initialized") && PopinfoHelper.isRegistered(context) && PrefsStore.isOptInComplete(context) && (context instanceof Activity) && Thread.currentThread().equals(context.getMainLooper().getThread())) {
            PopinfoDialogs.showDialogByType((Activity) context, 3);
        }
    }

    public static boolean isActive(Context context) {
        try {
            // A missing preference or any read failure counts as active.
            return PrefsStore.getPreferences(context).getBoolean("popinfo_active", true);
        } catch (Exception e) {
            return true;
        }
    }

    public static void updateMessageSettings(Context context) {
        try {
            // The messages limit comes from a resource and is 1000 when the resource does not
            // parse.
            SensorSettings.setMessagesLimit(context, Integer.parseInt(PopinfoUtils.getStringResource(context, "popinfo_messages_num_default")));
        } catch (NumberFormatException e) {
            SensorSettings.setMessagesLimit(context, 1000);
        }
        try {
            int parseInt = Integer.parseInt(PopinfoUtils.getStringResource(context, "popinfo_location_interval_default"));
            // A location interval outside 1 to 999, or one that does not parse, becomes 5: "30"
            // stays 30, while "0" and "1500" give 5.
            PrefsStore.putString(context, "popinfo_location_interval", String.valueOf((parseInt <= 0 || parseInt > 999) ? 5 : parseInt));
        } catch (NumberFormatException e) {
            PrefsStore.putString(context, "popinfo_location_interval", String.valueOf(5));
        }
    }
}
