/*
 * Insertion-ordered string map for request parameters, with a key-sorted copy and a k=v&k=v
 * rendering.
 */
package com.s.core.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数表，保持放入的顺序
 */
public final class SMap {

	private Map<String, String> map = new LinkedHashMap<String, String>();

	public SMap(Map<String, String> map) {
		if (map != null) {
			// Copies the entries, so later changes to the caller's map do not show here; a null
			// map gives an empty one.
			this.map.putAll(map);
		}
	}

	public void put(String key, String value) {
		map.put(key, value);
	}

	public void putAll(Map<String, String> map) {
		this.map.putAll(map);
	}

	public void clear() {
		map.clear();
	}

	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * 按键排序的副本
	 */
	public Map<String, String> getTreeMap() {
		return new TreeMap<String, String>(map);
	}

	/**
	 * k=v&k=v，不做URL编码
	 */
	public String toHttpDecodeString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Puts & only between pairs: {a=1, b=2} gives a=1&b=2, and an empty map gives "".
			if (builder.length() > 0) {
				builder.append("&");
			}
			builder.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return builder.toString();
	}
}
