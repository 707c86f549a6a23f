/*
 * Drives the bookstore tab of MainActivity under Robolectric, checking what each store page shows
 * and which screen each tap opens. Most tests begin with startStore, which launches MainActivity
 * and waits until all four store pages show content. They then read section titles through section
 * and check launched screens through started and assertStarted, which take the next intent that
 * main started. Helpers such as start, click, idle, login, next and pointAt come from the
 * inherited test base; settle, text and the row and state conditions come from StoreTestCase. The
 * recent-read test writes a record to the server before starting and deletes it afterwards. The
 * failure test points the app at closedPort() before launching.
 */
package com.solbeno.feimeng.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.ui.bookstore.BookStoreFragment;
import com.solbeno.feimeng.ui.bookstore.area.AreaActivity;
import com.solbeno.feimeng.ui.bookstore.category.CategoryActivity;
import com.solbeno.feimeng.ui.bookstore.choise.StoreChoiceFragment;
import com.solbeno.feimeng.ui.bookstore.choise.category.BookCategoryActivity;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishActivity;
import com.solbeno.feimeng.ui.bookstore.choise.newbook.BookNewActivity;
import com.solbeno.feimeng.ui.bookstore.choise.rank.BookRankActivity;
import com.solbeno.feimeng.ui.bookstore.female.StoreFemaleFragment;
import com.solbeno.feimeng.ui.bookstore.male.StoreMaleFragment;
import com.solbeno.feimeng.ui.bookstore.publish.StorePublishFragment;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.ui.webview.WebViewActivity;
import com.solbeno.feimeng.widgets.PageManager;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.concurrent.Callable;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 书城 tab, its four homes, the recent-read row and the banner. */
public class StoreHomeTest extends StoreTestCase {

    /**
     * Set by startStore, or directly by the failure test. started() reads launched intents from
     * this activity, so every launch check depends on it being the activity that was tapped.
     */
    private MainActivity main;

