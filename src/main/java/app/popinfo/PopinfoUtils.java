/*
 * Static helpers for an SDK layer. They look up app resources by name and check OS level, target
 * SDK and runtime location or Bluetooth permissions. They show notification icons from a
 * private-file cache, downloading missing ones in the background, resolve class names, hash an app
 * id with a time, and hand action intents to PopinfoJobService. loadIcon and downloadIcon share
 * the app's private files directory as the icon cache, keyed by the icon string with every ':' and
 * '/' replaced by '_'. Both must keep that naming in step.
 */
package app.popinfo;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.quavalor.popinfo.sdk.PopinfoJobService;

final public class PopinfoUtils
{
	/**
	 * Looks up a bool resource by name in the app's own package. getIdentifier gives 0 when the
	 * name is unknown, and getBoolean(0) throws NotFoundException, so a missing resource reads as
	 * false.
	 */
	public static boolean getBooleanResource(Context context, String resourceName)
	{
		int resourceId = context.getResources().getIdentifier(resourceName,
				"bool", context.getPackageName());
		try
		{
			return context.getResources().getBoolean(resourceId);
		}
		catch (Resources.NotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Same lookup as getBooleanResource for strings; a missing name ends in null instead of false.
	 */
	public static String getStringResource(Context context, String resourceName)
	{
		int resourceId = context.getResources().getIdentifier(resourceName,
				"string", context.getPackageName());
		try
		{
			return context.getString(resourceId);
		}
		catch (Resources.NotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Returns 0 when no resource of that name and type exists; loadIcon relies on that 0 to fall
	 * back.
	 */
	public static int getResourceId(Context context, String name, String type)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Unlike getStringResource there is no catch here, so an unknown name raises
	 * NotFoundException; value is used as the format arguments of the string resource.
	 */
	public static String getFormattedString(Context context, String name, Object... value)
	{
		int resourceId = getResourceId(context, name, "string");
		return context.getString(resourceId, value);
	}

	public static String getAppLabel(Context context)
	{
		return (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
	}

	/**
	 * True only when the device runs API 31 or later and the app also targets 31 or later; either
	 * alone is not enough.
	 */
	public static boolean targetsAndroid12(Context context)
	{
		return isAndroid12OrLater() && getTargetSdkVersion(context) >= Build.VERSION_CODES.S;
	}

	public static boolean targetsMarshmallow(Context context) {
		return getTargetSdkVersion(context) >= Build.VERSION_CODES.M;
	}

	/**
	 * Yields 0 without ApplicationInfo, which makes every targets* check false.
	 */
	public static int getTargetSdkVersion(Context context) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		return (appInfo != null) ? appInfo.targetSdkVersion : 0;
	}

	public static boolean targetsTiramisu(Context context) {
		return Build.VERSION.SDK_INT >= 33 && getTargetSdkVersion(context) >= 33;
	}

	/**
	 * Bluetooth permission matters only when both the Android 12 target check and the iBeacon
	 * setting hold.
	 */
	public static boolean needsBluetoothPermission(Context context)
	{
		return PopinfoUtils.targetsAndroid12(context) && ConfigReader.usesIBeacon(context);
	}

	/**
	 * Checks only that the manifest declares ACCESS_BACKGROUND_LOCATION, not that it is granted;
	 * no requested permissions or a failed package lookup give false.
	 */
	public static boolean hasBackgroundLocationPermission(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = info.requestedPermissions;

			if (permissions == null)
			{
				return false;
			}

			for (String permission : permissions)
			{
				if (permission.equals(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION))
				{
					return true;
				}
			}
		}
		catch (PackageManager.NameNotFoundException ignored)
		{

		}

		return false;
	}

	/**
	 * Either the SessionTracker flag or a declared background-location permission is enough.
	 */
	public static boolean shouldShowBackgroundLocation(Context context) {
		SessionTracker sessionTracker = SessionTracker.getInstance();
		return sessionTracker.broadcastsRegistered || hasBackgroundLocationPermission(context);
	}

	/**
	 * Location services on plus fine location are always required. Apps targeting Android 12 on
	 * such a device must also hold BLUETOOTH_SCAN; for example, an app targeting API 30 needs only
	 * the first two.
	 */
	public static boolean hasBluetoothScanPermission(Context context) {
		boolean locationEnabled = isLocationEnabled(context) &&
				ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (!targetsAndroid12(context)) {
			return locationEnabled;
		}
		return locationEnabled && ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasLocationPermissions(Context context) {
		if (isAndroid12OrLater()) {
			// Either fine or approximate location is enough from Android 12 on
			return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
					ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		} else {
			// Below Android 12 coarse location alone does not count.
			return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		}
	}

	public static boolean isAndroid12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S; // 31
	}

	public static boolean isAndroid10OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // 29
	}

	/**
	 * All three must hold: the device is at the keyguard, the manifest meta flag is set, and the
	 * stored preference is true.
	 */
	public static boolean isLockscreenEnabled(Context context)
	{
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode()
				&& ConfigReader.getMetaBoolean(context, "POPINFO_SHOW_ON_LOCKSCREEN")
				&& PrefsStore.getBoolean2(context, "popinfo_show_on_lockscreen_enabled");
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null LocationManager counts as disabled; either the GPS or the network provider being
		// on counts as enabled.
		return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * Null in gives null out; input that Base64.decode rejects also gives null. Bytes become a
	 * String with the platform default charset.
	 */
	public static String decodeBase64(String encoded)
	{
		if (encoded == null)
		{
			return null;
		}

		try
		{
			byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
			return new String(bytes);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	/**
	 * Picks the image from iconName. Null shows popinfo_default_icon, or the app's launcher icon
	 * if that drawable is missing. An empty string shows popinfo_no_icon. Anything else is treated
	 * as a download address whose cached file is tried first.
	 */
	public static void loadIcon(final Context context, final ImageView imageView, final String iconName)
	{
		int resourceId;
		if (iconName == null)
		{
			resourceId = PopinfoUtils.getResourceId(context, "popinfo_default_icon", "drawable");
			if (resourceId == 0)
			{
				resourceId = context.getApplicationInfo().icon;
			}
			imageView.setImageResource(resourceId);
		}
		else if (iconName.equals(""))
		{
			resourceId = PopinfoUtils.getResourceId(context, "popinfo_no_icon", "drawable");
			imageView.setImageResource(resourceId);
		}
		else
		{
			// For example "a:b/c" maps to the file "a_b_c"; downloadIcon must derive the same name
			// or the cache is never hit.
			File iconFile = context.getFileStreamPath(iconName.replaceAll("[:/]", "_"));
			if (iconFile.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getPath());
				imageView.setImageBitmap(bitmap);
			}
			else
			{
				// The loading drawable stays up until onPostExecute replaces it on the UI thread.
				resourceId = PopinfoUtils.getResourceId(context, "popinfo_loading_icon", "drawable");
				imageView.setImageResource(resourceId);

				// Download in the background, then show the cached icon or the error icon
				new AsyncTask<Void, Void, Object>()
				{
					@Override
					protected Object doInBackground(Void... params)
					{
						return PopinfoUtils.downloadIcon(context, iconName);
					}

					@Override
					protected void onPostExecute(Object result)
					{
						if ((boolean) result)
						{
							// The recursive call now finds the cached file and takes the file
							// branch; the widget update is queued only after a successful
							// download.
							loadIcon(context, imageView, iconName);
							sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
						}
						else
						{
							int resourceId = PopinfoUtils.getResourceId(context, "popinfo_error_icon", "drawable");
							imageView.setImageResource(resourceId);
						}
					}
				}.execute();
			}
		}
	}

	/**
	 * Synchronized on the class, so downloads run one at a time; a second request for the same
	 * address waits and then finds the file and returns true without network access.
	 */
	public static synchronized boolean downloadIcon(Context context, String url)
	{
		boolean result = false;
		String fileName = url.replaceAll("[:/]", "_");

		File iconFile = context.getFileStreamPath(fileName);
		if (iconFile.exists())
		{
			return true;
		}

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;

		try
		{
			// Any failure, including a content object that is not an InputStream, lands in the
			// catch and leaves result false.
			inputStream = (InputStream) new URL(url).getContent();
			fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			// Copies in 4096-byte chunks until read returns -1.
			byte[] buffer = new byte[4096];
			int read;
			while (-1 != (read = inputStream.read(buffer)))
			{
				fileOutputStream.write(buffer, 0, read);
			}

			result = true;
		}
		catch (Exception e)
		{
			// do nothing.
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (IOException e)
			{
				// do nothing.
			}

			try
			{
				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}
			}
			catch (IOException e)
			{
				// do nothing.
			}

			// Removes a partly written file so a later exists() check in loadIcon does not treat
			// it as a cached icon.
			if (!result)
			{
				context.deleteFile(fileName);
			}
		}

		return result;
	}

	/**
	 * Tries three spellings in order and returns the first that Class.forName can load, or null.
	 * With package p and name ".Foo", "p..Foo" fails and "p.Foo" succeeds; a fully qualified name
	 * falls through to the third try.
	 */
	public static String findClassName(Context context, String className)
	{
		if (className == null)
		{
			return null;
		}

		String[] classNames = new String[]{context.getPackageName() + "." + className, context.getPackageName() + className, className};

		for (String c : classNames)
		{
			try
			{
				Class.forName(c);
				return c;
			}
			catch (ClassNotFoundException e)
			{
				// try next source.
			}
		}

		return null;
	}

	/**
	 * Hashes appId, the decimal time and two salts, concatenated, with SHA-384 (48 bytes); the 20
	 * bytes kept become a 40-character lowercase hex string. It is null only if SHA-384 is
	 * unavailable.
	 */
	public static String buildDigest(String appId, long time)
	{
		String salt1 = "DIGEST_SALT_PLACEHOLDER";
		String salt2 = "popinfo";
		String digest = null;

		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-384");
			byte[] bytes = messageDigest.digest((appId + time + salt2 + salt1).getBytes());

			StringBuilder sb = new StringBuilder();

			// hex of bytes 10 to 29 of the hash
			for (int i = 10; i < 30; i++)
			{
				// Formatting a negative byte with %02x gives its unsigned value, so -1 becomes
				// "ff" and 5 becomes "05".
				sb.append(String.format("%02x", bytes[i]));
			}

			digest = sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// do nothing.
		}

		return digest;
	}

	/**
	 * Keeps a new FCM token where the SDK reads it and asks the SDK's job to register it with the
	 * server (users/update).
	 */
	public static void storeToken(Context context, String token) {
		PrefsStore.putString(context, "popinfo_registration_id", token);
		// The token is written before the job is queued so the job can read the new value.
		sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.action.REGISTER_GCM_TOKEN");
	}

	/**
	 * Google Play services are present and usable (needed for fused location).
	 */
	public static boolean isServiceAvailable(Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Despite the name no system broadcast is sent; a bare intent carrying only the action is
	 * queued to PopinfoJobService.
	 */
	public static void sendUpdateBroadcast(Context context, String action) {
		Intent updateIntent = new Intent();
		updateIntent.setAction(action);
		PopinfoJobService.enqueue(context, updateIntent);
	}
}
