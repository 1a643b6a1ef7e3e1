/*
 * Sends role data through SAnalytics as soon as it is constructed. On success it rebuilds the
 * reply as an SRoleUploadResponse and passes it to the listener along with the same label.
 */
package com.s.plugin.platform.request;

import android.content.Context;

import com.s.core.analytics.SAnalytics;
import com.s.core.analytics.SAnalyticsListener;
import com.s.core.common.SProgressDialogHandler;
import com.s.core.entity.SHttpEntityBase;
import com.s.plugin.platform.entity.SRoleUploadResponse;

import java.util.Map;

public final class SUploadRoleHandler extends SProgressDialogHandler {

    private Map<String, String> params;

    private String label;

    private SUploadRoleListener listener;

    public SUploadRoleHandler(Context context, String label, Map<String, String> params, SUploadRoleListener listener) {
        super(context);
        this.label = label;
        this.params = params;
        this.listener = listener;
        // Construction itself starts the request, so callers need no separate start call.
        asyncExecute();
    }

    private void asyncExecute() {
        SAnalytics.sendData(getContext(), label, params, new SAnalyticsListener() {
            @Override
            public void onSuccess(SHttpEntityBase responseBase) {
                if(listener != null) {
                    // With a null listener the reply is dropped. The response JSON is
                    // re-serialized because SRoleUploadResponse parses from a string, and a null
                    // jsonResponse becomes an empty string.
                    listener.onSetRoleInfoSuccess(label, new SRoleUploadResponse(
                            responseBase.jsonResponse != null ? responseBase.jsonResponse.toString() : ""));
                }
            }
        });
    }
}
