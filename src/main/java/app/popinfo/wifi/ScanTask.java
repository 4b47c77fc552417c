package app.popinfo.wifi;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Runs one BLE scan for 3 seconds on its own thread, then stops it. An interrupt only shortens the
 * wait.
 */
public class ScanTask implements Runnable {

    public final Context appContext;

    public ScanTask(Context context) {
        appContext = context;
    }

    @Override
    public void run() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BeaconScanner.BeaconLeScanCallback callback = new BeaconScanner.BeaconLeScanCallback(appContext);
        bluetoothAdapter.startLeScan(callback);

        try {
            Thread.sleep(3000L);
        } catch (InterruptedException ignored) {
        }

        bluetoothAdapter.stopLeScan(callback);
    }
}
