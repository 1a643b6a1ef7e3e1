/*
 * Parses a role-upload reply: on code 0 with data present it reads wx_uid (default empty) and the
 * sign inside the nested sdk object, and otherwise leaves the fields null.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SHttpEntityBase;

import org.json.JSONObject;

public class SRoleUploadResponse extends SHttpEntityBase {

    public String wxUid;
    public String sign;
    public JSONObject sdk;

    public SRoleUploadResponse(String response) {
        super(response);
        if(code == 0 && jsonData != null) {
            wxUid = jsonData.optString("wx_uid", "");
            if(jsonData.has("sdk")) {
                sdk = jsonData.optJSONObject("sdk");
                // If sdk is present but not an object, optJSONObject yields null and sign stays
                // null.
                if(sdk != null) {
                    sign = sdk.optString("sign", "");
                }
            }
        }
    }
}
