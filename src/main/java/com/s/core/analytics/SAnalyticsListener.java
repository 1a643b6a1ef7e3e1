/*
 * Callback for SAnalytics.sendData, given the parsed reply only when its code is 0.
 */
package com.s.core.analytics;

import com.s.core.entity.SHttpEntityBase;

/**
 * 数据上报成功回调
 */
public interface SAnalyticsListener {

	void onSuccess(SHttpEntityBase responseBase);
}
