/*
 * Reads the app's own package data: version code and name, package name and label. It also reads a
 * channel name taken from an entry name inside the installed APK's META-INF.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用包信息
 */
public final class SPackageInfoHelper {

	private static final String CHANNEL_PREFIX = "META-INF/channel_";

	private Context context;

	public SPackageInfoHelper(Context context) {
		this.context = context;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// The checked lookup exception is rethrown unchecked, so the version getters never
			// return a default.
			throw new RuntimeException(e);
		}
	}

	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public String getAppName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 渠道号：APK中META-INF/channel_<渠道号>条目，没有时为""
	 */
	public String attainChannelFromMETAINF() {
		try {
			// Opens the installed APK itself as a zip archive so that its entry names can be
			// scanned.
			ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(CHANNEL_PREFIX)) {
						// The first match wins: entry META-INF/channel_abc gives abc, and
						// META-INF/channel_ alone gives "".
						return name.substring(CHANNEL_PREFIX.length());
					}
				}
			} finally {
				// Closed in finally so that the early return also releases the file.
				zipFile.close();
			}
		} catch (Exception e) {
			// 无法读取APK时没有渠道号
		}
		return "";
	}
}