    /** MainActivity with its four store pages loaded. */
    private void startStore() throws Exception {
        main = start(MainActivity.class);
        // The array is filled once, before waiting, so all four page fragments must already exist
        // when start returns. publish() throws at once otherwise, and the wait below only watches
        // these instances.
        final Fragment[] pages = {StoreChoiceFragment.getInstance(), StoreMaleFragment.getInstance(),
                StoreFemaleFragment.getInstance(), publish()};
        settle("the four store pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : pages) {
                    // A page counts as loaded only when its PageManager reports content. A page
                    // left on its loading or error overlay keeps the wait going until settle's
                    // 30-second limit fails the test.
                    if (!((PageManager) f.getView().findViewById(R.id.pm)).isContent()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static Fragment publish() {
        // Unlike the other three pages, the publish page is found among the store fragment's child
        // fragments, and the first StorePublishFragment found is returned.
        for (Fragment f : BookStoreFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (f instanceof StorePublishFragment) {
                return f;
            }
        }
        throw new AssertionError("no publish page");
    }

    private static View in(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Section title and its first book's name. */
    private static String section(Fragment f, int id) {
        View v = in(f, id);
        // Both halves read tv_title: the section header's own title, then the title inside its
        // first book cell. That cell is grid_first where the section has one and vertical_first
        // otherwise; for example, 主编力推 with 星砂纪元 first gives "主编力推:星砂纪元".
        return text(v, R.id.tv_title) + ":" + text(v.findViewById(R.id.grid_first) != null
                ? v.findViewById(R.id.grid_first) : v.findViewById(R.id.vertical_first), R.id.tv_title);
    }

    private Intent started() {
        // Robolectric's getNextStartedActivity removes the intent it returns from the queue, so
        // each call sees the launch after the one checked before it.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarted(Class<?> cls, String key, String value) {
        // The component's class name must equal cls; the string extra is compared only when key is
        // non-null, so a null key checks just which screen opened.
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        if (key != null) {
            assertEquals(value, i.getStringExtra(key));
        }
    }

    @Test
    public void storeIsDefaultTabAndSubTabsSwitch() throws Exception {
        startStore();
        TextView choice = main.findViewById(R.id.tv_choice);
        TextView male = main.findViewById(R.id.tv_male);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The selected sub-tab is marked by its title being enabled: at start the choice title is
        // enabled, the male title is not, and the pager is on page 0.
        assertTrue(choice.isEnabled());
        assertFalse(male.isEnabled());
        assertEquals(0, pager.getCurrentItem());

        click(main.findViewById(R.id.rl_male));
        assertTrue(male.isEnabled());
        assertFalse(choice.isEnabled());
        assertEquals(1, pager.getCurrentItem());
        // The selected title is expected at 32 pt, converted to pixels with the activity's display
        // metrics so the check holds at any density; the 0.01 delta absorbs float rounding.
        float pt32 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 32, main.getResources().getDisplayMetrics());
        assertEquals(pt32, male.getTextSize(), 0.01);

        pager.setCurrentItem(3);   // a swipe moves the title too
        idle();
        assertTrue(main.findViewById(R.id.tv_publish).isEnabled());
        assertFalse(male.isEnabled());

        click(main.findViewById(R.id.ll_search));
        assertStarted(SearchActivity.class, null, null);
    }

    @Test
    public void choiceHomeShowsSectionsAndOpensItsEntries() throws Exception {
        startStore();
        Fragment f = StoreChoiceFragment.getInstance();
        // Each section's header and first book come from the server's data, so these pairs change
        // if that data changes.
        assertEquals("主编力推:星砂纪元", section(f, R.id.gbv_first));
        assertEquals("猜你喜欢:城南旧巷修表匠", section(f, R.id.gbv_second));
        assertEquals("重磅推荐:九渊焚天录", section(f, R.id.hv_first));
        assertEquals("本期主打:荒原铸剑人", section(f, R.id.hv_second));
        assertEquals("火热连载:星砂纪元", section(f, R.id.vb_first));
        // No user is logged in here, and the choice page is expected to hide its recent-read row
        // in that case.
        assertEquals(View.GONE, in(f, R.id.rl_recent_read).getVisibility());

        // Each click is followed by exactly one check, since started() consumes one intent per
        // call. The more link passes its section title 火热连载 as args_type.
        click(in(f, R.id.gbv_first).findViewById(R.id.grid_first));
        assertStarted(BookDetailActivity.class, "args_bid", "1001");
        click(in(f, R.id.vb_first).findViewById(R.id.ll_more));
        assertStarted(AreaActivity.class, "args_type", "火热连载");
        click(in(f, R.id.ll_rank));
        assertStarted(BookRankActivity.class, null, null);
        click(in(f, R.id.ll_category));
        assertStarted(BookCategoryActivity.class, null, null);
        click(in(f, R.id.ll_finish));
        assertStarted(BookFinishActivity.class, null, null);
        click(in(f, R.id.ll_new));
        assertStarted(BookNewActivity.class, null, null);
    }

    @Test
    public void recentReadRowContinuesTheLastBook() throws Exception {
        LoginBean user = login();
        HashMap<String, Object> read = new HashMap<>();
        read.put("uid", user.getUid());
        read.put("bid", "1002");
        read.put("chapterid", "100203");
        // The record is created through the app's own API service, and blockingFirst waits for the
        // reply, so it exists before MainActivity loads the choice page.
        RetrofitManager.getSingleton().getApiService().userRecentlyReadCreate(read).blockingFirst();
        try {
            startStore();
            Fragment f = StoreChoiceFragment.getInstance();
            View row = in(f, R.id.rl_recent_read);
            assertEquals(View.VISIBLE, row.getVisibility());
            // The chapter name is fetched from the same service rather than written into the test:
            // element 2, the third chapter of book 1002, is taken as the one recorded as 100203.
            String chapter = RetrofitManager.getSingleton().getApiService().getBooksChapterList("1002", "true")
                    .blockingFirst().getData().get(2).getChaptername();
            // Only the end of the row text is compared, since the check concerns the chapter name
            // alone.
            assertTrue(text(row, R.id.tv_recent_read_content).endsWith(chapter));

            click(row);
            Intent i = started();
            assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("1002", i.getStringExtra("args_bid"));
            assertEquals(chapter, i.getStringExtra("args_chapter_name"));
        } finally {
            // The finally block removes this user's recent reads even when an assertion fails, so
            // later tests that start the store do not find the row shown.
            RetrofitManager.getSingleton().getApiService().userBooksRecentlyReadDel(user.getUid()).blockingFirst();
        }
    }

    @Test
    public void maleHomeNavigationAndMoreListTheSectionsOwnBooks() throws Exception {
        startStore();
        click(main.findViewById(R.id.rl_male));
        Fragment f = StoreMaleFragment.getInstance();
        assertEquals("热门推荐:星砂纪元", section(f, R.id.gbv_first));
        assertEquals("灵异:子夜收音机", section(f, R.id.vb_first));

        click(in(f, R.id.iv_first));
        assertStarted(CategoryActivity.class, "args_type", "玄幻");

        click(in(f, R.id.gbv_second).findViewById(R.id.ll_more));
        // The AreaActivity launched by the more link is obtained with next, so its title bar and
        // rows can be read. Its list should hold the three 玄幻 books.
        AreaActivity area = next(main, AreaActivity.class);
        RecyclerView rv = area.findViewById(R.id.recyclerView);
        settle("the 玄幻 section's list", rowCount(rv, 3));
        // The area's title is the section it came from, and its first rows are that section's own
        // books in order.
        assertEquals("玄幻", text(area.findViewById(R.id.titleBar), R.id.tv_title));
        assertEquals("星砂纪元", shownTitles(rv).get(0));
        assertEquals("九渊焚天录", shownTitles(rv).get(1));
    }

    @Test
    public void femaleHomeNavigationAndMore() throws Exception {
        startStore();
        click(main.findViewById(R.id.rl_female));
        Fragment f = StoreFemaleFragment.getInstance();
        assertEquals("人气精品:长安梨花簪", section(f, R.id.gbv_first));
        assertEquals("古代言情:长安梨花簪", section(f, R.id.gbv_second));
        assertEquals("现代言情:晚风与咖啡馆", section(f, R.id.hv_first));

        click(in(f, R.id.iv_first));
        Intent i = started();
        assertEquals(CategoryActivity.class.getName(), i.getComponent().getClassName());
        // Unlike the male entry, the female entry sends a display title and a separate type: 现代言情
        // as args_title and the shorter 现言 as args_type.
        assertEquals("现代言情", i.getStringExtra("args_title"));
        assertEquals("现言", i.getStringExtra("args_type"));

        click(in(f, R.id.hv_second).findViewById(R.id.ll_more));
        AreaActivity area = next(main, AreaActivity.class);
        RecyclerView rv = area.findViewById(R.id.recyclerView);
        settle("the 穿越宫廷 section's list", rowCount(rv, 2));
        assertEquals("穿成御膳房小厨娘", shownTitles(rv).get(0));
    }

    /** A store page ends with its host: a MainActivity started after another was destroyed gets its own. */
    @Test
    public void storePageEndsWithItsHost() throws Exception {
        // This MainActivity is built directly through Robolectric so the test keeps its controller
        // and can drive it through pause, stop and destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Fragment old = StoreFemaleFragment.getInstance();
        assertSame(first.get(), old.getActivity());
        // Destroying the first host must drop the page instance that getInstance hands out; the
        // checks below expect a fresh fragment attached to the new main.
        first.pause().stop().destroy();
        startStore();
        assertNotSame(old, StoreFemaleFragment.getInstance());
        assertSame(main, StoreFemaleFragment.getInstance().getActivity());
    }

    @Test
    public void publishHomeAndMore() throws Exception {
        startStore();
        click(main.findViewById(R.id.rl_publish));
        Fragment f = publish();
        assertEquals("影视热推:驿道千年", section(f, R.id.gbv_first));
        assertEquals("人气好书:古代城市漫步", section(f, R.id.vb_first));

        click(in(f, R.id.gbv_second).findViewById(R.id.ll_more));
        AreaActivity area = next(main, AreaActivity.class);
        RecyclerView rv = area.findViewById(R.id.recyclerView);
        settle("the 主编好书 section's list", rowCount(rv, 3));
        assertEquals("灯塔守望者的四季", shownTitles(rv).get(0));
    }

    @Test
    public void bannerOpensWebPageBookOrHtml() throws Exception {
        startStore();
        BGABanner banner = in(StoreChoiceFragment.getInstance(), R.id.bannerView).findViewById(R.id.banner);
        // Three items are expected, each with a different kind of target.
        assertEquals(3, banner.getItemCount());

        // Each item is made current before its image is clicked, and each launch is checked before
        // the next click.
        banner.setCurrentItem(0);
        click(banner.getItemImageView(0));
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of url_args is checked, so the result does not depend on which server
        // address the app is pointed at.
        assertTrue(web.getStringExtra("url_args").endsWith("/web/activity.html"));

        banner.setCurrentItem(1);
        click(banner.getItemImageView(1));
        assertStarted(BookDetailActivity.class, "args_bid", "1001");

        banner.setCurrentItem(2);
        click(banner.getItemImageView(2));
        DelegateActivity page = next(main, DelegateActivity.class);
        assertTrue(text(page, R.id.tv).startsWith("新书上架"));
    }

    private static String text(android.app.Activity a, int id) {
        // Overload of StoreTestCase.text for an Activity, used above on the DelegateActivity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The store pattern: a failed first load toasts and shows the error page; its retry loads. */
    @Test
    public void homeFailureShowsErrorPageAndRetryLoads() throws Exception {
        pointAt(closedPort());
        // The app is pointed at closedPort() before MainActivity starts, so the choice page's very
        // first load fails.
        main = start(MainActivity.class);
        final PageManager pm = (PageManager) in(StoreChoiceFragment.getInstance(), R.id.pm);
        settle("the error page", state(pm, "type_error"));
        // The store homes toast on this failure, while the list screens in StoreListTest show only
        // the error page.
        assertEquals("网络连接失败，请检查网络", lastToast());

        // pointBack comes before the retry so the reload reaches a working server; the click on
        // the error overlay starts that retry.
        pointBack();
        click(overlay(pm, "TAG_ERROR"));
        settle("the content", state(pm, "type_content"));
        assertEquals("主编力推:星砂纪元", section(StoreChoiceFragment.getInstance(), R.id.gbv_first));
    }
}
