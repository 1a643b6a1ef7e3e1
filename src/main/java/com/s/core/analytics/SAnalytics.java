/*
 * Posts report data to the SDK server under the path given by label and parses the reply as the
 * code/msg/data envelope. The listener is called only when code is 0. Any other code, an
 * unparsable reply or a transport failure is only logged with the label and never reaches the
 * listener.
 */
package com.s.core.analytics;

import android.content.Context;

import com.s.core.common.SLog;
import com.s.core.entity.SHttpEntityBase;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;

import java.util.Map;

/**
 * 数据上报：以label为路径POST到SDK服务器
 */
public final class SAnalytics {

	/**
	 * 只有code为0时回调onSuccess，其余记录日志
	 */
	public static void sendData(Context context, final String label, Map<String, String> params,
			final SAnalyticsListener listener) {
		SHttpUtils.requestWithPath(context, SRequest.METHOD_POST, label, params, new SRequestListenner() {
			@Override
			public void onSuccess(String response) {
				SHttpEntityBase responseBase = new SHttpEntityBase(response);
				if (responseBase.code == 0) {
					listener.onSuccess(responseBase);
				} else {
					SLog.e(label + "上报失败, code=" + responseBase.code + ", msg=" + responseBase.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
				SLog.e(label + "上报失败, code=" + statusCode + ", msg=" + errorMsg);
			}
		});
	}
}
