/*
 * Robolectric tests that drive SplashActivity and MainActivity the way a user would: skipping or
 * waiting out the splash, opening a shared book link, the first-run agreement dialog, the bottom
 * tabs, the update offer, start-up work for a logged-in user, running with location off, and
 * leaving with a double Back. Most tests set LoginManager's delegate-dialog flag before starting
 * MainActivity, which is the same flag that accepting the agreement stores. Paths that call
 * System.exit go through exitStatusOf. exitStatusOf installs a SecurityManager that records the
 * exit status and throws, so the test JVM keeps running.
 */
package com.solbeno.feimeng.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.splash.SplashActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen. */
public class MainTest extends AppTestCase {

    /** Tapping 跳过 leaves the splash for MainActivity at once. */
    @Test
    public void splashSkipOpensMain() {
        SplashActivity splash = start(SplashActivity.class);
        click(splash.findViewById(R.id.ll_skip));
        // The activity is already finishing straight after the click, so skipping does not wait
        // for the countdown.
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    /** A pause without a stop (the notification shade) during the countdown; it still ends in MainActivity. */
    @Test
    public void splashCountdownGoesOnAfterPause() throws Exception {
        // setup() takes the activity through create, start and resume, so the countdown is already
        // running before the pause.
        final ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and resuming without stop imitates pulling down the notification shade; the
        // countdown must still reach its end afterwards.
        c.pause().resume();
        waitFor("the countdown to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.get().isFinishing();
            }
        });
        next(c.get(), MainActivity.class);
        // Ends the lifecycle in order so the activity is destroyed before the next test runs.
        c.pause().stop().destroy();
    }

    /** A shared link carrying ?bookid= opens the book's detail over the main screen. */
    @Test
    public void bookLinkOpensDetailOverMain() {
        // setPackage limits the link to this app. bookid=1001 should come through as the string
        // extra "1001".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example:8101/index.html?bookid=1001"))
                .setPackage("com.solbeno.feimeng");
        SplashActivity splash = start(SplashActivity.class, link);
        click(splash.findViewById(R.id.iv));
        // Robolectric hands started intents back in the order they were started, so the detail
        // screen must be started before MainActivity.
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("args_bid"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first-run agreement: its links open the agreements, accepting is kept. */
    @Test
    public void agreementLinksAndAcceptIsKept() {
        MainActivity main = start(MainActivity.class);
        Dialog dialog = agreementDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        CharSequence text = content.getText();
        ClickableSpan[] links = ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        // Pins the link text to characters 67 to 74: the 8 characters of 《用户服务协议》. Any change to
        // the text before it moves this range and fails the check.
        assertEquals("《用户服务协议》", text.subSequence(67, 75).toString());
        links[0].onClick(content);
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(DelegateActivity.class.getName(), user.getComponent().getClassName());
        // The default of -1 makes a missing args_type fail the test instead of passing as 0.
        assertEquals(1, user.getIntExtra("args_type", -1));
        links[1].onClick(content);
        // The second link opens the other agreement, which is type 0.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("args_type", -1));

        click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        // Accepting must store the flag, so the dialog is not treated as pending on a later start.
        assertTrue(LoginManager.getInstance().isDelegateDialogShown());
    }

    /** Cancelling the agreement leaves the app. */
    @Test
    public void agreementCancelLeavesTheApp() {
        MainActivity main = start(MainActivity.class);
        Dialog dialog = agreementDialog();
        // Cancel must call System.exit(0). The returned status stays -1 if no exit happened.
        assertEquals(0, exitStatusOf(dialog.findViewById(R.id.tv_cancel)));
        assertTrue(main.isFinishing());
    }

    /** The four bottom tabs, 书城 first; a tab shows its fragment and marks its title. */
    @Test
    public void bottomTabsSwitchFragments() throws Exception {
        // Marks the agreement as already accepted before start, the same flag that tapping OK sets
        // in agreementLinksAndAcceptIsKept.
        LoginManager.getInstance().setDelegateDialogShown(true);
        MainActivity main = start(MainActivity.class);
        // An enabled title marks the selected tab, so only tv_bookstore should be enabled after
        // start.
        assertTrue(main.findViewById(R.id.tv_bookstore).isEnabled());
        assertTrue(main.findViewById(R.id.ll_search).isShown());
        // Each row holds a tab's container to tap, its title, and a view found only in that tab's
        // fragment.
        int[][] tabs = {{R.id.rl_bookshelf, R.id.tv_bookshelf, R.id.rl_search},
                {R.id.rl_category, R.id.tv_category, R.id.tv_category_first},
                {R.id.rl_mine, R.id.tv_mine, R.id.rl_mine_setting}};
        for (int[] tab : tabs) {
            tab(main, tab[0]);
            assertTrue(main.findViewById(tab[1]).isEnabled());
            assertFalse(main.findViewById(R.id.tv_bookstore).isEnabled());
            // Uses shown() because the fragment's view may not be in the hierarchy at all, and
            // findViewById would then give null.
            assertTrue(shown(main, tab[2]));
            assertFalse(main.findViewById(R.id.ll_search).isShown());
            // Going back to 书城 after each tab means every tab is tested from the same starting
            // state, with the search bar visible again.
            tab(main, R.id.rl_bookstore);
            assertTrue(main.findViewById(R.id.ll_search).isShown());
        }
    }

    /** A newer version is offered; 确定 downloads it and asks to install it. */
    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        LoginManager.getInstance().setDelegateDialogShown(true);
        // Lets canRequestPackageInstalls answer true, so the flow can go on to the install
        // request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        final MainActivity main = start(MainActivity.class);
        waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestDialog is null until any dialog has been created.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        });
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("检测到版本更新，立即下载?", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        click(tip.findViewById(R.id.tv_confirm));
        waitFor("the install request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The install intent may be started from the application context or from the
                // activity. Both queues are peeked, which leaves them unchanged.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null || shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        // Takes the intent from whichever queue got it, the activity's first.
        Intent install = shadowOf(main).getNextStartedActivity();
        if (install == null) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(install);
        // The MIME type Android uses for APK packages.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** On start, a logged-in user's status is refreshed, cached books resume, the location is read. */
    @Test
    public void mainStartRefreshesStatusResumesCacheReadsLocation() throws Exception {
        LoginManager.getInstance().setDelegateDialogShown(true);
        LoginBean stale = login();
        // Saves a stale nickname, so the wait below only passes once start-up has replaced it with
        // the server's value.
        stale.setNickname("old");
        LoginManager.getInstance().saveLoginInfo();
        List<BookChapterDetailBean> chapters = RetrofitManager.getSingleton().getApiService()
                .getBooksChapterList("1002", "true").blockingFirst().getData();
        CacheManager.getInstance().addBook("1002", "book", "", chapters, null);
        // No download task exists before start, so finding one for 1002 later shows that
        // MainActivity resumed it.
        DownloadManager.getInstance().cancelAll();
        clearSingletons();
        // Application.onCreate runs again after clearSingletons, so start-up works from state
        // built afresh.
        RuntimeEnvironment.getApplication().onCreate();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The fix is stamped with the current time so it counts as recent. simulateLocation hands
        // it to the shadow LocationManager.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);

        start(MainActivity.class);
        assertNotNull(DownloadManager.getInstance().findTask("1002"));
        // MainActivity.latitude is a static field. It is compared within 1e-6 of the simulated
        // 31.25.
        assertEquals(31.25, MainActivity.latitude, 1e-6);
        // The refresh finishes asynchronously, so the test polls instead of asserting at once.
        waitFor("the refreshed status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "测试书友".equals(LoginManager.getInstance().getLoginInfo().getNickname());
            }
        });
    }

    /** With location switched off no provider is enabled; the main screen still starts. */
    @Test
    public void mainStartsWithLocationOff() {
        LoginManager.getInstance().setDelegateDialogShown(true);
        // Switching location off leaves no provider enabled, and start must not depend on one.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        assertTrue(start(MainActivity.class).findViewById(R.id.ll_search).isShown());
    }

    /** Back once warns, Back again within 2 s leaves. */
    @Test
    public void doubleBackLeaves() {
        LoginManager.getInstance().setDelegateDialogShown(true);
        final MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        // The first Back only shows this toast and keeps the activity open.
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // A throwaway view whose click presses Back a second time. This lets exitStatusOf trap the
        // System.exit that the second Back makes.
        View back = new View(main);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.onBackPressed();
            }
        });
        assertEquals(0, exitStatusOf(back));
        assertTrue(main.isFinishing());
    }

    /** The first-run dialog (the update offer may be shown beside it). */
    private static Dialog agreementDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The agreement dialog is the shown dialog that has tv_ok. The update dialog is told
            // apart by its tv_confirm.
            if (d.findViewById(R.id.tv_ok) != null) {
                return d;
            }
        }
        // No matching dialog fails the test.
        throw new AssertionError("no agreement dialog");
    }

    private static boolean shown(MainActivity main, int id) {
        // findViewById gives null when the id is not in the current hierarchy. That counts as not
        // shown.
        View v = main.findViewById(id);
        return v != null && v.isShown();
    }

    /** Clicks v and returns the status it passes to System.exit (trapped, so the JVM stays). */
    private static int exitStatusOf(View v) {
        // A one-element array so the anonymous SecurityManager can write the status. -1 means no
        // exit was reached.
        final int[] status = {-1};
        // Kept so the previous manager, possibly null, is put back whatever happens.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission lets the click run normally while only exits are
            // intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                // Throwing stops System.exit from ending the JVM and unwinds back to the click.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            v.performClick();
            // fail throws AssertionError, not SecurityException, so a click that never exits fails
            // the test instead of being swallowed.
            fail("no exit");
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
