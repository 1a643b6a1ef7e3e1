/*
 * Stand-in for the channel SDK (com.maiyou.maiysdk), a sign-in and billing service that cannot be
 * had here: only the members that SPlatformWrapper calls. Login is a plain dialog with an account
 * field and signs the account as MD5(account + logintime); pay answers unpaid unless a test's own
 * call to setPaidForTests has set it paid; the floating ball is a logout button over the activity.
 */
package com.maiyou.maiysdk.Manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.PersonalCenterCallBack;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MaiySDKManager {

    private static final String TAG = "MaiySDK";

    private static MaiySDKManager instance;
    private static boolean paid;

    private Activity activity;
    private PersonalCenterCallBack logoutCallBack;
    private Button floatball;

    public static MaiySDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new MaiySDKManager();
        }
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    public static void init(Activity activity) {
        getInstance(activity);
    }

    /** Only a test's own call sets pay to succeed. */
    public static void setPaidForTests(boolean paid) {
        MaiySDKManager.paid = paid;
    }

    public void logout(PersonalCenterCallBack callBack) {
        logoutCallBack = callBack;
    }

    public void showLogin(Activity activity, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        account.setTag("account");
        new AlertDialog.Builder(activity).setTitle("Maiyou login").setView(account)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.loginError(new LoginErrorMsg("account is empty"));
                            return;
                        }
                        LogincallBack callBack = new LogincallBack();
                        callBack.altUsername = name;
                        callBack.logintime = System.currentTimeMillis() / 1000;
                        callBack.sign = md5(name + callBack.logintime);
                        listener.loginSuccess(callBack);
                    }
                }).show();
    }

    public void showFloatball() {
        if (floatball == null || floatball.getContext() != activity) {
            recycle();
            floatball = new Button(activity);
            floatball.setText("Logout");
            floatball.setTag("floatball");
            floatball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoutCallBack != null) {
                        logoutCallBack.getCallBack();
                    }
                }
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatball,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        floatball.setVisibility(View.VISIBLE);
    }

    public void hideFloatball() {
        if (floatball != null) {
            floatball.setVisibility(View.GONE);
        }
    }

    public void recycle() {
        if (floatball != null && floatball.getParent() != null) {
            ((ViewGroup) floatball.getParent()).removeView(floatball);
        }
        floatball = null;
    }

    public void showPay(Activity activity, String roleId, String amount, String zoneId, String productName,
                        String productDesc, String orderId, String sign, OnPaymentListener listener) {
        Log.d(TAG, "showPay order:" + orderId + " amount:" + amount + " product:" + productName + " paid:" + paid);
        if (paid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            listener.paymentError(new PaymentErrorMsg());
        }
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                             String balance, String vip, double power, String partyName, OnReportedDataListener listener) {
        Log.d(TAG, "setRoleDates role:" + roleId + " " + roleName + " level:" + roleLevel + " zone:" + zoneId + " " + zoneName);
        listener.reporteSuccess(new ReportedDataCallback());
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
