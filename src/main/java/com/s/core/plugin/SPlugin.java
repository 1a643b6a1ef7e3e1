/*
 * Base for plugins: each has an integer tag, and the lifecycle hooks do nothing unless overridden.
 */
package com.s.core.plugin;

import android.app.Activity;

/**
 * 插件基类，生命周期由SPluginManager转发
 */
public abstract class SPlugin {

	public abstract int getTag();

	protected void onCreate(Activity activity) {
	}

	protected void onResume() {
	}

	protected void onStop() {
	}

	protected void onDestroy() {
	}
}
