/*
 * Copies the game's role map into typed fields; missing string keys stay null.
 */
package com.s.plugin.platform.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The game's role information. A missing role_level counts as 0.
 */
public class SRoleInfo {

    public String roleId;
    public String roleName;
    public int roleLevel;
    public String zoneId;
    public String zoneName;

    public SRoleInfo(Map<String, String> params) {
        roleId = params.get("role_id");
        roleName = params.get("role_name");
        String level = params.get("role_level");
        // "12" becomes 12, null or "" becomes 0, and any other non-number throws
        // NumberFormatException.
        roleLevel = TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level);
        zoneId = params.get("zone_id");
        zoneName = params.get("zone_name");
    }
}
