/*
 * Builds and registers the SDK's notification channel. It uses one channel id before Android 10
 * and another from Android 10 on. Name, description and importance come from string resources, and
 * vibration and sound come from stored preferences. SdkInitializer.setup deletes the legacy
 * channel and calls createChannel or createQChannel by OS version, and getChannelId picks the same
 * id for posting, so notifications land on the registered channel. Registration is skipped when
 * notification customizing is enabled or push is not used.
 */
package app.popinfo2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;

import app.popinfo.ConfigReader;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

public final class ChannelHelper
{
    public static NotificationChannel getOrCreateChannel(Context context) {
        // An existing channel is returned unchanged. The resource and preference settings below
        // apply only when a new channel is built, and the caller must still register it.
        NotificationChannel notificationChannel = ((NotificationManager) context.getSystemService("notification")).getNotificationChannel("popinfo_notification_new");
        if (notificationChannel == null) {
            NotificationChannel newChannel = new NotificationChannel("popinfo_notification_new", getChannelName(context), getImportance(context));
            if (!TextUtils.isEmpty(getChannelDescription(context))) {
                newChannel.setDescription(getChannelDescription(context));
            }
            newChannel.setLockscreenVisibility(1);
            // Vibration and sound follow the stored "popinfo_vibration_enabled" and
            // "popinfo_sound_enabled" flags as they are when the channel is built.
            applyVibration(context, newChannel, PrefsStore.getBoolean2(context, "popinfo_vibration_enabled"));
            applySound(context, newChannel, PrefsStore.getBoolean2(context, "popinfo_sound_enabled"));
            newChannel.setShowBadge(true);
            return newChannel;
        }
        return notificationChannel;
    }

    public static int getImportance(Context context) {
        String stringResource;
        boolean isAndroid10OrLater = PopinfoUtils.isAndroid10OrLater();
        if (isAndroid10OrLater) {
            stringResource = "popinfo_notification_channel_importance_q_or_higher";
        } else {
            stringResource = "popinfo_notification_channel_importance";
        }
        int i = 0;
        // Examples: resource "2" gives 2; "7" is outside 0 to 5 and "high" fails to parse, so both
        // give the default; an empty resource returns the default at once.
        if (TextUtils.isEmpty(PopinfoUtils.getStringResource(context, stringResource))) {
            return getDefaultImportance();
        }
        try {
            if (PopinfoUtils.isAndroid10OrLater()) {
                stringResource = "popinfo_notification_channel_importance_q_or_higher";
            } else {
                stringResource = "popinfo_notification_channel_importance";
            }
            // The key is chosen again by OS version, so the same resource checked for emptiness
            // above is the one parsed.
            i = Integer.valueOf(PopinfoUtils.getStringResource(context, stringResource)).intValue();
            // Only values in the valid importance range are accepted
            if (i >= 0 && i <= 5) {
                return i;
            }
            return getDefaultImportance();
        } catch (NumberFormatException e) {
            return getDefaultImportance();
        }
    }

    public static NotificationChannel getOrCreateQChannel(Context context) {
        NotificationChannel notificationChannel = ((NotificationManager) context.getSystemService("notification")).getNotificationChannel("popinfo_notification_q_or_higher");
        if (notificationChannel == null) {
            NotificationChannel newChannel = new NotificationChannel("popinfo_notification_q_or_higher", getChannelName(context), getImportance(context));
            if (!TextUtils.isEmpty(getChannelDescription(context))) {
                newChannel.setDescription(getChannelDescription(context));
            }
            newChannel.setLockscreenVisibility(1);
            applyVibration(context, newChannel, PrefsStore.getBoolean2(context, "popinfo_vibration_enabled"));
            applySound(context, newChannel, PrefsStore.getBoolean2(context, "popinfo_sound_enabled"));
            newChannel.setShowBadge(true);
            return newChannel;
        }
        return notificationChannel;
    }

    public static void applySound(Context context, NotificationChannel notificationChannel, boolean enabled) {
        if (enabled) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(4);
            // Usage is 4 when the alarm audio resource is true and 5 otherwise; the sound is the
            // app's raw "popinfo_alarm" resource.
            builder.setUsage(PopinfoUtils.getBooleanResource(context, "popinfo_notification_use_alarm_audio_signal") ? 4 : 5);
            notificationChannel.setSound(Uri.parse(NotificationUtils.getAlarmSoundUri(context)), builder.build());
            return;
        }
        notificationChannel.setSound(null, null);
    }

    public static void applyVibration(Context context, NotificationChannel notificationChannel, boolean enabled) {
        if (enabled) {
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(NotificationUtils.getVibrationPattern(context));
            return;
        }
        // With vibration off the pattern is cleared too, so the channel has neither.
        notificationChannel.enableVibration(false);
        notificationChannel.setVibrationPattern(null);
    }

    public static void deleteLegacyChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // The legacy channel is deleted only when it exists, so repeated setup calls do nothing
        // more.
        if (notificationManager.getNotificationChannel("popinfo_notification") != null) {
            notificationManager.deleteNotificationChannel("popinfo_notification");
        }
    }

    /**
     * Must agree with the channel that setup creates for the same OS version; PushReceiver builds
     * every notification on this id.
     */
    public static String getChannelId() {
        if (PopinfoUtils.isAndroid10OrLater()) {
            return "popinfo_notification_q_or_higher";
        }
        return "popinfo_notification_new";
    }

    public static String getChannelDescription(Context context) {
        return PopinfoUtils.getStringResource(context, "popinfo_notification_channel_desc");
    }

    /**
     * Fallback for a missing, unparsable or out-of-range importance: 4 from Android 10 on, 3
     * before.
     */
    public static int getDefaultImportance() {
        if (PopinfoUtils.isAndroid10OrLater()) {
            return 4;
        }
        return 3;
    }

    public static String getChannelName(Context context) {
        // A missing name, or one longer than 40 characters, falls back to "Info"; for example, a
        // 41-character resource yields "Info".
        if (TextUtils.isEmpty(PopinfoUtils.getStringResource(context, "popinfo_notification_channel_name")) || PopinfoUtils.getStringResource(context, "popinfo_notification_channel_name").length() > 40) {
            return "Info";
        }
        return PopinfoUtils.getStringResource(context, "popinfo_notification_channel_name");
    }

    public static void createChannel(Context context) {
        // Nothing is registered when customizing is enabled or push is not used; createQChannel
        // below follows the same rule.
        if (NotificationUtils.isCustomizeEnabled(context) || !ConfigReader.usesPush(context)) {
            return;
        }
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(getOrCreateChannel(context));
    }

    public static void createQChannel(Context context) {
        if (NotificationUtils.isCustomizeEnabled(context) || !ConfigReader.usesPush(context)) {
            return;
        }
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(getOrCreateQChannel(context));
    }
}
