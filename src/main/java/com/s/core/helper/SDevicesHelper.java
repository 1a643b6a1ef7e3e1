/*
 * Reads device facts through the given Context: a persistent random id, screen size and network
 * kind. The three other id getters always return an empty string.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息。getOAID/getAAID/getVAID是替身：这里没有设备标识提供方，三者都返回""，
 * SHttpUtils因此以guid作为imei发送。
 */
public final class SDevicesHelper {

	private Context context;

	public SDevicesHelper(Context context) {
		this.context = context;
	}

	/**
	 * 首次生成并保存在SharedPreferences中的UUID
	 */
	public String getGuid() {
		// The id lives in the private sysdk_device preferences, so it stays the same across
		// launches until the app's data is cleared.
		SharedPreferences preferences = context.getSharedPreferences("sysdk_device", Context.MODE_PRIVATE);
		String guid = preferences.getString("guid", null);
		if (guid == null) {
			guid = UUID.randomUUID().toString();
			// apply() writes in the background, and the new value is returned at once either way.
			preferences.edit().putString("guid", guid).apply();
		}
		return guid;
	}

	public String getScreenResolution(String separator) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A 1080 by 1920 screen with separator "x" gives "1080x1920".
		return metrics.widthPixels + separator + metrics.heightPixels;
	}

	public String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected network other than Wi-Fi is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public String getOAID() {
		return "";
	}

	public String getAAID() {
		return "";
	}

	public String getVAID() {
		return "";
	}
}
