/*
 * Holds one callback's action code and result map so it can be delivered later.
 */
package com.s.core.entity;

import java.util.Map;

/**
 * 监听器设置前缓存的回调
 */
public class SCallBackCache {

	public int action;
	public Map<String, String> result;

	public SCallBackCache(int action, Map<String, String> result) {
		this.action = action;
		this.result = result;
	}
}
