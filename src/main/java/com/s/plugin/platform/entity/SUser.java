/*
 * Login-check reply parsed on top of the base envelope into user id, platform user id and token.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SHttpEntityBase;

/**
 * Parsed login-check result. All fields stay null unless code is 0 and data is present.
 */
public class SUser extends SHttpEntityBase {

    public String userId;
    public String platformUserId;
    public String token;

    public SUser(String response) {
        super(response);
        if(code == 0 && jsonData != null) {
            // Keys missing from data give "", so after code 0 with data present no field is null.
            userId = jsonData.optString("user_id", "");
            platformUserId = jsonData.optString("platform_user_id", "");
            token = jsonData.optString("token", "");
        }
    }
}
