/*
 * Checks what happens when is_switch_account is "0". An account switch then finishes the activity
 * and starts the same activity class again, with no logout callback. After the restarted activity
 * calls SYSDK.init, a second switch starts an activity from that new activity.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.s.core.common.SDataCenter;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RestartTest extends SdkTestBase {

    @Test
    public void withoutSwitchSupportAnAccountSwitchRestartsTheGame() throws Exception {
        // This is set through the application context before startGame, so init already sees it.
        // The activity does not exist yet.
        SDataCenter.getInstance().getSDKParams(RuntimeEnvironment.getApplication()).put("is_switch_account", "0");
        startGame();
        listen();
        SYSDKPlatform.getInstance().doAccountSwitch();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(actions.contains(SYSDKListener.ACTION_LOGOUT));

        // The restarted game inits again and the plug-in works on its new activity.
        Activity restarted = Robolectric.buildActivity(Activity.class, restart).setup().get();
        // Without this second init, the platform would still hold the finished activity and the
        // next switch would not start from restarted.
        SYSDK.getInstance().init(restarted);
        SYSDKPlatform.getInstance().doAccountSwitch();
        assertNotNull(shadowOf(restarted).getNextStartedActivity());
    }
}
