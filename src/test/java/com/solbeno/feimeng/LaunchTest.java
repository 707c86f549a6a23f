package com.solbeno.feimeng;

import android.content.Intent;
import android.view.View;

import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.splash.SplashActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The README's start: the app launched from the manifest's launcher intent, the splash counting
 * down to MainActivity, each screen written to target/screens/.
 */
public class LaunchTest extends AppTestCase {

    @Test
    public void launcherRunsSplashCountdownToMainStore() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solbeno.feimeng");
        final SplashActivity splash = start(SplashActivity.class, launcher);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_skip).getVisibility());
        System.out.println("screen: " + screenshot(splash, "1-splash"));
        waitFor("the countdown to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        final MainActivity main = next(splash, MainActivity.class);
        waitFor("the store's 精选 page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View grid = main.findViewById(R.id.gbv_first);
                return grid != null && grid.isShown();
            }
        });
        System.out.println("screen: " + screenshot(main, "2-main"));
    }
}
