/*
 * Thin wrapper that sends debug and error messages to Android's log under the SYSDK tag.
 */
package com.s.core.common;

import android.util.Log;

/**
 * 日志
 */
public final class SLog {

	private static final String TAG = "SYSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
