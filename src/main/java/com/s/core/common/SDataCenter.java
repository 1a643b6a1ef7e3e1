/*
 * Lazily created singleton holding the SDK's JSON config from the app assets. getSDKParams loads
 * the config on its first call and caches it. Every other getter reads the cached object with opt
 * methods, so a missing key gives "" or false.
 */
package com.s.core.common;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * SDK配置，读取assets中的sysdk_config.json，只读一次
 */
public final class SDataCenter {

	private static final String CONFIG_FILE = "sysdk_config.json";

	private static SDataCenter instance;

	private JSONObject sdkParams;

	public static SDataCenter getInstance() {
		if (instance == null) {
			instance = new SDataCenter();
		}
		return instance;
	}

	public JSONObject getSDKParams(Context context) {
		if (sdkParams == null) {
			try {
				InputStream in = context.getAssets().open(CONFIG_FILE);
				// The \A delimiter makes next() return the whole stream as a single token.
				sdkParams = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
			} catch (Exception e) {
				SLog.e("读取配置失败: " + e);
				// On any read or parse failure the config becomes an empty object, so later
				// lookups return defaults and no reload is ever tried.
				sdkParams = new JSONObject();
			}
		}
		return sdkParams;
	}

	/**
	 * Needs getSDKParams to have run once, since sdkParams is null until then; the same holds for
	 * the getters below.
	 */
	public String getApiURL() {
		return sdkParams.optString("apiURL");
	}

	public AppInfo getAppInfo() {
		AppInfo appInfo = new AppInfo();
		appInfo.shortName = sdkParams.optString("shortName");
		return appInfo;
	}

	public boolean isShowProtocolDialog() {
		return sdkParams.optBoolean("showProtocolDialog");
	}

	public boolean isOverseas() {
		return sdkParams.optBoolean("overseas");
	}

	public boolean isDebug() {
		return sdkParams.optBoolean("debug");
	}

	public String getLanguageString() {
		return sdkParams.optString("lang");
	}

	public String getSonChannel() {
		return sdkParams.optString("sonChannel");
	}

	/**
	 * 应用信息
	 */
	public static final class AppInfo {
		public String shortName;
	}
}
