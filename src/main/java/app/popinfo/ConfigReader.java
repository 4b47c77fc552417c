/*
 * Reads feature flags from the application's manifest meta-data and reports which features and
 * location sources are turned on. getMetaData loads the meta-data Bundle once and caches it in a
 * static field, and every other method reads that shared Bundle. The location checks prefer the
 * comma-separated sources list when it exists and otherwise fall back to the older single flags.
 * isLocationSourceEnabled also writes each answer back into the cached Bundle.
 */
package app.popinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class ConfigReader {
    /**
     * Null until getMetaData first runs and never null after that. isLocationSourceEnabled adds
     * derived per-source keys to it.
     */
    public static Bundle metaData;

    public static boolean usesAnyLocationSource(Context context) {
        return usesLocation(context) || usesWifi(context) || usesIBeacon(context);
    }

    public static Bundle getMetaData(Context context) {
        try {
            if (ConfigReader.metaData == null) {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                ConfigReader.metaData = appInfo.metaData;
                // An application with no meta-data gets an empty Bundle, so callers can read the
                // result without checking for null.
                if (ConfigReader.metaData == null) {
                    ConfigReader.metaData = new Bundle();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ConfigReader.metaData = new Bundle();
        }

        return ConfigReader.metaData;
    }

    public static boolean getMetaBoolean(Context context, String key) {
        Bundle data = ConfigReader.getMetaData(context);

        return data.getBoolean(key);
    }

    public static String getMetaString(Context context, String key) {
        Bundle data = ConfigReader.getMetaData(context);

        return data.getString(key);
    }

    /**
     * A per-source key, made of the sources prefix plus the source name, wins when it is present.
     * Otherwise the list is split on commas and each entry is compared by exact, case-sensitive
     * equality. For example, "GPS,Wi-Fi" with source "Wi-Fi" gives true, while " Wi-Fi" with a
     * leading space would not match. The answer is stored under the per-source key, so later calls
     * for the same source are answered from the cache.
     */
    public static boolean isLocationSourceEnabled(Context context, String source) {
        Bundle metadata = ConfigReader.getMetaData(context);
        String proper = "POPINFO_LOCATION_SOURCES_" + source;

        if (metadata.containsKey(proper)) {
            return metadata.getBoolean(proper);
        }

        String sources = metadata.getString("POPINFO_LOCATION_SOURCES");
        if (sources != null) {
            for (String sourceItem : TextUtils.split(sources, ",")) {
                if (sourceItem.equals(source)) {
                    metadata.putBoolean(proper, true);
                    return true;
                }
            }
        }

        metadata.putBoolean(proper, false);
        return false;
    }

    public static boolean usesAnalytics(Context context) {
        return ConfigReader.getMetaBoolean(context, "POPINFO_USES_ANALYTICS");
    }

    /**
     * When the sources list is present, only its GPS entry counts and the older flag is ignored.
     * With neither key present, location is off.
     */
    public static boolean usesLocation(Context context) {
        Bundle metadata = ConfigReader.getMetaData(context);

        if (metadata.containsKey("POPINFO_LOCATION_SOURCES")) {
            return ConfigReader.isLocationSourceEnabled(context, "GPS");
        }
        if (metadata.containsKey("POPINFO_USES_LOCATION")) {
            return metadata.getBoolean("POPINFO_USES_LOCATION");
        }

        return false;
    }

    public static boolean usesIBeacon(Context context) {
        return ConfigReader.isLocationSourceEnabled(context, "iBeacon");
    }

    public static boolean usesPopup(Context context) {
        Bundle metadata = ConfigReader.getMetaData(context);

        // From Android 10 on, a separate key is read and popups default to off. Earlier releases
        // default to on.
        String key = "POPINFO_USES_POPUP";
        boolean defaultPopup = true;

        if (PopinfoUtils.isAndroid10OrLater()) {
            key = "POPINFO_USES_POPUP_ANDROID_Q_OR_HIGHER";
            defaultPopup = false;
        }

        return metadata.getBoolean(key, defaultPopup);
    }

    public static boolean usesPush(Context context) {
        return ConfigReader.getMetaData(context).getBoolean("POPINFO_USES_PUSH", true);
    }

    public static boolean usesWifi(Context context) {
        Bundle metadata = ConfigReader.getMetaData(context);

        if (metadata.containsKey("POPINFO_LOCATION_SOURCES")) {
            return ConfigReader.isLocationSourceEnabled(context, "Wi-Fi");
        }

        // A missing key reads as false.
        return metadata.getBoolean("POPINFO_USES_WIFI");
    }
}
