/*
 * Fixed SDK version and platform strings, returned by static getters.
 */
package com.s.core.common;

/**
 * SDK常量
 */
public final class SConsts {

	public static String getSDKVersion() {
		return "1.0.0";
	}

	public static String getSDKPlatfrom() {
		return "android";
	}
}
