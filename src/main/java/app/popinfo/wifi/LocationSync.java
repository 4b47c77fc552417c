package app.popinfo.wifi;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;

import jp.quavalor.popinfo.sdk.PopinfoJobService;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.util.DeviceHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;
import app.popinfo2.IntentDispatcher;
import popinfo.request.LocationUpdateTask;

public final class LocationSync {

    /**
     * Mode "all" matches any provider. Otherwise the stored string must contain the mode between
     * pipes, so "|fused|bluetooth|" matches "bluetooth". A missing mode gives false.
     */
    public static boolean isProviderInMode(Context context, String mode) {
        String locationMode = PrefsStore.getStringOrNull(context, "popinfo_location_mode");
        return locationMode != null && (
                locationMode.equals("all") || locationMode.contains("|" + mode + "|"));
    }

    /**
     * Every condition must hold, including Google Play services being available and at least one of
     * the GPS or network providers being enabled.
     */
    public static boolean isLocationAvailable(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return PopinfoHelper.isRegistered(context) &&
                ConfigReader.usesLocation(context) && PrefsStore.isLocationEnabled(context) &&
                locationManager != null && PopinfoUtils.hasLocationPermissions(context) &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0 &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) &&
                isProviderInMode(context, "fused");
    }

    /**
     * Only broadcasts from other packages are accepted. Their time must be non-negative and at
     * most 5 s older than this device's elapsedRealtime, and their hash must equal
     * buildDigest(package, time).
     */
    public static void handleSyncBroadcast(Context context, Intent intent) {
        if (!isLocationAvailable(context)) {
            return;
        }
        String senderPackage = intent.getStringExtra("package");
        if (TextUtils.equals(senderPackage, context.getPackageName())) {
            return;
        }
        long time = intent.getLongExtra("time", -1);
        if (time < 0) {
            return;
        } else if (SystemClock.elapsedRealtime() - time > 5000) {
            return;
        } else if (!PopinfoUtils.buildDigest(senderPackage, time)
                .equals(intent.getStringExtra("hash"))) {
            return;
        }

        // The location alarm is enqueued with synchronize set. The request then reuses a recent
        // cached fix or only reschedules, and it never broadcasts back, so apps do not keep
        // echoing each other.
        if (intent.getBooleanExtra("location_received", false)) {
            Intent locationIntent =
                    new Intent(context, IntentDispatcher.class);
            locationIntent.setAction("jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
            locationIntent.putExtra("synchronize", true);
            PopinfoJobService.enqueue(context, locationIntent);
        }
        if (intent.getBooleanExtra("location_timeout", false)) {
            DeviceHelper.onRemoteLocationTimeout(context);
        }
    }

    /**
     * Stores the fix as JSON in prefs. A null context is ignored, and a JSON error leaves the
     * previous record in place.
     */
    public static void saveLocation(Context context, Location location) {
        if (context == null) {
            return;
        }

        JSONObject record = new JSONObject();
        try {
            record.put("provider", location.getProvider());
            record.put("time ", location.getTime());
            record.put("latitude", location.getLatitude());
            record.put("longitude", location.getLongitude());
            record.put("altitude", location.getAltitude());
            record.put("speed", location.getSpeed());
            record.put("bearing", location.getBearing());
            record.put("accuracy", location.getAccuracy());
            PrefsStore.putString(context, "popinfo_latest_location", record.toString());
        } catch (final JSONException ignored) {
        }
    }

    public static void handleLocationAlarm(Context context, Intent intent) {
        if (!isLocationAvailable(context)) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
            return;
        } else if (!PopinfoUtils.shouldShowBackgroundLocation(context)) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM");
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        long lastLocationRequestTime = PrefsStore.getLong(context, "popinfo_location_request_time");
        // Requests less than 60 s apart on the elapsed-realtime clock are dropped. The time is
        // stored before the request starts, so even a failed request blocks retries for a minute.
        if (currentTime - lastLocationRequestTime < 60000) {
            return;
        }

        PrefsStore.putLong(context, "popinfo_location_request_time", currentTime);

        boolean synchronize = intent.getBooleanExtra("synchronize", false);
        LocationRequester locationRequester = LocationRequester.create(context,
                new LocationSyncListener(context, synchronize));
        // For example, a 300000 ms interval gives 285000 ms. This is the maximum age of a cached
        // fix that is accepted.
        locationRequester.timeoutMillis = (int) (PrefsStore.getLocationIntervalMillis(context) - 15000);
        locationRequester.fusedEnabled = isProviderInMode(context, "fused");
        locationRequester.synchronizeRequested = synchronize;

        // Shared partial wake lock that keeps the device awake while the request is pending
        synchronized (LocationRequester.class) {
            if (LocationRequester.wakeLock == null) {
                LocationRequester.wakeLock = ((PowerManager) locationRequester.context
                        .getSystemService(Context.POWER_SERVICE)).newWakeLock(1, "PLocationRequest");
                // The lock is not reference counted, so one release frees it no matter how often
                // it was acquired.
                LocationRequester.wakeLock.setReferenceCounted(false);
            }
        }
        // The 45 s timeout frees the lock even if no callback ever releases it.
        LocationRequester.wakeLock.acquire(45000);

        boolean requested = false;
        if (locationRequester.context != null && locationRequester.fusedEnabled) {
            locationRequester.requestLastLocation();
            requested = true;
        }
        // Without fused mode no request is made, so the alarm is rescheduled and the wake lock is
        // released right away.
        if (!requested) {
            long interval = PrefsStore.getLocationIntervalMillis(context);
            long nextWakeUpTime = SystemClock.elapsedRealtime() + interval;
            DeviceHelper.scheduleLocationAlarm(context, nextWakeUpTime);
            locationRequester.releaseWakeLock();
        }
    }

    /**
     * Carries the time and its digest so receivers can check freshness and origin in
     * handleSyncBroadcast. location_received and location_timeout are always opposite.
     */
    public static void sendSyncBroadcast(Context context, long time, boolean received) {
        String hash = PopinfoUtils.buildDigest(context.getPackageName(), time);
        Intent intent = new Intent("jp.quavalor.popinfo.sdk.intent.SYNCHRONIZE");
        intent.putExtra("package", context.getPackageName());
        intent.putExtra("time", time);
        intent.putExtra("hash", hash);
        intent.putExtra("location_received", received);
        intent.putExtra("location_timeout", !received);
        context.sendBroadcast(intent);
    }

    private static class LocationSyncListener implements LocationRequester.LocationResultListener {

        private Context context;
        private boolean synchronize;

        private LocationSyncListener(Context context, boolean synchronize) {
            this.context = context;
            this.synchronize = synchronize;
        }

        @Override
        public void onLocation(Location location) {
            location.getProvider();

            String newLocation = location.getLatitude() + "," + location.getLongitude();
            String lastLocation = PrefsStore.getStringOrNull(context, "popinfo_last_location");
            // For a repeat of the last coordinates nothing is sent, and the alarm is only moved
            // later, never earlier.
            if (newLocation.equals(lastLocation)) {
                long currentTime = SystemClock.elapsedRealtime();
                long interval = PrefsStore.getLocationIntervalMillis(context);
                long previousAlarmTime = PrefsStore.getLocationAlarmTime(context);
                long newAlarmTime = currentTime + interval;

                if (newAlarmTime > previousAlarmTime) {
                    DeviceHelper.scheduleLocationAlarm(context, newAlarmTime);
                }

            } else {
                saveLocation(context, location);

                // Throws if no callback is registered, before anything is sent to the server.
                Objects.requireNonNull(PopinfoHelper.getCallback(context));
                long serverInterval = -1L;
                try {
                    serverInterval = (Long) new LocationUpdateTask(context, location).execute();
                } catch (final IOException ignored) {
                } catch (final JSONException ignored) {
                }
                // The server interval is in seconds, so 600 becomes 600000 ms. A failed request
                // leaves -1, which becomes -1000, so popinfo_last_location is not updated and the
                // same fix is sent again next time.
                long interval = serverInterval * 1000L;

                if (interval >= 0) {
                    PrefsStore.putString(context, "popinfo_last_location", newLocation);
                }
                long currentTime = SystemClock.elapsedRealtime();
                // The next alarm is never sooner than the local interval.
                interval = Math.max(interval, PrefsStore.getLocationIntervalMillis(context));
                long nextWakeUpTime = currentTime + interval;
                DeviceHelper.scheduleLocationAlarm(context, nextWakeUpTime);
                // Only requests that were not triggered by a sync broadcast announce the fix to
                // other apps.
                if (!synchronize) {
                    sendSyncBroadcast(context, currentTime, true);
                }
            }
        }

        @Override
        public void onLocationTimeout() {
            long previousAlarmTime = PrefsStore.getLocationAlarmTime(context);
            long currentTime = SystemClock.elapsedRealtime();
            // The alarm is reset and a timeout broadcast sent only when the previous alarm has
            // already passed, so a pending alarm is never pushed back.
            if (previousAlarmTime < currentTime) {
                long interval = PrefsStore.getLocationIntervalMillis(context);
                long nextWakeUpTime = currentTime + interval;
                DeviceHelper.scheduleLocationAlarm(context, nextWakeUpTime);
                sendSyncBroadcast(context, currentTime, false);
            }
        }
    }
}
