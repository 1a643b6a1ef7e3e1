/*
 * Wraps the game's pay map without copying it. role_id and zone_id are read once at construction,
 * and missing keys give null.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

/**
 * The game's pay parameters, kept as given, with the role and zone they are for.
 */
public class SPayInfo {

    public Map<String, String> params;
    public String roleId;
    public String zoneId;

    public SPayInfo(Map<String, String> params) {
        this.params = params;
        roleId = params.get("role_id");
        zoneId = params.get("zone_id");
    }
}
