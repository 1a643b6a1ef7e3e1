/*
 * Checks three things. Callbacks fired before a listener exists are delivered in order once listen
 * registers. A second init reuses the plug-in with tag 0 and sends no second init callback. Module
 * calls through SYSDKPlatform reach that plug-in and return its answers.
 */
package com.sy.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.s.core.plugin.SPlugin;
import com.s.core.plugin.SPluginManager;
import com.s.core.plugin.platform.YGFuncType;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class StartAndModuleTest extends SdkTestBase {

    @Test
    public void callbacksBeforeTheListenerArriveInOrderAndModuleCallsReachThePlugin() throws Exception {
        startGame();
        SYSDKPlatform platform = SYSDKPlatform.getInstance();
        platform.doExit();
        listen();
        // doExit ran before any listener was set, yet both callbacks arrive at setListener in the
        // order they were fired.
        assertEquals(Arrays.asList(SYSDKListener.ACTION_INIT_SUCCESS, SYSDKListener.ACTION_EXIT), actions);

        // A second init (the game restarted) makes no second plug-in and no second init callback.
        SPlugin plugin = SPluginManager.getInstance().getPluginByTag(0);
        SYSDK.getInstance().init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertSame(plugin, SPluginManager.getInstance().getPluginByTag(0));
        // Still two entries: the second init added no ACTION_INIT_SUCCESS.
        assertEquals(2, actions.size());

        // The method is looked up by name, and its callback is already in actions at index 2
        // without any waitFor.
        platform.callFunction(platform.getMethod("doAntiAddictionQuery"));
        assertEquals(SYSDKListener.ACTION_ANTI_ADDICTION, (int) actions.get(2));
        assertEquals("2", results.get(2).get("status"));

        assertEquals("3.4.4", platform.getPlatformSDKVersion());
        assertFalse(platform.isFunctionSupported(YGFuncType.IS_CHANNEL_APP_INSTALLED));
        // A function the plug-in does not support answers with an empty string, not null.
        assertEquals("", platform.callFunctionForResult(YGFuncType.LAUNCH_OR_DOWNLOAD_APP));
    }
}
