/*
 * One HTTP call made through AsyncHttpClient. The constructor stores method, url, params and
 * listener, and asyncExecute sends them, handing the text reply or the failure to the listener.
 */
package com.s.core.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 一次HTTP请求
 */
public final class SRequest {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/**
	 * Not set by the constructor; the caller must assign it before asyncExecute.
	 */
	public AsyncHttpClient client;

	private int method;
	private String url;
	private Map<String, String> params;
	private SRequestListenner listenner;
	/**
	 * Only stored for callers to set, read and clear; asyncExecute never uses it.
	 */
	private String cryptoPrivateKey;

	public SRequest(int method, String url, Map<String, String> params, SRequestListenner listenner) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.listenner = listenner;
	}

	public void setListenner(SRequestListenner listenner) {
		this.listenner = listenner;
	}

	public void setCryptoPrivateKey(String cryptoPrivateKey) {
		this.cryptoPrivateKey = cryptoPrivateKey;
	}

	public String getCryptoPrivateKey() {
		return cryptoPrivateKey;
	}

	public void cleanCryptoKeys() {
		cryptoPrivateKey = null;
	}

	/**
	 * method为1时GET，否则POST表单；结果交给监听器
	 */
	public void asyncExecute() {
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				listenner.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Passes the throwable's text when there is one, otherwise the response body, with
				// the status code the library reports.
				listenner.onFailure(statusCode, throwable != null ? throwable.toString() : responseString);
			}
		};
		if (method == METHOD_GET) {
			client.get(url, new RequestParams(params), handler);
		} else {
			client.post(url, new RequestParams(params), handler);
		}
	}
}
