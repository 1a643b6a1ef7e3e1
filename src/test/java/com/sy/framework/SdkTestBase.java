/*
 * Gives Robolectric tests the shared setup. Each test calls startGame first, which builds an
 * activity, starts the server on the config's apiURL once per JVM, and calls SYSDK.init. listen
 * records every platform callback, and waitFor and awaitCallback pump the main looper until a
 * callback or answer arrives. The dialog helpers fill in and confirm the channel login dialog, so
 * login runs the whole sign-in path up to ACTION_LOGIN_SUCCESS.
 */
package com.sy.framework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.s.core.common.SDataCenter;
import com.s.stub.server.SDKServerStub;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts a game as the host does: an activity, SYSDK.init, the SDK-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * The field is static so only one HttpServer binds the apiURL host and port in a run. A second
     * bind on the same port would fail.
     */
    protected static SDKServerStub server;

    /**
     * actions and results are parallel lists: results.get(i) is the map that came with
     * actions.get(i).
     */
    protected final List<Integer> actions = new ArrayList<>();
    protected final List<Map<String, String>> results = new ArrayList<>();
    protected Activity activity;

    protected void startGame() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (server == null) {
            server = new SDKServerStub(SDataCenter.getInstance().getSDKParams(activity).getString("apiURL"));
        }
        SYSDK.getInstance().init(activity);
    }

    protected void listen() {
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {
                actions.add(action);
                results.add(result);
            }
        });
    }

    /** Runs the main looper, where HTTP answers arrive, until the condition holds or time is up. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each 20 ms round idles the main looper so posted callbacks run, then tests the
        // condition. It returns false once millis has passed, and with millis 0 it never checks.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    protected Map<String, String> awaitCallback(int action) throws InterruptedException {
        // On timeout, the failure message lists the actions received so far.
        assertTrue(actions.toString(), waitFor(() -> actions.contains(action), 10000));
        // lastIndexOf picks the newest callback when the same action arrives more than once.
        return results.get(actions.lastIndexOf(action));
    }

    protected static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click posted to the looper before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void enterAccount(String account) {
        AlertDialog login = latestDialog();
        ((EditText) login.getWindow().getDecorView().findViewWithTag("account")).setText(account);
        clickPositive(login);
    }

    /** A full login as the game does it; waits out the SDK's 2 s guard first. */
    protected Map<String, String> login(String account) throws InterruptedException {
        // The extra 100 ms keeps the call clear of the boundary.
        Thread.sleep(2100);
        SYSDKPlatform.getInstance().doLogin();
        // This confirms the dialog that doLogin shows first; enterAccount then fills in and
        // confirms the newest dialog.
        clickPositive(latestDialog());
        enterAccount(account);
        return awaitCallback(SYSDKListener.ACTION_LOGIN_SUCCESS);
    }

    protected static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Arguments are read as key/value pairs: map("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
