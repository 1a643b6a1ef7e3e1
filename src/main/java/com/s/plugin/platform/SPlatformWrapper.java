/*
 * Adapts the MaiySDKManager SDK to the SBasePlatform contract. initSDK sets the SDK up on the UI
 * thread and reports success. doLogin opens the SDK login and passes its username, login time and
 * sign to doLoginVerify. doPay hands the order's SDK JSON to showPay, and setRoleInfo reports the
 * current role. Account switches, whether started by the game or by the callback registered at
 * init, go through handleSwitchAccount, which either re-logs in or restarts the game; lifecycle
 * hooks show, hide and recycle the SDK's floating ball and instance.
 */
package com.s.plugin.platform;

import android.os.Handler;
import android.os.Looper;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.PersonalCenterCallBack;
import com.maiyou.maiysdk.interfaces.ReporteErrorMsg;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends SBasePlatform{

    /**
     * Read once in initSDK from jsonSDKParams, defaulting to "1"; handleSwitchAccount compares it
     * with "1", so initSDK must have run before any switch.
     */
    private String is_switch_account;//是否支持切换账号

    /**
     * SDK不能短时间内调用多次登录方法
     */
    protected long mLastTimeOfCallDoLoginMethod = 0;

    @Override
    protected void initSDK() {
        // Returns early only when init was both called and succeeded, so a call after a failed or
        // still-pending attempt runs the SDK setup again.
        if(isDidCallInitSDK && isInitSucceed) {
            return;
        }
        isDidCallInitSDK = true;
        is_switch_account = jsonSDKParams.optString("is_switch_account", "1");
        // The setup runs later on the UI thread, so initSDK returns before it finishes;
        // doInitSDKSuccess is reported inside the runnable, after init and the logout listener are
        // set up.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaiySDKManager.getInstance(getActivity());
                MaiySDKManager.init(getActivity());

                // The PersonalCenterCallBack given to logout routes into handleSwitchAccount, the
                // same path doAccountSwitch uses.
                MaiySDKManager.getInstance(getActivity()).logout(new PersonalCenterCallBack() {
                    @Override
                    public void getCallBack() {
                        handleSwitchAccount();
                    }
                });

                doInitSDKSuccess();
            }
        });
    }

    /**
     * 登录接口
     * 需要在登录成功回调{@link #doLoginVerify(Map)}，非法登录回调{@link #doLoginFailure(SErrorPlatform)}
     * 防止短时间内重复调用登录接口
     */
    @Override
    public void doLogin() {
        super.doLogin();
        this.isDidCallLogin = true;
        // Before init succeeds, the call only starts initSDK and shows no login UI.
        if(isInitSucceed) { // 已经初始化
            // SDK不能短时间内调用多次登录方法
            if(System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 2000) {
                return;
            }
            // The timestamp is updated only for accepted calls. If the last accepted call was at
            // 10,000 ms, a call at 11,500 (1,500 elapsed) is dropped and one at 12,001 proceeds;
            // exactly 2,000 elapsed is also dropped, and the initial 0 lets the first call
            // through.
            mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MaiySDKManager.getInstance(getActivity()).showLogin(getActivity(), new OnLoginListener() {
                        @Override
                        public void loginSuccess(LogincallBack logincallBack) {
                            Map<String, String> params = new HashMap<>();
                            // The verification map holds username, logintime and sign; logintime
                            // is turned into a string by concatenation.
                            params.put("username",logincallBack.altUsername);//登录回调的参数
                            params.put("logintime",logincallBack.logintime+"");
                            params.put("sign",logincallBack.sign);
                            doLoginVerify(params);
                            // The floating ball is shown once doLoginVerify returns.
                            MaiySDKManager.getInstance(getActivity()).showFloatball();
                        }
                        @Override
                        public void loginError(LoginErrorMsg loginErrorMsg) {
                            doLoginFailure(SErrorPlatform.getCustomError(loginErrorMsg.msg));
                        }
                    });
                }
            });
        } else {
            initSDK();
        }
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        handleSwitchAccount();
    }

    /**
     * 支付接口；需要在支付成功回调{@link #doPaySuccess()}
     * @param payOrder 支付订单信息
     */
    @Override
    protected void doPay(final SPayOrder payOrder) {
        // 订单中的JSONObject包含SDK需要的支付信息
        final JSONObject orderInfo = payOrder.jsonSDK;
        // 在主线程调用Android SDK支付
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Role and zone come from the inherited payInfo and the order id from payOrder.
                // Amount, product_name, product_desc and sign come from jsonSDK and become empty
                // strings when absent, so jsonSDK itself must be non-null.
                MaiySDKManager.getInstance(getActivity()).showPay(getActivity(),payInfo.roleId,orderInfo.optString("amount",""),payInfo.zoneId,orderInfo.optString("product_name",""),orderInfo.optString("product_desc",""),payOrder.orderId,orderInfo.optString("sign",""), new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                        doPaySuccess();
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg paymentErrorMsg) {

                    }
                });

            }
        });
    }

    // 游戏角色信息接口
    // 在游戏创建或选择角色后，进入游戏时调用
    // 或者在游戏调用时调用
    @Override
    public void setRoleInfo(Map<String, String> params) {
        super.setRoleInfo(params);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the inherited roleInfo after super.setRoleInfo has run; roleLevel is
                // stringified by concatenation, and the remaining arguments are fixed values.
                MaiySDKManager.getInstance(getActivity()).setRoleDates(roleInfo.roleId,roleInfo.roleName,roleInfo.roleLevel + "",roleInfo.zoneId,roleInfo.zoneName,"0", "0", 0.0, "", new OnReportedDataListener() {
                    @Override
                    public void reporteSuccess(ReportedDataCallback reportedDataCallback) {

                    }

                    @Override
                    public void reporteError(ReporteErrorMsg reporteErrorMsg) {

                    }
                });
            }
        });

    }

    @Override
    protected Map<String, String> getCreatePayOrderParams() {
        Map<String,String> map = super.getCreatePayOrderParams();
        // Adds the platform user id as puid, replacing any puid already in the base map; user must
        // be non-null here.
        map.put("puid",user.platformUserId);
        return map;
    }

    @Override
    public void doExit() {
        super.doExit();
        // Goes straight to doGameExit, with no SDK call made first.
        doGameExit();
    }

    @Override
    protected void doPlatformAntiAddiction() {
        // Answers the query with a fixed 2 without consulting the SDK.
        doAntiAddictionQuerySuccess(2);
    }

    /**
     * 在Activity的onDestroy中释放SDK
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MaiySDKManager.getInstance(getActivity()).recycle();
    }

    /**
     * 回到前台时显示悬浮球
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(MaiySDKManager.getInstance(getActivity()) != null) {
            MaiySDKManager.getInstance(getActivity()).showFloatball();
        }

    }

    /**
     * 退到后台时隐藏悬浮球
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(MaiySDKManager.getInstance(getActivity()) != null) {
            MaiySDKManager.getInstance(getActivity()).hideFloatball();
        }

    }

    /**
     * With "1", reports logout success and calls doLogin on the main looper 2000 ms later; that
     * call still passes doLogin's throttle, so it is dropped if a login was accepted within the
     * preceding 2000 ms. Any other value goes to autoRestartGame.
     */
    private void handleSwitchAccount() {
        if(is_switch_account.equals("1")) {
            doAccountSwitchLogoutSuccess();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            }, 2000L);
        } else {
            autoRestartGame();
        }
    }

    @Override
    public String getPlatformKey() {
        return "maiyou";
    }

    @Override
    public String getPlatformSDKVersion() {
        return "3.4.4";
    }

}
