/*
 * Parses a server reply; if the text is not a JSON object, code stays -1 and msg quotes the raw
 * text.
 */
package com.s.core.entity;

import org.json.JSONObject;

/**
 * 服务器响应：{"code":0,"msg":"","data":{...}}，code为0表示成功
 */
public class SHttpEntityBase {

	public static final int CODE_UNREADABLE = -1;

	public int code = CODE_UNREADABLE;
	public String msg = "";
	public JSONObject jsonResponse;
	public JSONObject jsonData;

	public SHttpEntityBase(String response) {
		try {
			jsonResponse = new JSONObject(response);
			// A missing code also yields -1, and jsonData stays null when data is absent or is not
			// an object.
			code = jsonResponse.optInt("code", CODE_UNREADABLE);
			msg = jsonResponse.optString("msg");
			jsonData = jsonResponse.optJSONObject("data");
		} catch (Exception e) {
			msg = "响应无法解析: " + response;
		}
	}
}
