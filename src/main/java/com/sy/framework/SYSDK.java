/*
 * Lazily created singleton that the game calls. init reads the config, creates the platform and
 * the plugins, and remembers the activity. The lifecycle methods forward to the plugin manager,
 * and showProtocolDialog shows the agreement prompt.
 */
package com.sy.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.s.core.common.SDataCenter;
import com.s.core.plugin.SPluginManager;
import com.sy.framework.platform.SYSDKPlatform;

/**
 * SDK入口，游戏在Activity中初始化并转发生命周期
 */
public final class SYSDK {

	private static SYSDK instance;

	private Activity activity;

	public static SYSDK getInstance() {
		if (instance == null) {
			instance = new SYSDK();
		}
		return instance;
	}

	/**
	 * 初始化：读取配置，创建平台模块与插件，并把Activity交给插件
	 */
	public void init(Activity activity) {
		// Kept so that showProtocolDialog can fall back to it when called with a null activity.
		this.activity = activity;
		SDataCenter.getInstance().getSDKParams(activity);
		// 模块先于插件存在，插件的回调在游戏设置监听前会被缓存
		SYSDKPlatform.getInstance();
		SPluginManager.getInstance().onCreate(activity);
	}

	/**
	 * 用户协议弹窗，activity为null时使用init时的Activity
	 */
	public void showProtocolDialog(Activity activity, final SProtocolListener listener) {
		// Not cancelable, so only a button closes it; declining just closes the dialog and the
		// listener is never called.
		new AlertDialog.Builder(activity != null ? activity : this.activity)
				.setTitle("用户协议与隐私政策")
				.setMessage("请阅读并同意《用户协议》与《隐私政策》后继续登录游戏。")
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onAccepted();
					}
				})
				.setNegativeButton("不同意", null)
				.show();
	}

	/**
	 * Each forwards to every plugin; calls made before init find no plugins and do nothing.
	 */
	public void onResume() {
		SPluginManager.getInstance().onResume();
	}

	public void onStop() {
		SPluginManager.getInstance().onStop();
	}

	public void onDestroy() {
		SPluginManager.getInstance().onDestroy();
	}
}
