/*
 * Drives ReadActivity end to end under Robolectric through static helpers that ReaderRulesTest
 * also imports. The helpers build the detail-screen and shelf launch intents, read PageLoader's
 * private page state by reflection, dispatch synthetic touches, render views to bitmaps and pump
 * the main looper. Most tests open book 1001 through open, which returns only after PageLoader
 * reports the wanted chapter open. Each test then acts through views and checks the screen, the
 * ReadSettingManager values a freshly opened activity picks up, or what the server stored, read
 * back through the API or serverField. Timers are driven by replacing RxJava's io or computation
 * scheduler with a TestScheduler, with RxJavaPlugins.reset in a finally block.
 */
package com.solbeno.feimeng.read;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.bean.mark.MarkBean;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.mine.purchasevip.PurchaseVipActivity;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.ui.read.catalogue.CatalogueFragment;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.ui.read.manager.ReadSettingManager;
import com.solbeno.feimeng.ui.read.mark.MarkFragment;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.page.PageLoader;
import com.solbeno.feimeng.widgets.page.PageMode;
import com.solbeno.feimeng.widgets.page.PageStyle;
import com.solbeno.feimeng.widgets.page.PageTypeface;
import com.solbeno.feimeng.widgets.page.PageView2;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader, each test through ReadActivity started as BookDetailActivity (catalogue item /
 * 开始阅读) or the shelf starts it.
 */
public class ReaderTest extends AppTestCase {

    /** The extras BookDetailActivity sends from a catalogue item (goRead sends the same keys). */
    static Intent fromDetail(String bid, String chapterName, List<BookChapterDetailBean> catalogue) {
        // Carries the whole catalogue, so ReadActivity needs no catalogue request; chapterName
        // names the entry to open, and ReaderRulesTest passes null for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("args_bid", bid);
        intent.putExtra("args_name", "书" + bid);
        intent.putExtra("args_status", "连载");
        intent.putExtra("args_pic", "");
        intent.putExtra("args_introduction", "简介");
        intent.putExtra("args_chapter_name", chapterName);
        // The cast only picks the Serializable overload of putExtra; the list passed must really
        // be serializable, which ArrayList and the API's list are here.
        intent.putExtra("args_catalogue", (Serializable) catalogue);
        return intent;
    }

    /** The extras BookShelfFragment.goDetail sends: no catalogue, the saved chapter id. */
    static Intent fromShelf(String bid, String atPresent) {
        // Carries no catalogue; atPresent is a chapter id, for example "100103", which the shelf
        // test shows opening chapter index 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("args_bid", bid);
        intent.putExtra("args_name", "书" + bid);
        intent.putExtra("args_pic", "");
        intent.putExtra("args_introduction", "");
        intent.putExtra("args_status", "连载");
        intent.putExtra("args_at_present", atPresent);
        return intent;
    }

    static List<BookChapterDetailBean> catalogue(String bid) {
        // Blocks the test thread on the first emission; index i of the returned list is the
        // chapter index that waitOpen and getChapterPos use.
        return RetrofitManager.getSingleton().getApiService().getBooksChapterList(bid, "true").blockingFirst().getData();
    }

    static PageLoader loader(ReadActivity a) {
        return ((PageView2) a.findViewById(R.id.pageView2)).getPageLoader(null, 0);
    }

    /** Opens book 1001 as the detail screen's catalogue item for chapter index {@code chapter}. */
    ReadActivity open(int chapter) throws Exception {
        // Asks for the catalogue twice: once for the chapter's name and once for the extra.
        ReadActivity a = start(ReadActivity.class, fromDetail("1001", catalogue("1001").get(chapter).getChaptername(), catalogue("1001")));
        waitOpen(a, chapter);
        return a;
    }

    static void waitOpen(final ReadActivity a, final int chapter) throws Exception {
        // Checks the position as well as the open flag, because during a jump the previous chapter
        // can still report open.
        waitFor("chapter " + chapter + " open", () -> loader(a).isChapterOpen() && loader(a).getChapterPos() == chapter);
    }

    static int pageCount(ReadActivity a) throws Exception {
        // Reads the private mPages list by reflection, so the count is the laid-out page total of
        // the current chapter.
        return ((List<?>) field(loader(a), "mPages")).size();
    }

    static int pagePos(ReadActivity a) throws Exception {
        // Reads the private page index within the current chapter, starting at 0.
        return (Integer) field(loader(a), "mPagePos");
    }

