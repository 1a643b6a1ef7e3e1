/*
 * Delivers module results to a single SYSDKListener and reaches the plugin behind the module
 * through reflection. Until a listener is set, _callback queues each action and result in
 * callBackCaches; setListener with a non-null listener replays the queue in arrival order and then
 * clears it. A subclass supplies getTag, which getPluginTag turns into the tag used to look up the
 * plugin in SPluginManager. getMethod finds a public method on that plugin's class, and
 * callFunction invokes a given Method on the plugin for that same tag.
 */
package com.s.core.module;

import com.s.core.entity.SCallBackCache;
import com.s.core.plugin.SPlugin;
import com.s.core.plugin.SPluginManager;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 各个模块抽离
 * 
 * 
 */
public abstract class SModule {

	protected static final int MODULE_PLATFORM = 0;
	protected static final int MODULE_SHARE = 1;
	
	/**
	 * Stays null until setListener is called; while it is null, _callback queues results instead
	 * of delivering them.
	 */
	private SYSDKListener listenner;
	/**
	 * Holds results in arrival order and is emptied after each replay, so a result is delivered at
	 * most once.
	 */
	private List<SCallBackCache> callBackCaches = new ArrayList<SCallBackCache>();
	
	public void setListener(SYSDKListener listenner) {
		this.listenner = listenner;
		
		// 清理缓存
		if (listenner != null) {
			runCallBackCaches();
		}
	}
	
	private void runCallBackCaches() {
		if (callBackCaches != null && callBackCaches.size() > 0) {
			for (SCallBackCache callBackCache : callBackCaches) {
				// Uses the listener field, so this is only reached after the listener has been
				// set, from setListener or _callback.
				listenner.onCallBack(callBackCache.action, callBackCache.result);
			}
			callBackCaches.clear();
		}
	}
	
	/**
	 * 回调，监听器未设置时先缓存
	 * @param action
	 * @param result
	 */
	public void _callback(int action, Map<String, String> result) {
		if (listenner == null) {
			callBackCaches.add(new SCallBackCache(action, result));
		} else {
			// Flushes anything still queued first, so results reach the listener in the order they
			// arrived.
			runCallBackCaches();
			listenner.onCallBack(action, result);
		}
	}
	
	// 模块类型映射为插件标记
	private int getPluginTag() {
		// MODULE_PLATFORM gives 0, MODULE_SHARE gives 1, and any other tag gives -1.
		switch (getTag()) {
			case MODULE_PLATFORM: {
				return 0;
			}
			case MODULE_SHARE: {
				return 1;
			}
			default: {
				return -1;
			}
		}
	}
	
	/**
	 * 获取对应的模块
	 * @return
	 */
	protected abstract int getTag();
	
	/**
	 * 获取模块的方法
	 * @param methodName 方法名
	 * @param args 参数类
	 * @return
	 */
	public Method getMethod(String methodName, Class<?>... args) {
		// 获取平台实例
		SPlugin plugin = SPluginManager.getInstance().getPluginByTag(getPluginTag());
		
		if (plugin != null) {
			try {
				// Class.getMethod finds public methods only, including inherited ones; if none
				// matches, the stack trace is printed and null is returned.
				return plugin.getClass().getMethod(methodName, args);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 调用
	 * @param method
	 * @param args
	 */
	public void callFunction(Method method, Object... args) {
		// A null Method, for example from a failed getMethod, is skipped without any call.
		if (method != null) {
			// 获取平台实例
			SPlugin plugin = SPluginManager.getInstance().getPluginByTag(getPluginTag());
			
			// The plugin is looked up again for each call, and the return value of invoke is
			// dropped; failures are printed, not thrown, so callers cannot detect them.
			try {
				method.invoke(plugin, args);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
