/*
 * Robolectric test that runs the sample end to end. It starts a server at the apiURL read from the
 * app's sysdk_config.json and builds ExampleActivity through setup(). It then prints the title of
 * the latest alert dialog, takes the activity through pause, stop and destroy, and stops the
 * server.
 */
package com.sy.example;

import static org.robolectric.Shadows.shadowOf;

import com.s.core.common.SDataCenter;
import com.s.stub.server.SDKServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part: starts the SDK-server stand-in and takes ExampleActivity through its lifecycle
 * under Robolectric. Run: mvn -B test -Dtest=ExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        SDKServerStub server = new SDKServerStub(
                SDataCenter.getInstance().getSDKParams(RuntimeEnvironment.getApplication()).getString("apiURL"));
        ActivityController<ExampleActivity> game = Robolectric.buildActivity(ExampleActivity.class).setup();
        // Assumes setup() left an alert dialog open, because getLatestAlertDialog returns null
        // when none was shown.
        System.out.println("Dialog shown: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        game.pause().stop().destroy();
        // Stopped only after destroy, so the server stays up through every lifecycle call.
        server.stop();
    }
}
