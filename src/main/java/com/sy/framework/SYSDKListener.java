/*
 * Callback interface for the game: every result arrives as an action code from 100 to 107 together
 * with a string map.
 */
package com.sy.framework;

import java.util.Map;

/**
 * 游戏接收SDK回调的监听器
 */
public interface SYSDKListener {

	int ACTION_INIT_SUCCESS = 100;
	int ACTION_LOGIN_SUCCESS = 101;
	int ACTION_LOGIN_FAILURE = 102;
	int ACTION_LOGOUT = 103;
	int ACTION_PAY_SUCCESS = 104;
	int ACTION_PAY_FAILURE = 105;
	int ACTION_EXIT = 106;
	int ACTION_ANTI_ADDICTION = 107;

	void onCallBack(int action, Map<String, String> result);
}
