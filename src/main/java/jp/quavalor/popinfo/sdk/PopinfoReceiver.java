/*
 * Entry point for system broadcasts. It drops null intents, null actions and every broadcast
 * received while SdkInitializer.isActive is false, then routes by action. Boot completion resets
 * the stored alarm times and reschedules work for a registered device. Wi-Fi scan results and
 * install referrers are handled on the spot, while Bluetooth state changes are renamed to an SDK
 * action and, like every action not listed, queued to PopinfoJobService.
 */
package jp.quavalor.popinfo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import app.core.PopinfoHelper;

import tracking.EventTracker;

import app.popinfo.util.DeviceHelper;

import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

import app.popinfo2.SdkInitializer;

public final class PopinfoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {

		if(receivedIntent == null) {
			return;
		}

		String action = receivedIntent.getAction();
		if (action == null) {
			return;
		}

		receivedIntent.getAction();

		// Nothing is scheduled or queued while the SDK is inactive.
		if (!SdkInitializer.isActive(context)) {
			return;
		}

		if (receivedIntent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (PopinfoHelper.isRegistered(context)) {
				PrefsStore.putLong(context, "popinfo_location_alarm_time", 0L);
				PrefsStore.putLong(context, "popinfo_location_request_time", 0L);
				PrefsStore.putLong(context, "popinfo_getinfo_alarm_time", 0L);

				PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.DAILY_ALARM");
				PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.ACTION_CHECK_APP_ALIVE");

				// Alarms do not survive a reboot, so the whole schedule is set again.
				DeviceHelper.scheduleAllAlarms(context);

				// A one-off exact alarm fires COMPLETE_CHECK 60000 ms, one minute, after now on
				// the elapsed-realtime clock, which keeps counting during sleep.
				PopinfoAlarmScheduler.scheduleExactAlarm(
						context, SystemClock.elapsedRealtime() + 60000L,
						"jp.quavalor.popinfo.sdk.intent.COMPLETE_CHECK");
			}
			// Boot completion returns here even for an unregistered device, so it never reaches
			// the job queue.
			return;
		}
				else if(receivedIntent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
				{
					PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN_RESULTS");
					return;
				}
				else if(receivedIntent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

					// The job receives the Bluetooth broadcast under the SDK's own action name,
					// with the original extras unchanged.
					receivedIntent.setAction("jp.quavalor.popinfo.sdk.action.ACTION_BLUETOOTH_STATE_CHANGED");
				}
				else if (receivedIntent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
					String referrer = receivedIntent.getStringExtra("referrer");
					// The referrer extra is null when it is absent and is passed to tracking as it
					// is.
					EventTracker.track(context, "_install.referrer", EventTracker.buildParams("referrer", referrer));
					return;
				}

				else {

					receivedIntent.getAction();
				}

				// Reached only for the Bluetooth case and for actions not listed above; the intent
				// is queued as background work instead of being handled inside onReceive.
				PopinfoJobService.enqueue(context, receivedIntent);
	}
}
