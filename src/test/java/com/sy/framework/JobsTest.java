/*
 * Robolectric tests of the platform's flows against the SDK server: login failure and repeat
 * handling, floatball logout and account switch, pay order creation, role report, and floatball
 * visibility. setUp starts the game and then listens, so every test begins with a running SDK. The
 * helpers, the collected actions and the server's received and answered maps come from
 * SdkTestBase.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;

public class JobsTest extends SdkTestBase {

    @Before
    public void setUp() throws Exception {
        startGame();
        listen();
    }

    private View floatball() {
        // The floatball is found by its view tag anywhere in the activity's window.
        return activity.getWindow().getDecorView().findViewWithTag("floatball");
    }

    @Test
    public void loginFailsOnEmptyAccountDropsRepeatsAndSucceedsWithTheServersUser() throws Exception {
        // Sleeps past the 2 s window so that this first login is not dropped as a repeat.
        Thread.sleep(2100);
        SYSDKPlatform platform = SYSDKPlatform.getInstance();
        platform.doLogin();
        clickPositive(latestDialog());
        enterAccount("");
        assertEquals("account is empty", awaitCallback(SYSDKListener.ACTION_LOGIN_FAILURE).get("msg"));

        // Within 2 s a new login is dropped once the protocol is accepted: no login dialog follows.
        platform.doLogin();
        AlertDialog protocol = latestDialog();
        clickPositive(protocol);
        // The same dialog still being the latest proves that no login dialog opened after the
        // protocol was accepted.
        assertSame(protocol, latestDialog());

        Map<String, String> user = login("alice");
        assertEquals("alice", user.get("platform_user_id"));
        // The token handed to the game must equal the one the server sent in its login reply.
        assertEquals(server.answered.get("login").getString("token"), user.get("token"));
        assertTrue(platform.isLogined());
    }

    @Test
    public void floatballLogoutAndAccountSwitchLogOutThenLogInAgain() throws Exception {
        login("bob");
        floatball().performClick();
        assertEquals(SYSDKListener.ACTION_LOGOUT, (int) actions.get(actions.size() - 1));
        assertFalse(SYSDKPlatform.getInstance().isLogined());

        // After this 2 s wait and 2 more seconds of main-looper time, a new dialog must be
        // showing, so a logout leads to a fresh login prompt.
        Thread.sleep(2100);
        AlertDialog before = latestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(before, latestDialog());
        assertTrue(latestDialog().isShowing());

        SYSDKPlatform.getInstance().doAccountSwitch();
        // Two logouts in total: one from the floatball and one from the account switch.
        assertEquals(2, actions.stream().filter(a -> a == SYSDKListener.ACTION_LOGOUT).count());
    }

    @Test
    public void payAsksTheServerForAnOrderAndSucceedsOnlyWhenPaid() throws Exception {
        Map<String, String> user = login("carol");
        Map<String, String> pay = map("role_id", "r1", "zone_id", "z1", "amount", "6",
                "product_name", "gems", "product_desc", "60 gems");
        SYSDKPlatform.getInstance().doPay(pay);
        // The order must reach the server within 10 s, yet no pay success may follow within 500 ms
        // while payment is not marked as done.
        assertTrue(waitFor(() -> server.answered.containsKey("pay"), 10000));
        assertFalse(waitFor(() -> actions.contains(SYSDKListener.ACTION_PAY_SUCCESS), 500));
        // The order request carries the logged-in user's platform id as puid.
        assertEquals(user.get("platform_user_id"), server.received.get("pay").get("puid"));

        // Marks payment as done for the tests, so the second pay must end in success.
        MaiySDKManager.setPaidForTests(true);
        SYSDKPlatform.getInstance().doPay(pay);
        String orderId = awaitCallback(SYSDKListener.ACTION_PAY_SUCCESS).get("order_id");
        // The order id given to the game must match the one in the server's latest pay reply.
        assertEquals(server.answered.get("pay").getString("order_id"), orderId);
    }

    @Test
    public void roleReportReachesTheServer() throws Exception {
        SYSDKPlatform.getInstance().setRoleInfo(map("role_id", "r7", "role_name", "Hero", "role_level", "12",
                "zone_id", "z1", "zone_name", "Zone 1"));
        assertTrue(waitFor(() -> server.received.containsKey("role"), 10000));
        assertEquals("Hero", server.received.get("role").get("role_name"));
        // Values reach the server as strings, so level 12 arrives as "12".
        assertEquals("12", server.received.get("role").get("role_level"));
    }

    @Test
    public void resumeShowsTheFloatballAndStopHidesIt() {
        SYSDK.getInstance().onResume();
        // onResume makes the floatball visible, and onStop hides it with GONE rather than
        // INVISIBLE.
        assertEquals(View.VISIBLE, floatball().getVisibility());
        SYSDK.getInstance().onStop();
        assertEquals(View.GONE, floatball().getVisibility());
    }
}
