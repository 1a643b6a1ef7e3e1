/*
 * Lazily created singleton that owns the plugin list and forwards activity lifecycle calls to each
 * plugin in list order. The list is filled once, by reflection, on the first onCreate. Plugins can
 * then be looked up by class or by tag.
 */
package com.s.core.plugin;

import android.app.Activity;

import com.s.core.common.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理，按类名反射创建插件
 */
public final class SPluginManager {

	private static final String PLATFORM_PLUGIN = "com.s.plugin.platform.SPlatformWrapper";

	private static SPluginManager instance;

	private List<SPlugin> plugins = new ArrayList<SPlugin>();

	public static SPluginManager getInstance() {
		if (instance == null) {
			instance = new SPluginManager();
		}
		return instance;
	}

	public SPlugin getPluginByClass(Class<?> cls) {
		for (SPlugin plugin : plugins) {
			// isInstance also matches subclasses, so asking for a base class returns the first
			// plugin that extends it.
			if (cls.isInstance(plugin)) {
				return plugin;
			}
		}
		return null;
	}

	public SPlugin getPluginByTag(int tag) {
		for (SPlugin plugin : plugins) {
			if (plugin.getTag() == tag) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * 首次调用时创建插件；再次调用只把新的Activity交给已有插件
	 */
	public void onCreate(Activity activity) {
		if (plugins.isEmpty()) {
			try {
				plugins.add((SPlugin) Class.forName(PLATFORM_PLUGIN).newInstance());
			} catch (Exception e) {
				SLog.e("平台插件创建失败: " + e);
			}
		}
		for (SPlugin plugin : plugins) {
			plugin.onCreate(activity);
		}
	}

	/**
	 * Before the first successful onCreate the list is empty, so these calls do nothing.
	 */
	public void onResume() {
		for (SPlugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public void onStop() {
		for (SPlugin plugin : plugins) {
			plugin.onStop();
		}
	}

	public void onDestroy() {
		for (SPlugin plugin : plugins) {
			plugin.onDestroy();
		}
	}
}
