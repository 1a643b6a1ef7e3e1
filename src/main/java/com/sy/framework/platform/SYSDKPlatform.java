/*
 * Gives the game one shared entry point to the platform plugin. Public methods other than
 * getInstance forward to the SBasePluginPlatform that SPluginManager holds, which is looked up
 * again on every call. Login first shows the protocol dialog when SDataCenter requires it,
 * continues only after the player accepts, and then drops repeat attempts within 2000 ms. The
 * constructor registers the instance with SModuleManager, so the lazy creation in getInstance also
 * registers the module.
 */
package com.sy.framework.platform;

import com.s.core.common.SDataCenter;
import com.s.core.module.SModule;
import com.s.core.module.SModuleManager;
import com.s.core.plugin.SPluginManager;
import com.s.core.plugin.platform.SBasePluginPlatform;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.sy.framework.SProtocolListener;
import com.sy.framework.SYSDK;

import java.util.Map;

/**
 * 平台封装
 */
public final class SYSDKPlatform extends SModule implements SIPlatformFinal {

    private static SYSDKPlatform instance;

    /**
     * SDK不能短时间内调用多次登录方法
     */
    protected long mLastTimeOfCallDoLoginMethod = 0;

    public SYSDKPlatform() {
        SModuleManager.getInstance().addModule(this);
    }

    /**
     * Throws a RuntimeException when no platform plugin is registered, so every forwarding call
     * fails until the plugin exists.
     */
    private SBasePluginPlatform getPlugin() {
        SBasePluginPlatform plugin = (SBasePluginPlatform) SPluginManager.getInstance().getPluginByClass(SBasePluginPlatform.class);
        if(plugin != null) {
            return plugin;
        }
        throw new RuntimeException("SPluginPlatform未初始化");
    }

    public static SYSDKPlatform getInstance() {
        if(instance == null) {
            instance = new SYSDKPlatform();
        }
        return instance;
    }

    /**
     * Only onAccepted is handled, so login proceeds from the dialog only once the player accepts.
     */
    public void doLogin() {
        if(SDataCenter.getInstance().isShowProtocolDialog()) {
            SYSDK.getInstance().showProtocolDialog(null, new SProtocolListener() {
                @Override
                public void onAccepted() {
                    login();
                }
            });
        } else {
            login();
        }
    }

    private void login() {
        // SDK不能短时间内调用多次登录方法
        if(System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 2000) {
            return;
        }
        // Only accepted attempts move the timestamp. With the last at 5,000 ms, a call at 6,999 is
        // dropped and one at 7,001 reaches the plugin; the initial 0 lets the first through.
        mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();
        getPlugin().doLogin();
    }

    public void doAccountSwitch() {
        getPlugin().doAccountSwitch();
    }

    public void onRoleLevelUpgrade(int level) {
        getPlugin().onRoleLevelUpgrade(level);
    }

    public void onRoleNameUpdate(String roleName) {
        getPlugin().onRoleNameUpdate(roleName);
    }

    public void doPay(Map<String, String> params) {
        getPlugin().doPay(params);
    }

    public void doExit() {
        getPlugin().doExit();
    }

    public void doAntiAddictionQuery() {
        getPlugin().doAntiAddictionQuery();
    }

    public void doShowCloseAccount() {
        getPlugin().doShowCloseAccount();
    }

    public void doShowDiscountGift(int giftType) {
        getPlugin().doShowDiscountGift(giftType);
    }

    public void doShowSuperStore(int storeType) {
        getPlugin().doShowSuperStore(storeType);
    }

    public void setRoleInfo(Map<String, String> params) {
        getPlugin().setRoleInfo(params);
    }

    // ------------------------- 数据返回 -------------------------

    public Map<String, String> getUser() {
        return getPlugin().getUser();
    }

    public boolean isLogined() {
        // True for any non-null map the plugin returns, even an empty one.
        return getUser() != null;
    }

    public String getPlatformSDKVersion() {
        return getPlugin().getPlatformSDKVersion();
    }

    // ------------------------- 函数回调 -------------------------

    public boolean isFunctionSupported(int funcId) {
        return getPlugin().isFunctionSupported(funcId);
    }

    public void callFunction(int funcId) {
        getPlugin().callFunction(funcId);
    }

    public String callFunctionForResult(int funcId) {
        return getPlugin().callFunctionForResult(funcId);
    }

    public void callFunctionWithParams(int funcId, Object... params) {
        getPlugin().callFunctionWithParams(funcId, params);
    }

    public String callFunctionWithParamsForResult(int funcId, Object... params) {
        return getPlugin().callFunctionWithParamsForResult(funcId, params);
    }

    @Override
    protected int getTag() {
        return MODULE_PLATFORM;
    }
}
