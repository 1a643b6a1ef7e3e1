/*
 * Receives a parsed role-upload reply together with the label it was sent under.
 */
package com.s.plugin.platform.request;

import com.s.plugin.platform.entity.SRoleUploadResponse;

public interface SUploadRoleListener {

    void onSetRoleInfoSuccess(String label, SRoleUploadResponse response);
}
