/*
 * Pay-order reply parsed on top of the base envelope.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SHttpEntityBase;

import org.json.JSONObject;

/**
 * Parsed pay order. orderId comes from data.order_id and jsonSDK from data.sdk, the SDK's pay
 * information (empty when absent). Both stay null unless code is 0 and data is present.
 */
public class SPayOrder extends SHttpEntityBase {

    public String orderId;
    public JSONObject jsonSDK;

    public SPayOrder(String response) {
        super(response);
        if(code == 0 && jsonData != null) {
            // A missing order_id gives "", so an accepted order never has a null id.
            orderId = jsonData.optString("order_id", "");
            JSONObject sdk = jsonData.optJSONObject("sdk");
            // An empty object rather than null lets platforms read sdk fields without a null
            // check.
            jsonSDK = sdk != null ? sdk : new JSONObject();
        }
    }
}
