/*
 * Shared notification helpers. A lazily cached NotificationManager serves both this class and
 * PushReceiver, and one per-message notification id is used for both posting and cancelling. Other
 * helpers read the alarm sound, vibration pattern and customize flag from app resources.
 */
package app.popinfo2;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import app.popinfo.PopinfoUtils;

public final class NotificationUtils
{
    /**
     * Set on first use by whichever of cancelNotification or PushReceiver.handlePush runs first.
     */
    public static NotificationManager notificationManager;

    public static void cancelNotification(Context context, long id) {
        NotificationManager manager = notificationManager;
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService("notification");
            notificationManager = manager;
        }
        // The tag and id match those used when posting, so passing the same message id cancels the
        // notification shown for it.
        manager.cancel("popinfo", getNotificationId(context, String.valueOf(id)));
    }

    // Uses the last five digits of the message id when multiple notifications are enabled
    public static int getNotificationId(Context context, String id) {
        // Example: with multiple notifications on, "123456789" gives 56789 and "42" gives 42; a
        // non-numeric tail, an empty id or the flag off gives 0, so all such notifications share
        // one slot.
        if (!TextUtils.isEmpty(id) && PopinfoUtils.getBooleanResource(context, "popinfo_notification_multiple_enabled")) {
            try {
                return Integer.valueOf(id.length() > 5 ? id.substring(id.length() - 5) : id).intValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static String getAlarmSoundUri(Context context) {
        return "android.resource://" + context.getPackageName() + "/" + context.getResources().getIdentifier("popinfo_alarm", "raw", context.getPackageName());
    }

    public static long[] getVibrationPattern(Context context) {
        int[] intArray = context.getResources().getIntArray(context.getResources().getIdentifier("popinfo_vibration_pattern", "array", context.getPackageName()));
        long[] pattern = new long[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            pattern[i] = intArray[i];
        }
        return pattern;
    }

    public static boolean isCustomizeEnabled(Context context) {
        return PopinfoUtils.getBooleanResource(context, "popinfo_notification_customize_enabled");
    }
}
