package app.popinfo.wifi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.popinfo.util.DeviceHelper;
import app.popinfo.PrefsStore;

/**
 * One-shot location request that tries the cached last location first and falls back to live
 * updates with a timeout. All instances share one static wake lock.
 */
public final class LocationRequester {

    public boolean fusedEnabled;
    public int timeoutMillis;
    public boolean synchronizeRequested;
    public static PowerManager.WakeLock wakeLock;
    public Context context;
    public Handler handler;
    public LocationCallback locationCallback;
    public FusedLocationProviderClient fusedClient;
    public LocationResultListener listener;
    public Runnable timeoutTask;

    public LocationRequester(Context context, FusedLocationProviderClient fusedClient,
                             LocationResultListener listener) {
        // Defaults are a 120 s cached-fix age, fused mode on and no sync mode. LocationSync
        // overrides all three.
        timeoutMillis = 120000;
        fusedEnabled = true;
        synchronizeRequested = false;
        this.context = context;
        this.fusedClient = fusedClient;
        this.listener = listener;
    }

    public static LocationRequester create(Context context, LocationResultListener listener) {
        FusedLocationProviderClient fusedClient =
                LocationServices.getFusedLocationProviderClient(context);
        return new LocationRequester(context, fusedClient, listener);
    }

    /**
     * Each step is skipped if its part was never started.
     */
    public void cancelRequests() {
        if (locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public void quitHandler() {
        if (handler != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            handler.getLooper().quitSafely();
        }
    }

    public void releaseWakeLock() {
        // The lock is static, so access is synchronized on the class. The isHeld check skips
        // release when the acquire timeout has already freed it.
        synchronized (LocationRequester.class) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public final void requestLastLocation() {
        fusedClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> lastLocationTask) {
                        if (lastLocationTask.isSuccessful() && lastLocationTask.getResult() != null) {
                            final Location lastLocation = lastLocationTask.getResult();
                            // The cached location is used only if it is recent and not too far in the future
                            boolean useLastLocation = false;
                            // A timeoutMillis of 0 or less disables the cached fix. With 285000
                            // ms, a fix that is 200 s old is used and one that is 300 s old is
                            // not.
                            if (timeoutMillis > 0) {
                                long currentTimeMillis = System.currentTimeMillis();
                                useLastLocation = lastLocation != null &&
                                        (currentTimeMillis - lastLocation.getTime() <
                                                (long) timeoutMillis) &&
                                        (currentTimeMillis - lastLocation.getTime() > -300000);
                            }

                            if (useLastLocation) {
                                // The listener runs on a new HandlerThread instead of inside this
                                // callback. The finally block quits that thread and releases the
                                // wake lock even if the listener throws.
                                HandlerThread thread = new HandlerThread("popinfo");
                                thread.start();
                                handler = new Handler(thread.getLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            listener.onLocation(lastLocation);
                                        } finally {
                                            quitHandler();
                                            releaseWakeLock();
                                        }
                                    }
                                });
                                return;
                            }
                        }

                        // In sync mode no live updates are started, so the alarm is only
                        // rescheduled and the lock released.
                        if (synchronizeRequested) {
                            long currentTime = SystemClock.elapsedRealtime();
                            long interval = PrefsStore.getLocationIntervalMillis(context);
                            long nextWakeUpTime = currentTime + interval;
                            DeviceHelper.scheduleLocationAlarm(context, nextWakeUpTime);
                            releaseWakeLock();
                        } else {
                            requestLocationUpdates();
                        }
                    }
                });
    }

    public final void requestLocationUpdates() {
        // Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY, with updates every 5 s and at
        // most every 3 s.
        LocationRequest locationRequest = LocationRequest.create()
                .setInterval(5000)
                .setFastestInterval(3000)
                .setPriority(100);
        // The first live fix ends the request like the timeout does, handing the fix on instead.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location location = result.getLastLocation();
                if (location == null) {
                    return;
                }
                cancelRequests();
                try {
                    listener.onLocation(location);
                } finally {
                    quitHandler();
                    releaseWakeLock();
                }
            }
        };

        HandlerThread thread = new HandlerThread("popinfo");
        thread.start();
        if (handler == null) {
            handler = new Handler(thread.getLooper());
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    cancelRequests();
                    try {
                        listener.onLocationTimeout();
                    } finally {
                        quitHandler();
                        releaseWakeLock();
                    }
                }
            };
        }

        // After 15 s the timeout task removes the updates and reports a timeout. It then quits the
        // looper and releases the wake lock.
        handler.postDelayed(timeoutTask, 15000);
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, handler.getLooper());
    }

    /**
     * Both listener methods run on the requester's own handler thread.
     */
    public interface LocationResultListener {

        void onLocation(Location location);

        void onLocationTimeout();
    }

}
