/*
 * Reports facts about the running app and device: the app label, version name and code, a UUID
 * derived from device identifiers, and screen density and pixel size. Every lookup goes through
 * the RequestSession singleton, taking its Context or its Activity on each call, so nothing is
 * cached here apart from the instance itself. The app label, version name and UUID are reached
 * through the lazily created instance, while version code and screen metrics are static. Each
 * getter except the label and UUID falls back to a fixed default when its lookup throws or when no
 * activity is available.
 */
package com.quanotor.partner.http.format;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quanotor.partner.http.app.RequestSession;

import java.util.UUID;

public class AppInfo {

	/**
	 * Shared instance; it stays null until the first getInstance call.
	 */
	private static AppInfo instance = null;

	public static AppInfo getInstance() {
		if (instance == null) {
			// Double-checked creation that locks on RequestSession's class object, the same
			// monitor ListJoiner's getInstance uses, so the two creations serialize against each
			// other.
			synchronized (RequestSession.class) {
				if (instance == null)
					instance = new AppInfo();
			}
		}
		return instance;
	}

	public String getAppName() {

		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = RequestSession.getInstance().getContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					RequestSession.getInstance().getContext().getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// getApplicationLabel returns a CharSequence, which is cast to String here.
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	public String getUuid() {

		final TelephonyManager tm = (TelephonyManager) RequestSession.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so the hashCode calls
		// below always have a String to work on.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(
				RequestSession.getInstance().getContext().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the Android ID hash. For the low 64 bits, the device-id hash
		// is shifted into the upper 32 bits and OR'd with the SIM serial hash.
		UUID deviceUuid = new UUID(
				androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String uuid = deviceUuid.toString();
		Log.d("debug", "uuid=" + uuid);
		return uuid;
	}

	public String getVersionName() {
		// This text is returned unchanged when the package lookup throws.
		String versionName = "can not find version name";
		try {
			versionName = RequestSession.getInstance()
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							RequestSession.getInstance().getContext()
									.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static int getVersionCode() {
		int versionCode = 1;
		try {
			versionCode = RequestSession.getInstance()
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							RequestSession.getInstance().getContext()
									.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static float getScreenDensity() {
		float density = 1.0f;
		// Without an activity there is no window to measure, so the default 1.0 is returned; the
		// width and height getters fall back to 720 and 1280 the same way.
		if (RequestSession.getInstance().getActivity() == null)
			return density;
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the metrics from the default display of the activity's window.
		RequestSession.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		return density;
	}

	public static int getScreenWidth() {
		int pixelWidth = 720;
		if (RequestSession.getInstance().getActivity() == null)
			return pixelWidth;
		DisplayMetrics dm = new DisplayMetrics();
		RequestSession.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		pixelWidth = dm.widthPixels;
		return pixelWidth;
	}

	public static int getScreenHeight() {
		int pixelHeight = 1280;
		if (RequestSession.getInstance().getActivity() == null)
			return pixelHeight;
		DisplayMetrics dm = new DisplayMetrics();
		RequestSession.getInstance().getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		pixelHeight = dm.heightPixels;
		return pixelHeight;
	}

}
