/*
 * Checks the app's start against the stub server that StubServerSetup runs for this class: the
 * manifest's launcher is the welcome screen, its three system buttons come on once the update
 * check ends, the about page shows the version, and an unreachable service gives a failure toast.
 * Work runs off the main thread, so the tests sleep in real time and idle the main looper until
 * the expected state shows.
 */
package cn.ac.galrazo.sysemapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubServerSetup {


    @Test
    public void launcherShowsWelcomeWithThreeSystemsEnabledAfterUpdateCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reading the launch intent from the package manager checks the manifest, so building the
        // activity from it starts the app as the host would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Button air = welcome.findViewById(R.id.airButton);
        // At most 100 rounds of 50 ms, about 5 s; the loop stops as soon as the button is on, and
        // the assertion after it fails if the time ran out.
        for (int i = 0; i < 100 && !air.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(air.isEnabled());
        assertTrue(((Button) welcome.findViewById(R.id.waterButton)).isEnabled());
        assertTrue(((Button) welcome.findViewById(R.id.pollutantButton)).isEnabled());
        assertEquals("空气质量", air.getText().toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** With the service down the update check says that it failed, not that the app is current, and the systems come back on. */
    @Test
    public void failedUpdateCheckSaysSoAndEnablesTheSystems() throws Exception {
        withServiceDown(() -> {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Button air = welcome.findViewById(R.id.airButton);
            // Both must hold because the toast and the enabled button can come in different looper
            // passes; the latest toast text stays null until a toast has been shown.
            for (int i = 0; i < 100 && !(air.isEnabled() && ShadowToast.getTextOfLatestToast() != null); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(air.isEnabled());
            assertEquals("网络不佳，检查更新失败！", ShadowToast.getTextOfLatestToast());
        });
    }
}
