package app.popinfo.wifi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

public final class BeaconScanner {

    /**
     * Scanning needs iBeacon in the config, location enabled in prefs, and "bluetooth" in the
     * location mode.
     */
    public static boolean canScan(Context context) {
        return ConfigReader.usesIBeacon(context) && PrefsStore.isLocationEnabled(context)
                && LocationSync.isProviderInMode(context, "bluetooth");
    }

    public static void startScan(Context context) {
        // The stay list is flushed with 1.5 times the scan interval, for example 15000 ms for the
        // 10 s default. This runs before the readiness checks, so it happens even when scanning is
        // cancelled.
        PopinfoHelper.flushStayList(context, "bluetooth", (long) (getBeaconScanInterval(context) * 1.5F));

        // When scanning is not possible, the scan alarm is cancelled instead of being left to fire
        // again.
        if (!isBluetoothReady(context)) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
            return;
        }
        if (!PopinfoUtils.shouldShowBackgroundLocation(context)) {
            PopinfoAlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.BLUETOOTH_SCAN");
            return;
        }

        if (ConfigReader.usesIBeacon(context)) {
            Context appContext = context.getApplicationContext();
            // The scan blocks for 3 seconds, so it runs on a new thread that holds only the
            // application context.
            Thread thread = new Thread(new ScanTask(appContext));
            thread.start();
        }
    }

    // Scan interval in milliseconds; the configured value is in seconds and must lie within 5..60
    public static long getBeaconScanInterval(Context context) {
        try {
            String interval = PrefsStore.getStringOrNull(context, "popinfo_bluetooth_scan_interval");
            if (TextUtils.isEmpty(interval)) {
                interval = PopinfoUtils.getStringResource(context, "popinfo_bluetooth_scan_interval");
            }
            // A null, empty or non-numeric value, or one outside 5..60, falls back to 10 seconds.
            // For example, "30" gives 30000 ms.
            long seconds = Integer.valueOf(interval).intValue();
            if (seconds >= 5L && seconds <= 60L) {
                return Long.valueOf(interval) * 1000L;
            }
        } catch (Resources.NotFoundException | NumberFormatException ignored) {
        }
        return 10000L;
    }

    public static boolean isBluetoothReady(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return PopinfoHelper.isRegistered(context)
                && canScan(context)
                && adapter != null && adapter.isEnabled()
                && PopinfoUtils.hasBluetoothScanPermission(context);
    }

    /**
     * Each scan uses a new callback, so every device address is handled at most once per scan.
     */
    public static class BeaconLeScanCallback implements BluetoothAdapter.LeScanCallback {

        public List<String> addressList = new ArrayList<String>();
        public Context context;

        public BeaconLeScanCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String address = device.getAddress();

            if (addressList.contains(address)) {
                return;
            }
            addressList.add(address);

            IBeaconInfo beaconInfo = null;

            // Apple manufacturer data (0x004c) with the iBeacon type 0x02 and length 0x15
            if (scanRecord.length >= 30 && scanRecord[0] == 0x02 && scanRecord[3] == 0x1a
                    && scanRecord[4] == (byte) 0xff && scanRecord[5] == (byte) 0x4c
                    && scanRecord[6] == (byte) 0x00 && scanRecord[7] == (byte) 0x02
                    && scanRecord[8] == (byte) 0x15) {
                StringBuilder sb = new StringBuilder();
                // Bytes 9..24 hold the 16-byte UUID. It is written as hex with dashes after bytes
                // 12, 14, 16 and 18, which gives the 8-4-4-4-12 form.
                for (int i = 9; i <= 24; i++) {
                    int b = scanRecord[i] & 0xff;
                    sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                    sb.append(Character.forDigit(b & 0xf, 16));

                    if (i == 12 || i == 14 || i == 16 || i == 18) {
                        sb.append('-');
                    }
                }
                IBeaconInfo info = new IBeaconInfo();
                info.uuid = sb.toString().toLowerCase();
                // Major and minor are big-endian 16-bit values in 0..65535. For example, bytes
                // 0x01 0x02 give 258.
                info.major = ((scanRecord[25] & 0xff) << 8) + (scanRecord[26] & 0xff);
                info.minor = ((scanRecord[27] & 0xff) << 8) + (scanRecord[28] & 0xff);
                info.rssi = rssi;
                beaconInfo = info;
            }

            if (beaconInfo != null) {
                // Unsent triggers are looked up only when enabled and registered with the server,
                // and sending runs on a separate thread.
                if (PrefsStore.isEnabled(context) && PrefsStore.isServerRegistered(context)) {
                    HashMap<Long, TriggerCandidate> infoIds = beaconInfo.findUnsent(context);
                    if (infoIds.size() > 0) {
                        SyncTask task = new SyncTask(context, infoIds);
                        Thread thread = new Thread(task);
                        thread.start();
                    }
                }

                // Stay events are recorded whenever analytics is on, even when the server lookup
                // was skipped.
                if (ConfigReader.usesAnalytics(context)) {
                    PopinfoHelper.recordStayEvent(context, beaconInfo);
                }
            }
        }
    }
}
