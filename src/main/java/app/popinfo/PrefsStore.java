/*
 * Wraps the default shared preferences that hold consent, registration and settings values. It
 * also provides checks that combine those stored values with manifest configuration from
 * ConfigReader. The preferences object and one editor are cached in static fields on first use,
 * and every put commits synchronously through that shared editor. The getters catch any exception,
 * such as a value stored under a different type, and return a fallback instead. The consent checks
 * can also write: they convert older integer flags to booleans and can mark push as agreed when
 * the skip setting is on.
 */
package app.popinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public final class PrefsStore {
    /**
     * Bound to the context passed on the first call. Contexts passed later are ignored.
     */
    public static SharedPreferences preferences;
    /**
     * A single editor shared by every put, so changes staged by any caller are written by the next
     * commit.
     */
    public static SharedPreferences.Editor editor;

    /**
     * True only when an id exists and the stored server-registered id equals the current
     * registration id. If the registration id changes, this returns false until the new id is
     * recorded.
     */
    public static boolean isServerRegistered(Context context) {
        String popinfoId = PrefsStore.getPopinfoId(context);
        if (popinfoId == null) {
            return false;
        }
        final String registeredId = PrefsStore.getStringOrNull(context, "popinfo_server_registered_id");
        return registeredId != null && registeredId.equals(PrefsStore.getRegistrationId(context));
    }

    public static boolean needsPushOptIn(Context context) {
        if (ConfigReader.usesPush(context)) {
            Map prefs = PrefsStore.getPreferences(context).getAll();
            // Some stored values may hold this flag as an int. It is rewritten as a boolean, with
            // any positive value meaning agreed. Without this step, getBoolean would hit the type
            // mismatch and read false.
            if (prefs.get("popinfo_agreement_push") instanceof Integer) {
                final int enabled = PrefsStore.getInt(context, "popinfo_agreement_push");
                PrefsStore.putBoolean(context, "popinfo_agreement_push", enabled > 0);
            }

            // With the skip setting on, the first check turns push on and records the agreement,
            // so this call returns false.
            if (ConfigReader.getMetaData(context).getBoolean("POPINFO_SKIP_PUSH_AGREEMENT", false) && !PrefsStore.getBoolean(context, "popinfo_agreement_push")) {
                PrefsStore.putBoolean(context, "popinfo_enabled", true);
                PrefsStore.putBoolean(context, "popinfo_agreement_push", true);
            }

            return !PrefsStore.getBoolean(context, "popinfo_agreement_push");
        }

        // When push is not configured, no push consent is needed.
        return false;
    }

    public static boolean needsLocationOptIn(Context context) {
        if (!ConfigReader.usesAnyLocationSource(context)) {
            return false;
        }

        Map prefs = PrefsStore.getPreferences(context).getAll();
        // Applies the same int-to-boolean conversion as for push. A stored 0 becomes false, so
        // consent is still needed.
        if (prefs.get("popinfo_agreement_location") instanceof Integer) {
            final int enabled = PrefsStore.getInt(context, "popinfo_agreement_location");
            boolean loc = enabled > 0;
            PrefsStore.putBoolean(context, "popinfo_agreement_location", loc);
            if (!loc) {
                return true;
            }
        } else if (!PrefsStore.getBoolean(context, "popinfo_agreement_location")) {
            return true;
        }

        // Even after the location agreement, iBeacon use on apps targeting Android 12 needs a
        // separate Bluetooth agreement, which completeOptIn records.
        if (ConfigReader.usesIBeacon(context) && PopinfoUtils.targetsAndroid12(context) && !PrefsStore.getBoolean(context, "popinfo_agreement_bluetooth")) {
            return true;
        }
        return false;
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        if (PrefsStore.editor == null) {
            PrefsStore.editor = PrefsStore.getPreferences(context).edit();
        }

        return PrefsStore.editor;
    }

    /**
     * Returns def when the key is missing and null when the stored value is not a string.
     */
    public static String getStringWithDefault(Context context, String key, String def) {
        SharedPreferences prefs = PrefsStore.getPreferences(context);

        try {
            return prefs.getString(key, def);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * commit writes synchronously and reports success, unlike apply. The same holds for the other
     * put methods.
     */
    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = PrefsStore.getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = PrefsStore.getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean contains(Context context, String key) {
        return PrefsStore.getPreferences(context).contains(key);
    }

    public static SharedPreferences getPreferences(Context context) {
        if (PrefsStore.preferences == null) {
            PrefsStore.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return PrefsStore.preferences;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PrefsStore.getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PrefsStore.getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        final SharedPreferences prefs = PrefsStore.getPreferences(context);
        try {
            return prefs.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getInt(Context context, String key) {
        final SharedPreferences prefs = PrefsStore.getPreferences(context);
        try {
            final int def = 0;
            return prefs.getInt(key, def);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getRegistrationId(Context context) {
        return PrefsStore.getStringOrNull(context, "popinfo_registration_id");
    }

    public static long getLocationAlarmTime(Context context) {
        return PrefsStore.getLong(context, "popinfo_location_alarm_time");
    }

    public static long getLong(Context context, String key) {
        final SharedPreferences prefs = PrefsStore.getPreferences(context);
        try {
            final long def = 0L;
            return prefs.getLong(key, def);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The interval is stored as a string of minutes, with a string resource as the default. For
     * example, "5" gives 5 × 60 × 1000 = 300000 ms. A missing or unparseable value falls back to
     * 300000. Any value above 35791 minutes overflows int and wraps around.
     */
    public static int getLocationIntervalMillis(Context context) {
        final String def = PopinfoUtils.getStringResource(context, "popinfo_location_interval_default");
        final String minutes = PrefsStore.getStringWithDefault(context, "popinfo_location_interval", def);
        try {
            int interval = Integer.parseInt(minutes);
            return interval * 60 * 1000;
        } catch (NumberFormatException e) {
            return 300000;
        }
    }

    public static String getStringOrNull(Context context, String key) {
        SharedPreferences prefs = PrefsStore.getPreferences(context);

        try {
            return prefs.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPopinfoId(Context context) {
        return PrefsStore.getStringOrNull(context, "popinfo_id");
    }

    public static String getUserId(Context context) {
        return PrefsStore.getStringOrNull(context, "popinfo_user_id");
    }

    /**
     * Read from manifest meta-data, not from stored preferences.
     */
    public static boolean isAnalyticsEnabled(Context context) {
        return ConfigReader.getMetaBoolean(context, "POPINFO_USES_ANALYTICS");
    }

    public static boolean isLocationEnabled(Context context) {
        return PrefsStore.getBoolean(context, "popinfo_location_enabled");
    }

    /**
     * Push is checked first, so location conversion and checks run only once push needs no
     * consent. Either check may write preferences.
     */
    public static boolean isOptInComplete(Context context) {
        if (needsPushOptIn(context)) {
            return false;
        }

        if (needsLocationOptIn(context)) {
            return false;
        }
        return true;
    }

    /**
     * Reads a setting whose default is the string resource key + "_default" ("true"/"false"),
     * e.g. popinfo_popup_enabled falls back to popinfo_popup_enabled_default. Without such a
     * resource the default is false.
     */
    public static boolean getBoolean2(Context context, String key) {
        final boolean def = Boolean.parseBoolean(PopinfoUtils.getStringResource(context, key + "_default"));
        try {
            return PrefsStore.getPreferences(context).getBoolean(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The opt-in is complete, so sensor settings may be changed.
     */
    public static boolean isAgreed(Context context) {
        return PrefsStore.isOptInComplete(context);
    }

    /**
     * The push opt-in has been answered, so push can be switched on or off.
     */
    public static boolean isPushSupported(Context context) {
        return !PrefsStore.needsPushOptIn(context);
    }

    /**
     * Triggers are sent only with push on and the token registered with the server.
     */
    public static boolean isTriggerEnabled(Context context) {
        return PrefsStore.isEnabled(context) && PrefsStore.isServerRegistered(context);
    }

    /**
     * Reads the push-enabled flag, which is written by the notification permission answer and by
     * the push skip setting.
     */
    public static boolean isEnabled(Context context) {
        return PrefsStore.getBoolean(context, "popinfo_enabled");
    }
}
