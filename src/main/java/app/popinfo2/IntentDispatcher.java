/*
 * Routes each SDK broadcast or service intent to a handler by its action string, and owns two
 * handlers itself: refreshing the home-screen widget and opening a message activity. dispatch
 * compares the action against a fixed set of strings. Most periodic actions book their own next
 * alarm first and then do their work, so the cycle continues even when the work fails.
 * updateWidget saves the latest message in preferences and builds a click PendingIntent whose
 * START_ACTIVITY action comes back through dispatch into startActivityFromIntent. Actions that
 * match no string have no effect.
 */
package app.popinfo2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.ArrayList;

import jp.quavalor.popinfo.sdk.PopinfoService;
import jp.quavalor.popinfo.sdk.PopinfoWidget;

import org.json.JSONException;

import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo.wifi.BeaconScanner;
import app.popinfo.wifi.LocationSync;
import app.popinfo.wifi.TriggerDbHelper;
import app.popinfo.wifi.WifiScanner;
import app.core.PopinfoHelper;
import app.popinfo.util.DeviceHelper;
import app.popinfo.KeyValuePair;
import popinfo.request.PopinfoSyncTask;
import popinfo.request.TriggerSyncRequest;
import popinfo.request.UserUpdateRequest;
import database.ConditionDbHelper;
import tracking.EventTracker;

public final class IntentDispatcher {
    /**
     * Holds PopinfoService.class typed as Object, so a caller must cast it back to Class before
     * using it as one.
     */
    public static final Object serviceClass = PopinfoService.class;

