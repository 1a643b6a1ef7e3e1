/*
 * Sets the default behaviour for platform plugins: each action method only logs its class name and
 * arguments, and a concrete platform overrides the ones it supports. The query methods report
 * nothing supported by default: isFunctionSupported returns false and the ForResult methods return
 * an empty string. Subclasses must supply the four abstract methods; SHttpUtils reads custom
 * request params, platform key and SDK version from the platform plugin when it builds requests.
 */
package com.s.core.plugin.platform;

import com.s.core.common.SLog;
import com.s.core.plugin.SPlugin;

import java.util.Map;

/**
 * 平台插件基类，继承插件基类
 * 
 */
public abstract class SBasePluginPlatform extends SPlugin {

	/**
	 * 登录
	 */
	public void doLogin() {
		SLog.d(getClass().getName() + "->doLogin");
	};

	/**
	 * 切换账号
	 */
	public void doAccountSwitch() {
		SLog.d(getClass().getName() + "->doAccountSwitch");
	};

	/**
	 * 角色升级
	 * 
	 * @param newLevel
	 */
	public void onRoleLevelUpgrade(int newLevel) {
		SLog.d(getClass().getName() + "->onRoleLevelUpgrade newLevel:"
				+ newLevel);
	};

	/**
	 * 角色变更
	 * 
	 * @param newName
	 */
	public void onRoleNameUpdate(String newName) {
		SLog.d(getClass().getName() + "->onRoleNameUpdate newName:" + newName);
	};

	/**
	 * 支付
	 * 
	 * @param info 支付信息
	 */
	public void doPay(Map<String, String> info) {
		// Calls toString on info, so a null map throws NullPointerException here.
		SLog.d(getClass().getName() + "->doPay info:" + info.toString());
	};

	/**
	 * 退出
	 * 
	 */
	public void doExit() {
		SLog.d(getClass().getName() + "->doExit");
	};

	/**
	 * 防沉迷查询
	 * 
	 */
	public void doAntiAddictionQuery() {
		SLog.d(getClass().getName() + "->doAntiAddictionQuery");
	};

	/**
	 * 注销账号
	 */
	public void doShowCloseAccount() {
		SLog.d(getClass().getName() + "->doShowCloseAccount");
	};

	/**
	 * 折扣信息
	 * 
	 */
	public void doShowDiscountGift(int delta) {
		SLog.d(getClass().getName() + "->doShowDiscountGift:" + delta);
	};

	/**
	 * 金币购买
	 * 
	 */
	public void doShowSuperStore(int delta) {
		SLog.d(getClass().getName() + "->doShowSuperStore:" + delta);
	};
	
	/**
	 * 设置角色信息
	 * 
	 */
	public void setRoleInfo(Map<String, String> infos) {
		// As in doPay, a null map throws NullPointerException when it is logged.
		SLog.d(getClass().getName() + "->setRoleInfo info:" + infos.toString());
	};

	/**
	 * 查询是否支持相应的功能
	 * 
	 * @param typeFunction
	 * @return 是否支持 true表示支持，false表示不支持
	 */
	public boolean isFunctionSupported(int typeFunction) {
		SLog.d(getClass().getName() + "->isFunctionSupported funcType:"
				+ typeFunction);
		// Defaults to false, so callers treat every function type as unsupported unless a subclass
		// overrides this.
		return false;
	}

	/**
	 * 调起指定功能
	 * 
	 * @param typeFunction
	 */
	public void callFunction(int typeFunction) {
		SLog.d(getClass().getName() + "->callFunction funcType:" + typeFunction);
	};

	/**
	 * 获取指定功能的相应处理
	 * 
	 * @param typeFunction
	 * @return 相应处理的结果
	 */
	public String callFunctionForResult(int typeFunction) {
		SLog.d(getClass().getName() + "->callFunctionForResult funcType:"
				+ typeFunction);
		// Defaults to an empty string.
		return "";
	}

	/**
	 * 调起指定功能
	 * 
	 * @param typeFunction
	 */
	public void callFunctionWithParams(int typeFunction, Object... infos) {
		// Concatenating the varargs array logs the array's default string form, not its elements.
		SLog.d(getClass().getName() + "->callFunctionWithParams funcType:"
				+ typeFunction + " infos:" + infos);
	};

	/**
	 * 获取指定功能的相应处理
	 * 
	 * @param typeFunction
	 * @return 相应处理的结果
	 */
	public String callFunctionWithParamsForResult(int typeFunction,
			Object... infos) {
		SLog.d(getClass().getName()
				+ "->callFunctionWithParamsForResult funcType:" + typeFunction
				+ " infos:" + infos);
		return "";
	}

	/**
	 * 获取平台自定义参数
	 * 
	 * @return
	 */
	public abstract Map<String, String> getCustomRequestParams();

	/**
	 * 获取user
	 * 
	 * @return User缓存
	 */
	public abstract Map<String, String> getUser();

	/**
	 * 获取平台key
	 * 
	 * @return
	 */
	public abstract String getPlatformKey();

	/**
	 * 获取平台SDK版本
	 * 
	 * @return
	 */
	public abstract String getPlatformSDKVersion();
	
	/**
	 * Returns 0, the same value SModule.getPluginTag gives for MODULE_PLATFORM.
	 */
	@Override
	public int getTag() {
		return 0;
	}

}
