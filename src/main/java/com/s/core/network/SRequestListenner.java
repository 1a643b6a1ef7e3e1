/*
 * Result callback of an SRequest: either the reply text, or a status code with an error message.
 */
package com.s.core.network;

/**
 * 请求回调
 */
public interface SRequestListenner {

	void onSuccess(String response);

	void onFailure(int statusCode, String errorMsg);
}