    /**
     * Redraws every placed PopinfoWidget. The message comes from the intent's "id", "icon" and
     * base64 "message" extras when "id" is present, otherwise from the last message saved in
     * preferences. Layout and view ids are looked up by name at run time, so the app must define
     * popinfo_widget, icon, message, background and the two fallback drawables.
     */
    public static void updateWidget(Context context, Intent intent) {
        String messageId;
        String iconUrl;
        String message;
        String iconUrl2 = intent.getStringExtra("id");
        if (iconUrl2 != null) {
            String temp = intent.getStringExtra("icon");
            String str = PopinfoUtils.decodeBase64(intent.getStringExtra("message"));
            // Saved as "id\ticon\tmessage". A null icon concatenates as the text "null", which is
            // why the restore path maps "null" back to null. The save happens before the widget
            // check below, so a message that arrives while no widget is placed can still be shown
            // by a later update without an "id".
            PrefsStore.putString(context, "popinfo_widget", iconUrl2 + "\t" + temp + "\t" + str);
            iconUrl = temp;
            messageId = iconUrl2;
            message = str;
        } else {
            // Fall back to the last message shown on the widget
            String lastValue = PrefsStore.getStringOrNull(context, "popinfo_widget");
            if (lastValue == null) {
                return;
            }
            // The limit of 3 keeps any tabs inside the message in the third element, e.g.
            // "7\tnull\ta\tb" splits into "7", "null" and "a\tb".
            String[] valueArray = lastValue.split("\t", 3);
            messageId = valueArray[0];
            iconUrl = valueArray[1].equals("null") ? null : valueArray[1];
            message = valueArray[2];
        }
        ComponentName provider = new ComponentName(context, (Class<?>) PopinfoWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Nothing is drawn when no widget instance exists, but the message saved above is kept.
        if (manager.getAppWidgetIds(provider).length == 0) {
            return;
        }
        Resources resources3 = context.getResources();
        String packageName = context.getPackageName();
        RemoteViews views = new RemoteViews(packageName, resources3.getIdentifier("popinfo_widget", "layout", context.getPackageName()));
        Resources resources4 = context.getResources();
        String packageName2 = context.getPackageName();
        int iconId = resources4.getIdentifier("icon", "id", packageName2);
        // Three icon cases: an empty or null URL shows popinfo_no_icon, a successful download
        // shows the downloaded file, and a failed download shows popinfo_error_icon.
        if (TextUtils.isEmpty(iconUrl)) {
            Resources resources5 = context.getResources();
            String packageName3 = context.getPackageName();
            views.setImageViewResource(iconId, resources5.getIdentifier("popinfo_no_icon", "drawable", packageName3));
        } else if (PopinfoUtils.downloadIcon(context, iconUrl)) {
            // The file name is the URL with every ':' and '/' replaced by '_', so "a:b/c" is read
            // from "a_b_c".
            Bitmap bitmap = BitmapFactory.decodeFile(context.getFileStreamPath(iconUrl.replaceAll("[:/]", "_")).getPath());
            views.setImageViewBitmap(iconId, bitmap);
        } else {
            Resources resources6 = context.getResources();
            String packageName4 = context.getPackageName();
            views.setImageViewResource(iconId, resources6.getIdentifier("popinfo_error_icon", "drawable", packageName4));
        }
        Resources resources7 = context.getResources();
        String packageName5 = context.getPackageName();
        int messageResId = resources7.getIdentifier("message", "id", packageName5);
        views.setTextViewText(messageResId, message);
        Class<?> messageActivityClass = PopinfoHelper.loadMessageViewClass(context);
        Intent messageIntent = new Intent(context, messageActivityClass);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        messageIntent.putExtra("id", messageId);
        messageIntent.putExtra("src", "_widget");
        // The click is sent to PopinfoService rather than straight to the activity. It carries the
        // message intent as the "activity" extra with source "_widget", and its START_ACTIVITY
        // action leads dispatch to startActivityFromIntent. No "payload" is added, which passes
        // there because the payload check applies only to the "_notification" source.
        Intent launchIntent = new Intent(context, PopinfoService.class);
        launchIntent.setAction("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY");
        launchIntent.addCategory("_widget");
        launchIntent.putExtra("activity", messageIntent);
        PendingIntent pending = PendingIntent.getService(context, 0, launchIntent, 201326592);
        Resources resources8 = context.getResources();
        String packageName6 = context.getPackageName();
        int backgroundResId = resources8.getIdentifier("background", "id", packageName6);
        views.setOnClickPendingIntent(backgroundResId, pending);
        manager.updateAppWidget(provider, views);
    }

    /**
     * Opens the message activity carried in the "activity" extra when
     * PopinfoHelper.handleOpenMessage returns true, and records a push-open event for notification
     * clicks. Returns silently when the extra is missing or is not an Intent.
     */
    public static void startActivityFromIntent(Context context, Intent intent) {
        if (!(intent.getParcelableExtra("activity") instanceof Intent)) {
            return;
        }
        Intent messageIntent = (Intent) intent.getParcelableExtra("activity");
        String src = messageIntent.getStringExtra("src");
        // Notification clicks must also carry an Intent under "payload". Other sources such as
        // "_widget" may leave it out, and sendKeyIntent below is then null.
        if (!(intent.getParcelableExtra("payload") instanceof Intent) && TextUtils.equals(src, "_notification")) {
            return;
        }
        Intent sendKeyIntent = (Intent) intent.getParcelableExtra("payload");
        if (PopinfoHelper.handleOpenMessage(context, messageIntent, sendKeyIntent)) {
            // The flag bit is ORed into the flags the message intent already has, before it is
            // started from this context.
            messageIntent.setFlags(messageIntent.getFlags() | 0x10000000);
            context.startActivity(messageIntent);
        }
        // Tracked whether or not the activity was started, but only for notification sources with
        // a non-empty message id. The tracked src is "notification", without the leading
        // underscore.
        if (TextUtils.equals(src, "_notification") && !TextUtils.isEmpty(messageIntent.getStringExtra("id"))) {
            ArrayList<KeyValuePair> analyticsParams = new ArrayList<>();
            analyticsParams.add(new KeyValuePair("id", messageIntent.getStringExtra("id")));
            analyticsParams.add(new KeyValuePair("src", "notification"));
            EventTracker.track(context, "_S.push.open", EventTracker.buildParams(analyticsParams));
        }
    }

    /**
     * Precondition: the intent's action must be non-null, since every branch calls
     * getAction().equals. Actions are tested in order, and only the first match runs.
     */
    public static void dispatch(Context context, Intent intent) {
        // Set to 1 only by the SDK-version branch, once its update request has been sent without
        // an exception.
        int i = 0;
        if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.COMPLETE_CHECK")) {
            // The check after boot: asks again for whatever registration is still missing.
            SdkInitializer.initialize(context);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY")) {
            startActivityFromIntent(context, intent);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM")) {
            // Rescheduled before handling, so the next location alarm exists even if handling
            // throws.
            DeviceHelper.scheduleWithJitter(context);
            LocationSync.handleLocationAlarm(context, intent);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET")) {
            updateWidget(context, intent);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN")) {
            PopinfoHelper.updateFcmToken(context);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.GET_POPINFO_ID")) {
            PopinfoHelper.registerPopinfoId(context);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.TOAST")) {
            // Posted to the main looper so ToastRunnable runs on the main thread, whatever thread
            // called dispatch.
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, intent));
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE")) {
            LocationSync.handleSyncBroadcast(context, intent);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.WIFI_SCAN")) {
            // While scanning is possible the alarm keeps rearming itself; once it is not, the
            // alarm is cancelled, yet this one startWifiScan call still happens.
            if (WifiScanner.canScan(context)) {
                // Next scan in about 30 seconds, jittered by up to 5 seconds either way
                long nextDelay = ((long) ((Math.random() - 0.5d) * 10000.0d)) + 30000;
                // elapsedRealtime counts from boot including sleep, so the alarm time is not moved
                // by wall-clock changes.
                long nextTime = SystemClock.elapsedRealtime() + nextDelay;
                PopinfoAlarmScheduler.scheduleExactAlarm(context, nextTime, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
            } else {
                PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
            }
            WifiScanner.startWifiScan(context);
        } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.WIFI_SCAN_RESULTS")) {
            WifiScanner.scanAndUpload(context);
        } else {
            // Version argument for the WHITELIST sync request; UPDATE_CONDITION passes 0 instead.
            int version = 1;
            if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.DAILY_ALARM")) {
                DeviceHelper.scheduleDailyAlarm(context);
                // Any SQLException is swallowed, so a database failure only skips this cleanup;
                // the daily alarm was already rescheduled above.
                try {
                    // Keep only the newest 10000 sent records and drop expired retry windows
                    SQLiteDatabase db = TriggerDbHelper.getWritableDb(context);
                    // With 10000 rows or fewer the subquery yields NULL, the comparison is never
                    // true, and nothing is deleted.
                    db.delete("sent", "info_id <= (SELECT info_id FROM sent ORDER BY info_id DESC LIMIT 1 OFFSET 10000)", null);
                    // The current time is put straight into the SQL. A row is kept only while now
                    // lies within start..end inclusive, so windows that have ended and windows
                    // that have not yet begun are both removed.
                    db.delete("do_not_retry", System.currentTimeMillis() + " NOT BETWEEN start AND end", null);
                } catch (SQLException e) {
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.TRIGGER_LIST")) {
                DeviceHelper.scheduleTriggerList(context);
                try {
                    // A failed request is dropped, and the bluetooth scan below is still
                    // scheduled.
                    new TriggerSyncRequest(context, 0).send();
                } catch (IOException e2) {
                }
                DeviceHelper.scheduleBluetoothScan(context);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN")) {
                DeviceHelper.scheduleBluetoothScan(context);
                BeaconScanner.startScan(context);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.WHITELIST")) {
                DeviceHelper.scheduleWhitelist(context);
                try {
                    // A failure is swallowed; WHITELIST has already been rescheduled above.
                    new PopinfoSyncTask(context, version).send();
                } catch (IOException e3) {
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.EVENT_SEND")) {
                DeviceHelper.scheduleEventSend(context);
                EventTracker.sendEvents(context, intent);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.CHECK_USER_STATUS")) {
                DeviceHelper.scheduleUserStatusCheck(context);
                // The status upload runs only when a registration id is stored; SEND_USER_STATUS
                // below sends without this check.
                Object obj = PrefsStore.getRegistrationId(context);
                if (obj != null) {
                    PopinfoHelper.registerDeviceStatus(context);
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS")) {
                PopinfoHelper.registerDeviceStatus(context);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.GET_TIME_STAMP")) {
                try {
                    new TriggerSyncRequest(context, 1).send();
                } catch (IOException e4) {
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED")) {
                // Once 3 has been stored this action does nothing, so the update is sent until one
                // send succeeds and never after.
                if (PrefsStore.getInt(context, "popinfo_updated_api_version") != 3) {
                    try {
                        new UserUpdateRequest(context, null, false).send();
                        i = 1;
                    } catch (IOException | JSONException e6) {
                    }
                    // i stays 0 when send threw. The action then books itself again, and only a
                    // send that returned normally marks version 3 as done.
                    if (0 == i) {
                        // Retry in five minutes
                        long nextCheck = 300000 + SystemClock.elapsedRealtime();
                        PopinfoAlarmScheduler.scheduleExactAlarm(context, nextCheck, "jp.quavalor.popinfo.sdk.action.ACTION_SEND_SDK_VERSION_CHANGED");
                    } else {
                        PrefsStore.putInt(context, "popinfo_updated_api_version", 3);
                    }
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.ACTION_BLUETOOTH_STATE_CHANGED")) {
                // Only the state value 12 restarts the trigger list, monitoring and bluetooth
                // scan; any other value does nothing. getExtras() must be non-null here.
                int state = intent.getExtras().getInt("android.bluetooth.adapter.extra.STATE");
                if (state == 12) {
                    DeviceHelper.scheduleTriggerList(context);
                    DeviceHelper.startMonitoring(context);
                    DeviceHelper.scheduleBluetoothScan(context);
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS")) {
                // Rearms itself one hour (3600000 ms) ahead, then lets scheduleAllAlarms book the
                // others again.
                PopinfoAlarmScheduler.scheduleExactAlarm(context, SystemClock.elapsedRealtime() + 3600000, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_ALARM_STATAUS");
                DeviceHelper.scheduleAllAlarms(context);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE")) {
                // Next alive check in 207 to 230 hours
                long nextEvent = ((long) (Math.random() * 24.0d)) + 207;
                // Example: Math.random() of 0.5 gives 12 + 207 = 219 hours, so the alarm is set
                // 219 × 3600000 = 788400000 ms from now.
                long nextCheck2 = SystemClock.elapsedRealtime() + (nextEvent * 3600000);
                PopinfoAlarmScheduler.scheduleExactAlarm(context, nextCheck2, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");
                // The saved time is on the elapsedRealtime clock, which restarts at boot, so it is
                // not a wall-clock time.
                PrefsStore.putLong(context, "popinfo_next_app_alive", nextCheck2);
                EventTracker.track(context, "_app.alive", null);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.CHECK_UPDATE_STATUS")) {
                DeviceHelper.scheduleUpdateCheck(context);
                PopinfoHelper.syncEnabledSettings(context);
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION")) {
                try {
                    new PopinfoSyncTask(context, 0).send();
                } catch (IOException e7) {
                }
                // Whole days since the Unix epoch in UTC; for example 129600000 ms (1.5 days)
                // gives day 1.
                long today = System.currentTimeMillis() / 86400000;
                long oldDay = PrefsStore.getLong(context, "popinfo_last_event_action_reset");
                // Reset the per-day counters once the day has changed
                if (oldDay < today || oldDay > today) {
                    try {
                        ConditionDbHelper.getDatabase(context).execSQL("UPDATE condition_count SET total_count_per_day = 0");
                    } catch (SQLiteException e8) {
                    }
                    PrefsStore.putLong(context, "popinfo_last_event_action_reset", today);
                }
            } else if (intent.getAction().equals("jp.quavalor.popinfo.sdk.action.CHECK_CONDITION")) {
                PopinfoHelper.handleEventTrigger(context, intent);
            } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
                // Push messages arriving under the RECEIVE action are handed to PushReceiver.
                PushReceiver.handlePush(context, intent);
            }
        }
    }
}