    static void touch(View v, float x, float y, int... actions) {
        // Every event shares one timestamp as both down time and event time, so a DOWN then UP
        // pair counts as an instant tap.
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Metastate 0 means no modifier keys; each event is recycled once dispatched because
            // obtain takes it from a pool.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs posted main-looper work, so changes caused by the touch are visible to the next
        // assertion.
        idle();
    }

    static void tapCenter(ReadActivity a) {
        View page = a.findViewById(R.id.pageView2);
        touch(page, page.getWidth() / 2f, page.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** The page as PageView2 draws it. */
    static Bitmap drawPage(ReadActivity a) {
        View page = a.findViewById(R.id.pageView2);
        // Needs a laid-out view, because a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b;
    }

    static void assertColor(String hex, int pixel) {
        int want = Color.parseColor(hex);
        // Passes when each of red, green and blue differs by less than 9 and ignores alpha; for
        // example #1C1C1C accepts a pixel of #242424 (difference 8) but not #252525 (difference
        // 9).
        assertTrue(hex + " vs " + Integer.toHexString(pixel), Math.abs(Color.red(want) - Color.red(pixel)) < 9
                && Math.abs(Color.green(want) - Color.green(pixel)) < 9 && Math.abs(Color.blue(want) - Color.blue(pixel)) < 9);
    }

    static <T extends Fragment> T fragment(ReadActivity a, Class<T> cls) {
        // Returns the first fragment of the class among those the support FragmentManager holds;
        // nested fragments are not searched.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test with AssertionError instead of returning null.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static View row(Fragment f, int i) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        // Returns null when row i has not been laid out, which is why tests wait for row(f, 0) !=
        // null.
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs frames for a second; drawing the window lets the drawer's slide move on. */
    static void settle(ReadActivity a) {
        // One bitmap the size of the decor view is reused for every frame.
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 50 steps of 20 ms make one second of looper time, and each step also draws the whole
        // window.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(b));
        }
    }

    static Map<String, Object> mapOf(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        // Reads the arguments as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static <T> T serverField(String part, String name) throws Exception {
        // Two reflective reads, the named part of the server and then its field; the unchecked
        // cast fails only where the caller uses the value as the wrong type.
        return (T) field(field(server, part), name);
    }

    @Test
    public void catalogueItemOpensThatChapterFetchedStoredAndReadAhead() throws Exception {
        List<BookChapterDetailBean> cat = catalogue("1001");
        ReadActivity a = open(1);
        assertTrue(BookRepository.getInstance().getChapterInfo("1001", cat.get(1).getChaptername()).length() > 100);
        // Opening chapter 1 stores the chapters after it, up to index 4, while chapter 0 before it
        // is never fetched.
        waitFor("the chapters after it stored", () -> BookRepository.getInstance().hasChapter("1001", cat.get(4).getChaptername()));
        assertFalse(BookRepository.getInstance().hasChapter("1001", cat.get(0).getChaptername()));
        // Chapter index 1 shows as progress 2.
        assertEquals(2, ((SeekBar) a.findViewById(R.id.sb_progress)).getProgress());
        // Dismisses the first-read guide so the screenshot shows the page.
        click(a.findViewById(R.id.rl_guide));
        System.out.println("screen: " + screenshot(a, "read"));
    }

    @Test
    public void shelfOpensSavedChapterAndReadingMovesServerRecentAndShelf() throws Exception {
        String uid = login().getUid();
        // Puts the book on the user's shelf first, so the shelf record that reading updates
        // exists.
        RetrofitManager.getSingleton().getApiService().bookrackAdd(mapOf("uid", uid, "bid", "1001")).blockingFirst();
        // The chapter id "100103" opens chapter index 2.
        ReadActivity a = start(ReadActivity.class, fromShelf("1001", "100103"));
        waitOpen(a, 2);
        List<BookChapterDetailBean> cat = catalogue("1001");
        // Polls the server until the most recent entry, at index 0, names chapter index 2.
        waitFor("recent list at chapter 3", () -> {
            List<RecentReadBean> recent = RetrofitManager.getSingleton().getApiService().getUserBooksRecentlyReadList(uid).blockingFirst().getData();
            return !recent.isEmpty() && cat.get(2).getChaptername().equals(recent.get(0).getChaptername());
        });
        // Moving to the next chapter must move the shelf record's current chapter to id "100104".
        click(a.findViewById(R.id.tv_next_chapter));
        waitFor("shelf at chapter 4", () -> {
            return "100104".equals(RetrofitManager.getSingleton().getApiService()
                    .bookrackInfoList(mapOf("uid", uid, "notpage", "true")).blockingFirst().getData().get(0).getAtpresent_chapter());
        });
        // The server's last reading log must name the chapter just opened.
        List<String> logs = serverField("accounts", "readingLogs");
        assertTrue(logs.get(logs.size() - 1).contains("\"cid\":\"100104\""));
    }

    @Test
    public void centreTapTogglesMenuBackClosesItThenNeedsTwoPresses() throws Exception {
        ReadActivity a = open(0);
        // The first centre tap shows the top and bottom bars; the second hides them.
        tapCenter(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_head).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        tapCenter(a);
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        tapCenter(a);
        // Shows the menu again, so the first back press only closes it.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
        // With no menu open, the next back press only toasts and leaves the activity running.
        a.onBackPressed();
        assertEquals("再按一次退出阅读", lastToast());
        assertFalse(a.isFinishing());
        // The press after the toast finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nextChapterAndProgressBarJump() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        TextView pre = a.findViewById(R.id.tv_pre_chapter);
        TextView next = a.findViewById(R.id.tv_next_chapter);
        // At chapter 0 the previous-chapter button is disabled.
        assertFalse(pre.isEnabled());
        click(next);
        waitOpen(a, 1);
        assertTrue(pre.isEnabled());
        SeekBar bar = a.findViewById(R.id.sb_progress);
        float right = bar.getWidth() - bar.getPaddingRight();
        // Presses on the thumb's left end, then drags to the right end of the track inside the
        // padding.
        touch(bar, bar.getPaddingLeft(), bar.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        touch(bar, right, bar.getHeight() / 2f, MotionEvent.ACTION_MOVE);
        // While dragging, the indicator already shows chapter 5 of 5 and chapter 4's name, before
        // any chapter opens.
        assertEquals("5/5", text(a.getWindow().getDecorView(), R.id.tv_indicator_page));
        assertEquals(catalogue("1001").get(4).getChaptername(), text(a.getWindow().getDecorView(), R.id.tv_indicator_name));
        // Releasing is what opens the chapter, and at the last chapter the next button is
        // disabled.
        touch(bar, right, bar.getHeight() / 2f, MotionEvent.ACTION_UP);
        waitOpen(a, 4);
        assertFalse(next.isEnabled());
    }

    @Test
    public void drawerShowsCatalogueReversesAndJumps() throws Exception {
        ReadActivity a = open(2);
        tapCenter(a);
        // The first bottom button opens the drawer with the catalogue.
        click(a.findViewById(R.id.ll_first));
        // The drawer's slide only advances while frames are drawn, so isDrawerVisible is checked
        // after settle.
        settle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer)).isDrawerVisible(Gravity.START));
        CatalogueFragment f = fragment(a, CatalogueFragment.class);
        assertEquals("书1001", text(f.getView(), R.id.tv_title));
        assertEquals("连载", text(f.getView(), R.id.tv_status));
        assertEquals("共5章", text(f.getView(), R.id.tv_chapter));
        System.out.println("screen: " + screenshot(a, "read-catalogue"));
        // Reverses the list; the button's label changes to the other order's text.
        click(f.getView().findViewById(R.id.ll_reverse));
        assertEquals("正序", text(f.getView(), R.id.tv_reverse));
        // caching while the drawer shows the reverse order still queues the catalogue in order
        click(a.findViewById(R.id.rl_cache));
        assertEquals(catalogue("1001").get(0).getChaptername(),
                CacheManager.getInstance().getDownloadCacheBean("1001").getData().get(0).getChaptername());
        waitFor("the cache", () -> DownloadManager.getInstance().findTask("1001").getState() == DownloadTask.State.FINISHED);
        idle();
        // After reversing, row 0 is chapter index 4; clicking it opens that chapter and closes the
        // drawer.
        View first = row(f, 0);
        assertEquals(catalogue("1001").get(4).getChaptername(), text(first, R.id.tv));
        click(first);
        waitOpen(a, 4);
        settle(a);
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer)).isDrawerVisible(Gravity.START));
        // A second reverse restores chapter 0 as row 0.
        click(f.getView().findViewById(R.id.ll_reverse));
        assertEquals("倒序", text(f.getView(), R.id.tv_reverse));
        assertEquals(catalogue("1001").get(0).getChaptername(), text(row(f, 0), R.id.tv));
        ViewPager tabs = a.findViewById(R.id.viewPager);
        // A left swipe leaves the drawer's pager on tab 0.
        swipeLeft(tabs);
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void orderChosenWhileTheCatalogueLoadsIsApplied() throws Exception {
        // The catalogue load is scheduled on io, so with this TestScheduler it waits until
        // triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ReadActivity a;
        try {
            a = start(ReadActivity.class, fromShelf("1001", "100101"));
            // The order is chosen while the load is still pending; the handler is reset in
            // finally, but the load already scheduled stays on the TestScheduler.
            click(fragment(a, CatalogueFragment.class).getView().findViewById(R.id.ll_reverse));
        } finally {
            RxJavaPlugins.reset();
        }
        // Runs the pending load, after which the order chosen earlier must still apply.
        io.triggerActions();
        waitOpen(a, 0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_first));
        settle(a);
        CatalogueFragment f = fragment(a, CatalogueFragment.class);
        // The reversed order stayed: row 0 is chapter index 4, and clicking it opens that chapter.
        assertEquals("正序", text(f.getView(), R.id.tv_reverse));
        assertEquals(catalogue("1001").get(4).getChaptername(), text(row(f, 0), R.id.tv));
        click(row(f, 0));
        waitOpen(a, 4);
    }

    @Test
    public void bookmarkNeedsLoginThenIsStoredByServer() throws Exception {
        ReadActivity a = open(2);
        // Logged out, the bookmark button only toasts.
        click(a.findViewById(R.id.rl_mark));
        assertEquals("您还没有登陆", lastToast());
        // After login, the same button stores a mark for the open chapter, index 2, which has id
        // "100103".
        String uid = login().getUid();
        click(a.findViewById(R.id.rl_mark));
        waitForToast("添加书签成功");
        List<MarkBean> marks = RetrofitManager.getSingleton().getApiService()
                .firstBookMarkInfo(mapOf("uid", uid, "bid", "1001")).blockingFirst().getData().getData();
        assertEquals("100103", marks.get(0).getCid());
    }

    @Test
    public void bookmarkTabListsOpensAndDeletes() throws Exception {
        ReadActivity loggedOut = start(ReadActivity.class, fromShelf("1001", "100101"));
        waitOpen(loggedOut, 0);
        tapCenter(loggedOut);
        click(loggedOut.findViewById(R.id.ll_first));
        // Logged out, the bookmark tab toasts and its PageManager shows the empty page.
        click(loggedOut.findViewById(R.id.rl_head_mark));
        assertEquals("您还没有登陆", lastToast());
        assertTrue(((PageManager) fragment(loggedOut, MarkFragment.class).getView().findViewById(R.id.pm)).isEmpty());

        String uid = login().getUid();
        // A mark at id "100104", which is chapter index 3, is on the server before the reader
        // opens.
        RetrofitManager.getSingleton().getApiService().addBookMark(mapOf("uid", uid, "bid", "1001", "cid", "100104")).blockingFirst();
        ReadActivity a = start(ReadActivity.class, fromShelf("1001", "100101"));
        waitOpen(a, 0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_first));
        // Points the API at a port nothing listens on, so the mark list request fails and the
        // error page shows.
        pointAt(closedPort());
        click(a.findViewById(R.id.rl_head_mark));
        final MarkFragment f = fragment(a, MarkFragment.class);
        PageManager pm = f.getView().findViewById(R.id.pm);
        // The API is pointed back only after the error page shows, so the retry is what loads the
        // list.
        waitFor("the error page", pm::isError);
        pointBack();
        click(pm.findViewWithTag("ProgressActivity.TAG_ERROR"));
        // Waits on the fragment's private list before checking that PageManager switched to
        // content.
        waitFor("the list", () -> !((List<?>) field(f, "mList")).isEmpty());
        assertTrue(pm.isContent());
        waitFor("the bookmark row", () -> row(f, 0) != null);
        assertEquals(catalogue("1001").get(3).getChaptername(), text(row(f, 0), R.id.tv_title));
        click(row(f, 0));
        waitOpen(a, 3);
        // The delete view is kept after the row is removed, so the second click below goes to the
        // removed row.
        View delete = row(f, 0).findViewById(R.id.tv_delete);
        click(delete);
        waitForToast("删除成功");
        click(delete); // the removed row, which has no adapter position
        assertTrue(RetrofitManager.getSingleton().getApiService()
                .firstBookMarkInfo(mapOf("uid", uid, "bid", "1001")).blockingFirst().getData().getData().isEmpty());
    }

    @Test
    public void bookmarkTabLoadsTheNextPage() throws Exception {
        // A separate StubServer on a free port serves a catalogue of 12 chapters, so there are
        // enough chapter ids for 12 marks.
        StubServer twelve = StubServer.start(0);
        try {
            setChapters(twelve, "1001", 12);
            pointAt(twelve.baseUrl());
            String uid = login().getUid();
            for (int i = 1; i <= 12; i++) {
                // %02d gives ids "100101" to "100112".
                RetrofitManager.getSingleton().getApiService().addBookMark(mapOf("uid", uid, "bid", "1001",
                        "cid", String.format("1001%02d", i))).blockingFirst();
            }
            ReadActivity a = start(ReadActivity.class, fromShelf("1001", "100101"));
            waitOpen(a, 0);
            tapCenter(a);
            click(a.findViewById(R.id.ll_first));
            click(a.findViewById(R.id.rl_head_mark));
            MarkFragment f = fragment(a, MarkFragment.class);
            List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
            // The first page of the list holds 10 of the 12 marks.
            waitFor("the first page", () -> rows.size() == 10);
            settle(a);
            // autoLoadMore must start a load, and the second page brings the list to 12.
            assertTrue(((SmartRefreshLayout) f.getView().findViewById(R.id.smartRefresh)).autoLoadMore());
            settle(a);
            waitFor("the second page", () -> rows.size() == 12);
            // Row 10, the first row of the second page, has id "100102".
            assertEquals("100102", ((MarkBean) rows.get(10)).getCid());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            twelve.stop();
        }
    }

    @Test
    public void brightnessSetByHandOrFollowingSystemIsKept() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_third));
        SeekBar bar = a.findViewById(R.id.sb_lightness_progress);
        // Tapping the left end of the lightness bar sets progress 0.
        touch(bar, bar.getPaddingLeft(), bar.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(0, bar.getProgress());
        // Progress 0 gives a window brightness of 1/255, about 0.0039, not 0.
        assertEquals(1 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        // A fresh activity restores both the bar and the window brightness.
        ReadActivity b = open(0);
        assertEquals(0, ((SeekBar) b.findViewById(R.id.sb_lightness_progress)).getProgress());
        assertEquals(1 / 255f, b.getWindow().getAttributes().screenBrightness, 0.001f);
        // Switching to follow the system is kept too: the next activity highlights the button and
        // uses 125/255, about 0.49.
        click(b.findViewById(R.id.tv_follow_system_light));
        ReadActivity c = open(0);
        assertEquals(Color.parseColor("#54b2ef"), ((TextView) c.findViewById(R.id.tv_follow_system_light)).getCurrentTextColor());
        assertEquals(125 / 255f, c.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void nightModeButtonDarkensPageAndIsKept() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_third));
        ImageView day = a.findViewById(R.id.iv_day_mode);
        assertEquals(View.VISIBLE, day.getVisibility());
        // Switching to night mode hides the menu and swaps the icon to ic_night.
        click(day);
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        assertEquals(R.drawable.ic_night, shadowOf(day.getDrawable()).getCreatedFromResId());
        // Pixel (2, 2) sits at the page corner, so it shows the background colour rather than
        // text.
        assertColor("#1C1C1C", drawPage(a).getPixel(2, 2));
        ReadActivity b = open(0);
        assertColor("#1C1C1C", drawPage(b).getPixel(2, 2));
        assertEquals(R.drawable.ic_night, shadowOf(((ImageView) b.findViewById(R.id.iv_day_mode)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundSwatchRecoloursPageAndIsKept() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_third));
        // The lightness panel's list holds 7 background swatches.
        RecyclerView swatches = a.findViewById(R.id.ll_lightness).findViewById(R.id.recyclerView);
        assertEquals(7, swatches.getAdapter().getItemCount());
        // Swatch at position 2 selects PageStyle.BG_2, hides the menu and recolours the page, also
        // in a fresh activity.
        click(swatches.getLayoutManager().findViewByPosition(2));
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        assertColor("#CCE8CF", drawPage(a).getPixel(2, 2));
        assertColor("#CCE8CF", drawPage(open(0)).getPixel(2, 2));
    }

    @Test
    public void largestFontTickGivesMorePagesAndIsKept() throws Exception {
        ReadActivity a = open(0);
        int before = pageCount(a);
        tapCenter(a);
        click(a.findViewById(R.id.ll_forth));
        View slider = a.findViewById(R.id.slide);
        // A tap one pixel inside the slider's right end picks its largest tick.
        touch(slider, slider.getWidth() - 1, slider.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // The largest tick gives text size 52, and larger text must need more pages.
        assertEquals(52, ReadSettingManager.getInstance().getTextSize());
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        // The fresh activity gives the same page count, so the size was kept.
        assertTrue(pageCount(a) > before);
        assertEquals(pageCount(a), pageCount(open(0)));
    }

    @Test
    public void typefaceButtonIsAppliedAndKept() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.ll_forth));
        // The second font button sets PageTypeface.CHINESE on the loader's text paint.
        click(a.findViewById(R.id.rl_font_second));
        assertEquals(View.GONE, a.findViewById(R.id.rl_head).getVisibility());
        // Compared against the paint's typeface read from PageLoader by reflection.
        assertEquals(PageTypeface.CHINESE.getTypeface(), ((android.graphics.Paint) field(loader(a), "mTextPaint")).getTypeface());
        ReadActivity b = open(0);
        // In a fresh activity the chosen button is highlighted and the first is white.
        assertEquals(Color.parseColor("#1c7db5"), ((TextView) b.findViewById(R.id.tv_font_second)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) b.findViewById(R.id.tv_font_first)).getCurrentTextColor());
    }

    @Test
    public void pageTurnButtonsNameTheModesAndTheChoiceIsKept() throws Exception {
        ReadActivity a = open(0);
        assertEquals("覆盖", text(a.getWindow().getDecorView(), R.id.tv_page_first));
        assertEquals("滑动", text(a.getWindow().getDecorView(), R.id.tv_page_second));
        assertEquals("无", text(a.getWindow().getDecorView(), R.id.tv_page_third));
        tapCenter(a);
        click(a.findViewById(R.id.ll_forth));
        // The third page-turn button sets PageMode.NONE on PageView2, read by reflection.
        click(a.findViewById(R.id.rl_page_third));
        // The fresh activity reads the same mode and highlights the third button.
        assertEquals(PageMode.NONE, field(a.findViewById(R.id.pageView2), "mPageMode"));
        ReadActivity b = open(0);
        assertEquals(PageMode.NONE, field(b.findViewById(R.id.pageView2), "mPageMode"));
        assertEquals(Color.parseColor("#1c7db5"), ((TextView) b.findViewById(R.id.tv_page_third)).getCurrentTextColor());
    }

    @Test
    public void widestLineSpacingGivesMorePagesAndIsKept() throws Exception {
        ReadActivity a = open(0);
        int before = pageCount(a);
        tapCenter(a);
        click(a.findViewById(R.id.ll_forth));
        // The fourth spacing button is index 3, and wider spacing must need more pages.
        click(a.findViewById(R.id.rl_distance_forth));
        assertEquals(3, ReadSettingManager.getInstance().getLineDistanceRateIndex());
        assertTrue(pageCount(a) > before);
        ReadActivity b = open(0);
        assertEquals(pageCount(a), pageCount(b));
        assertEquals(R.drawable.ic_distance_forth_selected,
                shadowOf(((ImageView) b.findViewById(R.id.iv_distance_forth)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void automaticModeTurnsThePageEveryTenSeconds() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Page turn timers run on the computation scheduler, so time passes only through
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            ReadActivity a = open(0);
            tapCenter(a);
            click(a.findViewById(R.id.ll_forth));
            click(a.findViewById(R.id.rl_mode_second));
            // The tap after choosing auto mode closes the menu, so the turns below start from page
            // 0.
            assertTrue(ReadSettingManager.getInstance().isAutoTurnPage());
            tapCenter(a);
            assertEquals(0, pagePos(a));
            // Ten seconds give exactly one turn, from page 0 to page 1.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            idle();
            assertEquals(1, pagePos(a));
            // out of sight no page turns; back in sight the last page leads on to chapter 2
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
            // While paused, 20 seconds turn no page: chapter 0 stays at page 1 of its 2 pages, its
            // last page.
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            idle();
            assertEquals(0, loader(a).getChapterPos());
            assertEquals(1, pagePos(a));
            assertEquals(2, pageCount(a));
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
            // After resuming, the next 10-second turn goes from the last page into chapter 1.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            waitOpen(a, 1);
            // Opening the reader again shows the auto-mode button highlighted.
            assertEquals(Color.parseColor("#1c7db5"), ((TextView) open(0).findViewById(R.id.tv_mode_second)).getCurrentTextColor());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void guideShowsOnFirstReadUntilTapped() throws Exception {
        ReadActivity a = open(0);
        View guide = a.findViewById(R.id.rl_guide);
        // The guide covers the page on first read; one tap hides it, and the next activity starts
        // without it.
        assertEquals(View.VISIBLE, guide.getVisibility());
        System.out.println("screen: " + screenshot(a, "read-guide"));
        click(guide);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.GONE, open(0).findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void shareToQq() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.rl_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The spy returned for mTencent records the share call without it reaching the QQ SDK.
        Tencent qq = spy(a, "mTencent");
        click(share.findViewById(R.id.ll_qq));
        assertFalse(share.isShowing());
        ArgumentCaptor<Bundle> sent = ArgumentCaptor.forClass(Bundle.class);
        // The share goes out from this activity, with any listener.
        verify(qq).shareToQQ(eq(a), sent.capture(), any(IUiListener.class));
        assertEquals("书1001", sent.getValue().getString(QQShare.SHARE_TO_QQ_TITLE));
        // The title is the book's name and the target URL carries the book id.
        assertEquals("http://share.example:8101/index.html?bookid=1001", sent.getValue().getString(QQShare.SHARE_TO_QQ_TARGET_URL));
    }

    @Test
    public void moreOpensBookDetails() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.rl_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_detail));
        // The detail entry starts BookDetailActivity with the same book id.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("args_bid"));
    }

    @Test
    public void errorReportIsStoredByServer() throws Exception {
        login();
        ReadActivity a = open(0);
        tapCenter(a);
        click(a.findViewById(R.id.rl_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_fault));
        Dialog fault = ShadowDialog.getLatestDialog();
        // Picks the third fault option and confirms; the server stores that option's text with the
        // book and user ids.
        click(fault.findViewById(R.id.fault_third).findViewById(R.id.rl_container));
        click(fault.findViewById(R.id.tv_confirm));
        waitForToast("反馈成功");
        assertFalse(fault.isShowing());
        List<Map<String, String>> errors = serverField("accounts", "bookErrors");
        Map<String, String> last = errors.get(errors.size() - 1);
        assertEquals("网络无法连接", last.get("content"));
        assertEquals("1001", last.get("bid"));
        // "10001" is the uid that login gives the test account.
        assertEquals("10001", last.get("uid"));
    }

    @Test
    public void removeAdsNeedsLoginThenOpensVipPurchase() throws Exception {
        ReadActivity a = open(0);
        tapCenter(a);
        // Logged out, the button only toasts and starts no activity.
        click(a.findViewById(R.id.rl_remove_ad));
        assertEquals("您还没有登陆", lastToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        login();
        click(a.findViewById(R.id.rl_remove_ad));
        // After login the same button opens PurchaseVipActivity.
        next(a, PurchaseVipActivity.class);
    }

    @Test
    public void bannerFromAdStandInIsDrawnOnChaptersLastPage() throws Exception {
        // The page style is set before opening, so the first page is already drawn with BG_5.
        ReadSettingManager.getInstance().setPageStyle(PageStyle.BG_5);
        ReadActivity a = open(0);
        assertEquals(0, adRows(drawPage(a)));
        loader(a).skipToPage(pageCount(a) - 1);
        idle();
        // The first page has no amber rows; the chapter's last page has more than 50.
        assertTrue(adRows(drawPage(a)) > 50);
        System.out.println("screen: " + screenshot(a, "read-ad"));
    }

    /** Rows of the middle column in the ad stand-in's amber. */
    private static int adRows(Bitmap page) {
        int n = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            // Needs an exact colour match in the middle column, without assertColor's tolerance.
            if (page.getPixel(page.getWidth() / 2, y) == Color.parseColor("#FFC107")) {
                n++;
            }
        }
        return n;
    }
}
