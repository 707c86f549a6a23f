/*
 * Runs the app from cold start, as a device's launcher would, through to the store's first page.
 * Between the steps, waitFor runs the main looper so that the timers and network answers can
 * arrive. next then checks that the splash handed over to MainActivity.
 */
package com.solbeno.feimeng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solbeno.feimeng.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The README's start: the app launched from the manifest's launcher intent, the splash counting
 * down to MainActivity, each screen written to target/screens/.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void launcherRunsSplashCountdownToMainStore() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solbeno.feimeng");
        assertNotNull("the manifest names no launcher activity", launcher);
        // The activity class is read from the launcher intent rather than named, so the test
        // follows whatever the manifest declares.
        final Activity splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_skip).getVisibility());
        System.out.println("screen: " + screenshot(splash, "1-splash"));
        // The splash finishes itself when its countdown ends; waitFor keeps idling the looper for
        // up to 30 seconds.
        waitFor("the countdown to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // next asserts that the splash's last started intent targets MainActivity and starts
        // MainActivity with that same intent.
        final MainActivity main = next(splash, MainActivity.class);
        waitFor("the store's 精选 page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid can be null or hidden until the store fragment is attached and its data
                // has come in, so both are checked.
                View grid = main.findViewById(R.id.gbv_first);
                return grid != null && grid.isShown();
            }
        });
        System.out.println("screen: " + screenshot(main, "2-main"));
    }
}
