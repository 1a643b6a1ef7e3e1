/*
 * Shared platform behaviour between the game and the SDK server. onCreate keeps the activity,
 * reads the config and calls the subclass's initSDK. The subclass then reports back through
 * doInitSDKSuccess, doLoginVerify, doPaySuccess and the other protected do methods. Pay goes to
 * the server before the platform sees it, and every result reaches the game through callback,
 * which looks up the module carrying this plugin's tag. The user, order, pay and role fields keep
 * the latest results between these calls.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.content.Intent;

import com.s.core.common.SDataCenter;
import com.s.core.common.SLog;
import com.s.core.module.SModule;
import com.s.core.module.SModuleManager;
import com.s.core.network.SHttpUtils;
import com.s.core.network.SRequest;
import com.s.core.network.SRequestListenner;
import com.s.core.plugin.platform.SBasePluginPlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;
import com.s.plugin.platform.entity.SRoleInfo;
import com.s.plugin.platform.entity.SRoleUploadResponse;
import com.s.plugin.platform.entity.SUser;
import com.s.plugin.platform.request.SUploadRoleHandler;
import com.s.plugin.platform.request.SUploadRoleListener;
import com.sy.framework.SYSDKListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform base: the SDK server's login check, pay order and role upload, and the callbacks to the
 * game. A platform implements initSDK, doPay(SPayOrder) and doPlatformAntiAddiction.
 */
public abstract class SBasePlatform extends SBasePluginPlatform {

    protected boolean isDidCallInitSDK;
    /**
     * Set to true only in doInitSDKSuccess.
     */
    protected boolean isInitSucceed;
    protected boolean isDidCallLogin;
    protected JSONObject jsonSDKParams;
    protected SPayInfo payInfo;
    protected SRoleInfo roleInfo;
    /**
     * Set only after a login check with code 0 and cleared by doAccountSwitchLogoutSuccess;
     * getUser reads it.
     */
    protected SUser user;

    private Activity activity;
    /**
     * The latest order the server accepted; doPaySuccess reads its orderId, so it must follow a
     * successful order.
     */
    private SPayOrder payOrder;

    protected abstract void initSDK();

    protected abstract void doPay(SPayOrder payOrder);

    protected abstract void doPlatformAntiAddiction();

