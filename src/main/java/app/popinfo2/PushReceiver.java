/*
 * Turns an incoming push intent into a notification. It normalizes line breaks, drops pushes
 * without an id, tracks receipt and filters on opt-in, enabled state and the detail flag. It then
 * refreshes the message list, skips ids already seen and may start a popup activity. The
 * notification opens the message view through a dispatcher activity or PopinfoService, uses
 * ChannelHelper's channel id, and is posted under tag "popinfo" with an id from NotificationUtils.
 * The recent ids persist across pushes in PrefsStore.
 */
package app.popinfo2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;

import androidx.core.app.NotificationCompat;

import jp.quavalor.popinfo.sdk.PopinfoJobService;
import jp.quavalor.popinfo.sdk.PopinfoService;
import jp.quavalor.popinfo.sdk.baseui.PopinfoNotificationDispatcher;

import app.core.PopinfoHelper;
import app.popinfo.util.DeviceHelper;
import tracking.EventTracker;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoDebugToast;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

public final class PushReceiver
{
    public static void handlePush(Context context, Intent intent) {
        Intent popupIntent;
        Class popupClass;
        String trimmedMessages;
        PendingIntent pendingIntent;
        PendingIntent fullScreenIntent;
        Bundle extras = intent.getExtras();
        // CRLF becomes LF in each string extra and is written back into the intent, so every later
        // read and every copy of its extras sees the normalized text.
        Iterator<String> it = extras.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            Object obj = extras.get(next);
            if (obj instanceof String) {
                intent.putExtra(next, ((String) obj).replace("\r\n", "\n"));
            }
        }
        String messageId = intent.getStringExtra("id");
        if (intent.getStringExtra("id") == null) {
            return;
        }
        // Receipt is tracked before the opt-in and enabled checks, so suppressed pushes are still
        // counted.
        EventTracker.track(context, "_push.receive", EventTracker.buildParams("id", messageId));
        boolean hasDetail = Boolean.valueOf(intent.getStringExtra("has_detail"));
        // Without push-only mode, only messages that have a detail page are shown
        if (!PrefsStore.isOptInComplete(context) || !PrefsStore.isEnabled(context)
                || !(ConfigReader.getMetaData(context).getBoolean("POPINFO_USES_PUSH_ONLY", false) || hasDetail)) {
            return;
        }
        // These flag and list-refresh steps run before the duplicate check, so a repeated id still
        // triggers a refresh.
        PrefsStore.putBoolean(context, "popinfo_messages_received", false);
        Intent updateListIntent = new Intent("jp.quavalor.popinfo.sdk.intent.UPDATE_LIST");
        updateListIntent.setPackage(context.getPackageName());
        context.sendBroadcast(updateListIntent);
        // Ids are kept tab-delimited, newest first, starting from "\t" when unset: receiving "42"
        // then "7" gives "\t7\t42\t", and a later "42" is found as "\t42\t".
        String recentMessages = PrefsStore.getStringWithDefault(context, "popinfo_recent_messages", "\t");
        // Skip messages that were already received
        if (recentMessages.indexOf("\t" + messageId + "\t") >= 0) {
            return;
        }
        PopinfoDebugToast.showDebugToast(context, "message received");
        String updatedMessages = "\t" + messageId + recentMessages;
        // The list is capped at 1024 characters by cutting its end, so the oldest ids drop out and
        // can then be shown again.
        if (updatedMessages.length() > 1024) {
            trimmedMessages = updatedMessages.substring(0, 1024);
        } else {
            trimmedMessages = updatedMessages;
        }
        PrefsStore.putString(context, "popinfo_recent_messages", trimmedMessages);
        // Only messages with a detail page queue the widget update job, which carries all push
        // extras.
        if (hasDetail) {
            Intent widgetIntent = new Intent();
            widgetIntent.setAction("jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
            widgetIntent.putExtras(intent.getExtras());
            PopinfoJobService.enqueue(context, widgetIntent);
        }
        String message = PopinfoUtils.decodeBase64(intent.getStringExtra("message"));
        String icon = intent.getStringExtra("icon");
        PopinfoHelper.getCallback(context).getClass();
        if (ConfigReader.usesPopup(context) && PrefsStore.getBoolean2(context, "popinfo_popup_enabled")) {
            PopinfoHelper.getCallback(context).getClass();
            PopinfoHelper.getCallback(context).getClass();
            try {
                // The popup class name comes from a string resource; if that class cannot be
                // loaded, no popup is started or used as the full-screen intent.
                popupClass = Class.forName(PopinfoUtils.getStringResource(context, "popinfo_class_popup"));
            } catch (ClassNotFoundException e) {
                popupClass = null;
            }
            if (popupClass != null) {
                popupIntent = new Intent(context, popupClass);
                popupIntent.setFlags(1342177280);
                popupIntent.putExtras(intent.getExtras());
                // On Android 10 or later with the lockscreen enabled, the popup is not started
                // here; it becomes the full-screen intent below.
                if (!(PopinfoUtils.isAndroid10OrLater() && PopinfoUtils.isLockscreenEnabled(context))) {
                    context.startActivity(popupIntent);
                }
            } else {
                popupIntent = null;
            }
        } else {
            popupIntent = null;
        }
        Class<?> messageViewClass = PopinfoHelper.loadMessageViewClass(context);
        // The activity opened from the notification gets the message id and the source
        // "_notification"; it is wrapped in the service intent and, for Android 12 targets, in the
        // dispatcher intent.
        Intent messageIntent = new Intent(context, messageViewClass);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        messageIntent.putExtra("id", messageId);
        messageIntent.putExtra("src", "_notification");
        Intent serviceIntent = new Intent(context, PopinfoService.class);
        serviceIntent.setAction("jp.quavalor.popinfo.sdk.intent.START_ACTIVITY");
        serviceIntent.addCategory("_notification");
        serviceIntent.putExtra("activity", messageIntent);
        serviceIntent.putExtra("payload", intent);
        // The request code is the id's last five digits, so "1234567" gives 34567 and each message
        // keeps its own pending intent; the id must be numeric or parseInt throws.
        int parseInt = messageId.length() > 5 ? Integer.parseInt(messageId.substring(messageId.length() - 5)) : Integer.parseInt(messageId);
        // Apps targeting Android 12 open a dispatcher activity directly; others go through
        // PopinfoService with the START_ACTIVITY action.
        if (PopinfoUtils.targetsAndroid12(context)) {
            Intent dispatcherIntent = new Intent(context, PopinfoNotificationDispatcher.class);
            dispatcherIntent.putExtra("payload", intent);
            dispatcherIntent.putExtra("activity", messageIntent);
            pendingIntent = PendingIntent.getActivity(context, parseInt, dispatcherIntent, 335544320);
        } else {
            pendingIntent = PendingIntent.getService(context, parseInt, serviceIntent, 335544320);
        }
        Bitmap bitmap = null;
        String iconUrl = intent.getStringExtra("icon");
        if (NotificationUtils.isCustomizeEnabled(context)) {
            if (iconUrl != null) {
                File fileStreamPath = context.getFileStreamPath(iconUrl.replaceAll("[:/]", "_"));
                if (PopinfoUtils.downloadIcon(context, iconUrl)) {
                    BitmapFactory.decodeFile(fileStreamPath.getPath());
                }
            }
            PopinfoHelper.getCallback(context).getClass();
        }
        // Full-screen intent: the popup when it was held back above, an empty intent when heads-up
        // persistence is on from Android 10, otherwise none.
        if (popupIntent != null && PopinfoUtils.isAndroid10OrLater() && PopinfoUtils.isLockscreenEnabled(context)) {
            fullScreenIntent = PendingIntent.getActivity(context, 0, popupIntent, 335544320);
        } else if (PopinfoUtils.isAndroid10OrLater() && DeviceHelper.isHeadsUpPersistenceEnabled(context)) {
            fullScreenIntent = PendingIntent.getActivity(context, 0, new Intent(), 335544320);
        } else {
            fullScreenIntent = null;
        }
        String badge = intent.getStringExtra("badge");
        String largeIconUrl = intent.getStringExtra("icon");
        String channelId = ChannelHelper.getChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker(message);
        builder.setContentText(message);
        builder.setContentTitle(PopinfoUtils.getAppLabel(context));
        int identifier = context.getResources().getIdentifier("popinfo_notification_icon", "drawable", context.getPackageName());
        // getIdentifier returns 0 when the drawable is absent, so the app icon is used instead.
        if (identifier == 0) {
            identifier = context.getApplicationInfo().icon;
        }
        builder.setSmallIcon(identifier);
        // A large icon is set only without popups, before Android 10 and when an icon URL came. It
        // is read from a file named after the URL with ':' and '/' replaced by '_', scaled to the
        // system large-icon size, and stays null if the download fails.
        if (!ConfigReader.usesPopup(context) && !PopinfoUtils.isAndroid10OrLater() && largeIconUrl != null) {
            File largeIconPath = context.getFileStreamPath(largeIconUrl.replaceAll("[:/]", "_"));
            if (PopinfoUtils.downloadIcon(context, largeIconUrl)) {
                Bitmap decoded = BitmapFactory.decodeFile(largeIconPath.getPath());
                Resources resources = context.getResources();
                bitmap = Bitmap.createScaledBitmap(decoded, (int) resources.getDimension(android.R.dimen.notification_large_icon_width), (int) resources.getDimension(android.R.dimen.notification_large_icon_height), false);
            }
            builder.setLargeIcon(bitmap);
        }
        // The badge text sets the number only when it is all digits.
        if (badge != null && TextUtils.isDigitsOnly(badge)) {
            builder.setNumber(Integer.parseInt(badge));
        }
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        builder.setStyle(style);
        long currentTimeMillis = System.currentTimeMillis();
        builder.setWhen(currentTimeMillis);
        builder.setContentIntent(pendingIntent);
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, true);
        }
        Notification notification = builder.build();
        NotificationManager manager = NotificationUtils.notificationManager;
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService("notification");
            NotificationUtils.notificationManager = manager;
        }
        // Without multiple notifications enabled the id is 0, so each new push replaces the
        // previous notification.
        manager.notify("popinfo", NotificationUtils.getNotificationId(context, messageId), notification);
        PopinfoHelper.getCallback(context).getClass();
    }
}
