/*
 * Schedules broadcasts to PopinfoReceiver, keyed by an action string and timed on the
 * elapsed-realtime clock. scheduleAtInterval keeps a fixed cadence per action through
 * lastTriggerTimes. scheduleJitteredAlarm spreads alarms across an interval by the stored id. Both
 * end in scheduleExactAlarm, and cancelAlarm builds the matching intent to remove an alarm.
 */
package app.popinfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import jp.quavalor.popinfo.sdk.PopinfoReceiver;

public final class PopinfoAlarmScheduler {
    /**
     * Next trigger time per action, in elapsedRealtime milliseconds; it is process-wide and held
     * only in memory.
     */
    public static ConcurrentHashMap<String, Long> lastTriggerTimes = new ConcurrentHashMap<>();

    public static void cancelAlarm(Context context, String str) {
        Intent intent = new Intent(context, (Class<?>) PopinfoReceiver.class);
        // Same receiver, action and request code 0 as scheduleExactAlarm, so the PendingIntent
        // matches and cancel removes that alarm.
        intent.setAction(str);
        ((AlarmManager) context.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    // Moves the last trigger time forward by whole intervals until it lies after now.
    public static void scheduleAtInterval(Context context, long j10, String str) {
        long jElapsedRealtime = 0;
        if (lastTriggerTimes.containsKey(str)) {
            jElapsedRealtime = lastTriggerTimes.get(str).longValue();
        }
        long jElapsedRealtime2 = SystemClock.elapsedRealtime();
        if (jElapsedRealtime < jElapsedRealtime2) {
            // Example: last 1000, now 3500, interval 1000 gives (2500/1000+1)*1000 = 3000, so the
            // next time is 4000. A time already after now is kept, and the interval must be
            // positive.
            jElapsedRealtime += ((jElapsedRealtime2 - jElapsedRealtime) / j10 + 1) * j10;
        }
        scheduleExactAlarm(context, jElapsedRealtime, str);
        lastTriggerTimes.put(str, Long.valueOf(jElapsedRealtime));
    }

    public static void scheduleExactAlarm(Context context, long j10, String str) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, (Class<?>) PopinfoReceiver.class);
        intent.setAction(str);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        if (!PopinfoUtils.targetsAndroid12(context) || alarmManager.canScheduleExactAlarms()) {
            // Type 2 is ELAPSED_REALTIME_WAKEUP, which matches the elapsedRealtime values callers
            // pass. Apps targeting Android 12 that lack exact-alarm permission fall back to the
            // inexact call.
            alarmManager.setExactAndAllowWhileIdle(2, j10, broadcast);
        } else {
            alarmManager.setAndAllowWhileIdle(2, j10, broadcast);
        }
    }

    // The offset within the interval comes from the last 7 hex digits of the id, or is random without one.
    public static void scheduleJitteredAlarm(Context context, long j10, String str) {
        long j11;
        String popinfoId = PrefsStore.getPopinfoId(context);
        if (popinfoId != null) {
            int length = popinfoId.length();
            j11 = -1;
            if (length >= 7) {
                try {
                    // Seven hex digits reach at most 268435455, so the offset lies in [0, j10]. A
                    // leading minus parses as negative and falls through to the random offset.
                    j11 = (Long.parseLong(popinfoId.substring(length - 7), 16) * j10) / 268435455;
                } catch (NumberFormatException unused) {
                }
            }
        } else {
            j11 = -1;
        }
        if (j11 < 0) {
            j11 = (long) (Math.random() * j10);
        }
        long jCurrentTimeMillis = System.currentTimeMillis() % j10;
        long j12 = j11 - jCurrentTimeMillis;
        // Example with j10 60000: an offset of 30000 and a wall-clock phase of 45000 give -15000,
        // so a full interval is added and the alarm fires 45000 ms from now.
        if (j11 <= jCurrentTimeMillis) {
            j12 += j10;
        }
        scheduleExactAlarm(context, SystemClock.elapsedRealtime() + j12, str);
    }
}