    protected Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Activity activity) {
        // Stored before initSDK so the subclass and every later server call can use it.
        this.activity = activity;
        // Loads or reuses the cached config, so jsonSDKParams is ready when initSDK runs.
        jsonSDKParams = SDataCenter.getInstance().getSDKParams(activity);
        initSDK();
    }

    protected void doInitSDKSuccess() {
        isInitSucceed = true;
        callback(SYSDKListener.ACTION_INIT_SUCCESS, new HashMap<String, String>());
        // The game asked for login before init finished.
        if(isDidCallLogin) {
            doLogin();
        }
    }

    /**
     * Checks the SDK's login result with the SDK server.
     */
    protected void doLoginVerify(Map<String, String> params) {
        SHttpUtils.requestWithPath(activity, SRequest.METHOD_POST, "login", params, new SRequestListenner() {
            @Override
            public void onSuccess(String response) {
                // Parsing never throws: an unreadable reply gets code -1 and goes to the failure
                // branch.
                SUser loginUser = new SUser(response);
                if(loginUser.code == 0) {
                    // Stored before the callback so getUser called inside the game's handler
                    // already sees the new user.
                    user = loginUser;
                    callback(SYSDKListener.ACTION_LOGIN_SUCCESS, getUser());
                } else {
                    // The failure carries code -1 and the server's msg.
                    doLoginFailure(SErrorPlatform.getCustomError(loginUser.msg));
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                doLoginFailure(SErrorPlatform.getCustomError(errorMsg));
            }
        });
    }

    protected void doLoginFailure(SErrorPlatform error) {
        callback(SYSDKListener.ACTION_LOGIN_FAILURE, errorResult(error));
    }

    private void doPayFailure(String msg) {
        callback(SYSDKListener.ACTION_PAY_FAILURE, errorResult(SErrorPlatform.getCustomError(msg)));
    }

    /**
     * Creates the pay order on the SDK server, then hands it to the platform's doPay(SPayOrder).
     */
    @Override
    public void doPay(Map<String, String> info) {
        super.doPay(info);
        // Must be set before the request, since getCreatePayOrderParams copies payInfo.params.
        payInfo = new SPayInfo(info);
        SHttpUtils.requestWithPath(activity, SRequest.METHOD_POST, "pay", getCreatePayOrderParams(), new SRequestListenner() {
            @Override
            public void onSuccess(String response) {
                SPayOrder order = new SPayOrder(response);
                if(order.code == 0) {
                    payOrder = order;
                    // Calls the abstract overload, so the platform's own pay flow starts only for
                    // an order the server accepted with code 0.
                    doPay(order);
                } else {
                    // A rejected order reports the server's msg, doPay(SPayOrder) is not called,
                    // and payOrder keeps its previous value.
                    doPayFailure(order.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                doPayFailure(errorMsg);
            }
        });
    }

    protected Map<String, String> getCreatePayOrderParams() {
        // Returns a copy, so an override can add fields without changing the game's map.
        return new HashMap<String, String>(payInfo.params);
    }

    protected void doPaySuccess() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("order_id", payOrder.orderId);
        callback(SYSDKListener.ACTION_PAY_SUCCESS, result);
    }

    @Override
    public void setRoleInfo(Map<String, String> infos) {
        super.setRoleInfo(infos);
        roleInfo = new SRoleInfo(infos);
        // The role is uploaded under the label role; only success is handled here, and only by
        // logging, so the game gets no callback from this listener.
        new SUploadRoleHandler(activity, "role", infos, new SUploadRoleListener() {
            @Override
            public void onSetRoleInfoSuccess(String label, SRoleUploadResponse response) {
                SLog.d(label + " uploaded, wx_uid:" + response.wxUid + " sign:" + response.sign);
            }
        });
    }

    @Override
    public void doAntiAddictionQuery() {
        super.doAntiAddictionQuery();
        // The query itself belongs to the subclass, which reports through
        // doAntiAddictionQuerySuccess.
        doPlatformAntiAddiction();
    }

    protected void doAntiAddictionQuerySuccess(int status) {
        Map<String, String> result = new HashMap<String, String>();
        // The status goes out as a string, so 1 becomes "1".
        result.put("status", status + "");
        callback(SYSDKListener.ACTION_ANTI_ADDICTION, result);
    }

    protected void doGameExit() {
        callback(SYSDKListener.ACTION_EXIT, new HashMap<String, String>());
    }

    protected void doAccountSwitchLogoutSuccess() {
        // Cleared before the callback so getUser returns null inside the game's logout handler.
        user = null;
        callback(SYSDKListener.ACTION_LOGOUT, new HashMap<String, String>());
    }

    /**
     * Starts the game's activity anew and finishes the current one.
     */
    protected void autoRestartGame() {
        Intent intent = new Intent(activity, activity.getClass());
        // NEW_TASK with CLEAR_TASK clears the existing task, so the new instance starts a fresh
        // task instead of stacking on the old one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public Map<String, String> getUser() {
        if(user == null) {
            // null, not an empty map, tells the game that nobody is logged in.
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", user.userId);
        map.put("platform_user_id", user.platformUserId);
        map.put("token", user.token);
        return map;
    }

    @Override
    public Map<String, String> getCustomRequestParams() {
        return new HashMap<String, String>();
    }

    private Map<String, String> errorResult(SErrorPlatform error) {
        Map<String, String> result = new HashMap<String, String>();
        // Code and message reach the game as strings, so -1 becomes "-1".
        result.put("code", error.code + "");
        result.put("msg", error.msg);
        return result;
    }

    private void callback(int action, Map<String, String> result) {
        // The module is found by this plugin's tag; if none is registered, the result is dropped.
        SModule module = SModuleManager.getInstance().getModuleByTag(getTag());
        if(module != null) {
            module._callback(action, result);
        }
    }
}
