/*
 * Builds and starts asynchronous HTTP requests that share one AsyncHttpClient. request copies the
 * caller's map, and when commonParam is true it adds app, device, OS and platform fields. It then
 * signs the parameters with stime and stoken, appends channel, and encrypts them if the SDK params
 * hold a serverPublicKey. When encryption succeeds, the returned private key is stored on the
 * SRequest and the caller's listener is wrapped so responses are decrypted before it sees them.
 * requestWithPath builds the URL from the data center and the platform plugin, then goes through
 * request; the other overloads default map to null and commonParam to true.
 */
package com.s.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.s.core.common.SConsts;
import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.common.SMap;
import com.s.core.common.SUtils;
import com.s.core.helper.SDevicesHelper;
import com.s.core.helper.SPackageInfoHelper;
import com.s.core.plugin.SPluginManager;
import com.s.core.plugin.platform.SBasePluginPlatform;

import java.util.Map;

/**
 * HTTP工具类
 * 
 * 
 */
public final class SHttpUtils {

	/**
	 * One shared client, assigned to every SRequest built here.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static SRequest request(Context context, int method, String url,
			SRequestListenner listenner) {
		return SHttpUtils.request(context, method, url, listenner, true);
	}
	
	public static SRequest request(Context context, int method, String url,
			SRequestListenner listenner, boolean commonParam) {
		return SHttpUtils.request(context, method, url, null, listenner, commonParam);
	}

	public static SRequest request(Context context, int method, String url,
			Map<String, String> map, SRequestListenner listenner) {
		return SHttpUtils.request(context, method, url, map, listenner, true);
	}

	public static SRequest request(Context context, int method, String url,
			Map<String, String> map, SRequestListenner listenner,
			boolean commonParam) {
		SMap paramMap = new SMap(map);

		if (commonParam) {
			SPackageInfoHelper packageInfoHelper = new SPackageInfoHelper(
					context);
			paramMap.put("vcode", packageInfoHelper.getVersionCode() + "");
			paramMap.put("vname", packageInfoHelper.getVersionName());
			paramMap.put("app_identifier", packageInfoHelper.getPackageName());
			paramMap.put("app_name", packageInfoHelper.getAppName());
			paramMap.put("chid", packageInfoHelper.attainChannelFromMETAINF());

			// 获取平台实例
			SBasePluginPlatform platform = (SBasePluginPlatform) SPluginManager
					.getInstance().getPluginByClass(SBasePluginPlatform.class);
			// Common parameters need the platform plugin, so without one the request fails with
			// this exception and nothing is sent.
			if (platform == null) {
				throw new RuntimeException("获取平台实例为空");
			}
			paramMap.put("vcc", platform.getPlatformSDKVersion());
			paramMap.put("vhc", SConsts.getSDKVersion());
			paramMap.put("os_platform", SConsts.getSDKPlatfrom());

			SDevicesHelper devicesHelper = new SDevicesHelper(context);
			paramMap.put("udid", devicesHelper.getGuid());
			
			String imei = "";
			// The OAID is used only outside overseas mode and on Android P or later; otherwise
			// imei stays empty and falls back to the GUID below.
			if (!SDataCenter.getInstance().isOverseas()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					imei = devicesHelper.getOAID();
				}
			}
				
			// The GUID is used when the OAID is empty or equals this zero placeholder.
			if (imei.equals("") || imei.equals("00000000-0000-0000-0000-000000000000")) {
				imei = devicesHelper.getGuid();
			}
			
			paramMap.put("imei", imei);
			
			if(!TextUtils.isEmpty(devicesHelper.getAAID())) {
				paramMap.put("aaid", devicesHelper.getAAID());
			}
			
			if(!TextUtils.isEmpty(devicesHelper.getVAID())) {
				paramMap.put("vaid", devicesHelper.getVAID());
			}
			
			paramMap.put("device", Build.MODEL);
			paramMap.put("os_platform", SConsts.getSDKPlatfrom());
			paramMap.put("os_vname", Build.VERSION.RELEASE);
			paramMap.put("os_vcode", Build.VERSION.SDK_INT + "");
			paramMap.put("resolution", devicesHelper.getScreenResolution("*"));
			paramMap.put("net_env", devicesHelper.getNetworkType());
			paramMap.put("os_brand", Build.BRAND);
			paramMap.put("debug", SDataCenter.getInstance().isDebug() ? "1" : "0");
			paramMap.put("lang", SDataCenter.getInstance().getLanguageString());
			
			// 平台自定义参数
			paramMap.putAll(platform.getCustomRequestParams());
		}

		String stime = System.currentTimeMillis() + "";

		paramMap.put("stime", stime);

		// The token is built from a sorted copy, so key order does not change it. The decoded
		// string of all params, stime included, is joined with MD5(shortName + stime), and the MD5
		// of that join is the stoken.
		SMap sMap = new SMap(paramMap.getTreeMap());
		paramMap.put(
				"stoken",
				SUtils.getMD5(sMap.toHttpDecodeString()
						+ SUtils.getMD5(SDataCenter.getInstance()
								.getAppInfo().shortName + stime)));
		// Added after the stoken is computed, so channel is not part of the signature.
		paramMap.put("channel", SDataCenter.getInstance().getSonChannel());

		// 参数加密
		// 1. 获取服务器公钥
		String serverPublicKey = null;
		boolean isEncrypted = false;
		String privateKey = null; // 用于解密
		// Any failure here, including a missing params object, is only logged, and the request
		// goes out with plain parameters and the original listener.
		try {
			serverPublicKey = SDataCenter.getInstance().getSDKParams(context).getString("serverPublicKey");
			if (TextUtils.isEmpty(serverPublicKey)) {
				SLog.d("serverPublicKey为空，跳过参数加密");
			} else {
				// 2. 加密参数
				Map<String, Object> encryptedResult = YGCryptoUtils.encryptParameters(paramMap.getMap(), serverPublicKey);
				if (encryptedResult != null) {
					Map<String, String> encryptedParams = (Map<String, String>) encryptedResult.get("request_params");
					privateKey = (String) encryptedResult.get("private_key");
					// The signed parameters are replaced entirely by the encrypted set from the
					// request_params entry.
					paramMap.clear();
					paramMap.putAll(encryptedParams);
					SLog.d("请求参数已加密");
					isEncrypted = true;
				}
			}
		} catch (Exception e) {
			SLog.e("参数加密异常: " + e.getMessage());
		}

		SRequest request = new SRequest(method, url, paramMap.getMap(), listenner);
		// 存储私钥以便响应解密
		if (!TextUtils.isEmpty(privateKey)) {
			request.setCryptoPrivateKey(privateKey);
		}

		request.client = client;

		// 只有在请求被加密时，才对Listener进行包装以实现自动解密
		if (isEncrypted) {
			SLog.d("请求已加密，包装监听器以支持自动解密。");
			// The wrapper is installed before asyncExecute, so the caller's listener receives only
			// decrypted or failure results.
			wrapListenerForDecryption(request, listenner);
		} else {
			SLog.d("请求未加密，使用原始监听器。");
		}

		// Runs after encryption, so for an encrypted request the log shows the encrypted
		// parameters.
		SLog.d((1 == method ? "GET:" : "POST:") + url + "?"
				+ paramMap.toHttpDecodeString());
		request.asyncExecute();
		return request;
	}

	public static SRequest requestWithPath(Context context, int method,
			String path, SRequestListenner listenner) {
		return SHttpUtils.requestWithPath(context, method, path, listenner,
				true);
	}
	
	public static SRequest requestWithPath(Context context, int method,
			String path, SRequestListenner listenner, boolean commonParam) {
		return SHttpUtils.requestWithPath(context, method, path, null, listenner, commonParam);
	}

	public static SRequest requestWithPath(Context context, int method,
			String path, Map<String, String> map, SRequestListenner listenner) {
		return SHttpUtils
				.requestWithPath(context, method, path, map, listenner, true);
	}

	public static SRequest requestWithPath(Context context, int method,
			String path, Map<String, String> map, SRequestListenner listenner,
			boolean commonParam) {
		// 获取平台实例
		SBasePluginPlatform platform = (SBasePluginPlatform) SPluginManager
				.getInstance().getPluginByClass(SBasePluginPlatform.class);
		if (platform == null) {
			throw new RuntimeException("获取平台实例为空");
		}

		// No separator is added after the API URL, so it must already end with a slash. For
		// example, a base ending in "/", shortName "g", path "login" and platform key "k" give
		// base + "g/login/k".
		StringBuilder requestURL = new StringBuilder();
		requestURL.append(SDataCenter.getInstance().getApiURL());
		requestURL.append(SDataCenter.getInstance().getAppInfo().shortName);
		requestURL.append("/");
		requestURL.append(path);
		requestURL.append("/");
		requestURL.append(platform.getPlatformKey());

		return SHttpUtils.request(context, method, requestURL.toString(), map,
				listenner, commonParam);
	}

	/**
	 * 功能: 辅助方法，包装原始的Listener，在成功回调中加入自动解密逻辑。
	 * 参数: request - 已配置好加密和私钥的SRequest对象。
	 *      originalListener - 调用者最终提供的那个原始Listener。
	 */
	private static void wrapListenerForDecryption(final SRequest request, final SRequestListenner originalListener) {
		// 在发出请求前，必须先设置好这个包装后的Listener
		request.setListenner(new SRequestListenner() {
			@Override
			public void onSuccess(String responseBody) {
				String privateKey = request.getCryptoPrivateKey();
				
				// 检查是否需要解密
				if (!TextUtils.isEmpty(privateKey) && !TextUtils.isEmpty(responseBody)) {
					String decryptedResponse;
					try {
						SLog.d("收到加密响应, 尝试自动解密...");
						decryptedResponse = YGCryptoUtils.decryptResponseString(responseBody, privateKey);
						
						// 清理密钥
						request.cleanCryptoKeys();
						
						SLog.d("响应自动解密成功，并回调原监听器");
					} catch (Exception e) {
						// 清理密钥
						request.cleanCryptoKeys();
						
						SLog.e("响应解密失败: " + e.getMessage());
						// 解密失败，也应调用原监听器的失败回调，通知调用者
						originalListener.onFailure(-1003, "Decryption failed: " + e.getMessage());
						return;
					}
					// 调用原始的监听器，并将【解密后】的响应数据传给它
					originalListener.onSuccess(decryptedResponse);
				} else {
					// 清理密钥
					request.cleanCryptoKeys();
					
					// 无需解密时，直接将原始响应传给原监听器
					originalListener.onSuccess(responseBody);
				}
			}

			// 当请求本身失败 (例如网络错误) 时，直接转发失败回调给原监听器
			@Override
			public void onFailure(int statusCode, String errorMsg) {
				// 清理密钥
				request.cleanCryptoKeys();
				
				SLog.e("网络请求失败, code=" + statusCode + ", msg=" + errorMsg);
				originalListener.onFailure(statusCode, errorMsg);
			}
		});
	}
}
