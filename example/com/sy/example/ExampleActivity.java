/*
 * Sample host activity wiring the SDK into an Android activity. onCreate initialises it, registers
 * a listener that prints every action code with its result map, and asks for login. onResume,
 * onStop and onDestroy each call the matching SDK method after the framework's own.
 */
package com.sy.example;

import android.app.Activity;
import android.os.Bundle;

import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

/**
 * A game's activity: starts the SDK, prints each callback, forwards its lifecycle and logs in.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the listener and the login request so that the config has been read and the
        // plugins hold this activity by then.
        SYSDK.getInstance().init(this);
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {
                System.out.println("SYSDK callback: action=" + action + " result=" + result);
            }
        });
        SYSDKPlatform.getInstance().doLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SYSDK.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SYSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SYSDK.getInstance().onDestroy();
    }
}
