/*
 * Opens each list screen of the store directly and checks its rows, the screen that a tapped row
 * or the search button opens, and where paging stops. Screens that take arguments get an Intent
 * from intent(), carrying args_title and args_type. The tabbed rank and category screens hold
 * their lists as fragments, which lists, find and listOf locate by their ARGS_TYPE and ARGS_ATTR
 * arguments. Rows are waited for with settle and rowCount, and each paging test alternates
 * loadMore and settle until loadMore returns false. The error tests point the app at closedPort()
 * and check the error page, the retry, and that later failures keep the loaded rows.
 */
package com.solbeno.feimeng.store;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.constants.AreaTypeConstants;
import com.solbeno.feimeng.ui.bookstore.area.AreaActivity;
import com.solbeno.feimeng.ui.bookstore.category.CategoryActivity;
import com.solbeno.feimeng.ui.bookstore.choise.category.BookCategoryActivity;
import com.solbeno.feimeng.ui.bookstore.choise.category.CategoryListFragment;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishActivity;
import com.solbeno.feimeng.ui.bookstore.choise.newbook.BookNewActivity;
import com.solbeno.feimeng.ui.bookstore.choise.rank.BookRankActivity;
import com.solbeno.feimeng.ui.bookstore.choise.rank.male.RankListFragment;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.widgets.PageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store's list screens, and the paging/empty/error rules of their base classes. */
public class StoreListTest extends StoreTestCase {

    private static Intent intent(Class<?> cls, String title, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("args_title", title).putExtra("args_type", type);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static void assertStarted(Activity from, Class<?> cls, String bid) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // A null bid expects no args_bid extra, since getStringExtra returns null for a missing
        // key; the search-button checks rely on this.
        assertEquals(bid, i.getStringExtra("args_bid"));
    }

    /** Pulls up for the next page; false when the list is at its last page. */
    private static boolean loadMore(View root) throws Exception {
        // The layout is looked up under root, so root can be an activity's decor view or a list
        // fragment's PageManager.
        return StoreTestCase.loadMore(root.findViewById(R.id.smartRefresh));
    }

    /** The lazy list fragments (rank or category) inside the activity's channel pages. */
    private static List<Fragment> lists(FragmentActivity a, Class<?> cls) {
        // Only one level of nesting is searched: fragments of cls held by the activity itself, and
        // those in the child manager of each added page. Pages that are not added are skipped.
        List<Fragment> out = new ArrayList<>();
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(page)) {
                out.add(page);
            } else if (page.isAdded()) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    if (cls.isInstance(f)) {
                        out.add(f);
                    }
                }
            }
        }
        return out;
    }

    private static Fragment find(FragmentActivity a, Class<?> cls, String type, int attr) {
        for (Fragment f : lists(a, cls)) {
            // ARGS_TYPE picks the list and ARGS_ATTR the channel; in these tests 1 goes with 男频, 2
            // with 女频 and 3 with the publish tab.
            if (f.getArguments().getString("ARGS_TYPE").equals(type) && f.getArguments().getInt("ARGS_ATTR") == attr) {
                return f;
            }
        }
        throw new AssertionError("no list " + type + "/" + attr);
    }

    private static RecyclerView listOf(FragmentActivity a, Class<?> cls, String type, int attr) {
        // getView() is read at once, so each lookup below comes after the click that shows its
        // tab.
        return find(a, cls, type, attr).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void areaListsTheSectionAndOpensABook() throws Exception {
        String title = AreaTypeConstants.CHOICE_TITLE[0];
        AreaActivity a = start(AreaActivity.class, intent(AreaActivity.class, title, title));
        RecyclerView rv = list(a);
        // Six rows are fewer than the page size of ten seen in the paging tests, so loadMore
        // reports no further page.
        settle("主编力推's six books", rowCount(rv, 6));
        View row = rv.getChildAt(0);
        assertEquals("星砂纪元", text(row, R.id.tv_title));
        assertEquals("连载", text(row, R.id.tv_status));
        assertEquals("热血", text(row, R.id.tv_type));
        assertEquals("1260000", text(row, R.id.tv_chapter));
        assertFalse(loadMore(a.getWindow().getDecorView()));

        click(row);
        assertStarted(a, BookDetailActivity.class, "1001");
        click(a.findViewById(R.id.rl_right));
        assertStarted(a, SearchActivity.class, null);

        // ownServer starts a separate server and returns the seed object it answers from, so the
        // edits below change the responses that later screens receive.
        JsonObject seed = ownServer();
        JsonArray ids = seed.getAsJsonObject("sections").getAsJsonObject("ChoicenessRecommendList")
                .getAsJsonObject("editor-in-chief-push").getAsJsonArray("books");
        // Ids are appended from the start of the seed's book list until the section holds 15: from
        // six, nine more are added (books 0 to 8).
        for (int i = 0; ids.size() < 15; i++) {
            ids.add(seed.getAsJsonArray("books").get(i).getAsJsonObject().get("Id"));
        }
        AreaActivity longer = start(AreaActivity.class, intent(AreaActivity.class, title, title));
        // Fifteen ids page as 10 then 5: the first load shows 10 rows, one loadMore brings 15, and
        // the next loadMore returns false.
        settle("page 1 of 15 books", rowCount(list(longer), 10));
        assertTrue(loadMore(longer.getWindow().getDecorView()));
        settle("page 2", rowCount(list(longer), 15));
        assertFalse(loadMore(longer.getWindow().getDecorView()));
    }

    @Test
    public void categoryListsTheChannelCategory() throws Exception {
        CategoryActivity a = start(CategoryActivity.class, intent(CategoryActivity.class, "刑侦悬疑", "悬疑"));
        RecyclerView rv = list(a);
        settle("悬疑's books", rowCount(rv, 2));
        // The display title 刑侦悬疑 goes to the title bar, while 悬疑 selects the books.
        assertEquals("刑侦悬疑", text(a.findViewById(R.id.titleBar), R.id.tv_title));
        assertEquals("法医手记·雾城", shownTitles(rv).get(0));
        click(rv.getChildAt(1));
        assertStarted(a, BookDetailActivity.class, "2008");

        // Every seed book is moved into 悬疑, so the category grows to the whole seed list of 26
        // books, paging as 10, 20 and 26.
        for (JsonElement book : ownServer().getAsJsonArray("books")) {
            book.getAsJsonObject().addProperty("category_name", "悬疑");
        }
        CategoryActivity all = start(CategoryActivity.class, intent(CategoryActivity.class, "刑侦悬疑", "悬疑"));
        settle("page 1 of 26 books", rowCount(list(all), 10));
        assertTrue(loadMore(all.getWindow().getDecorView()));
        settle("page 2", rowCount(list(all), 20));
        assertTrue(loadMore(all.getWindow().getDecorView()));
        settle("page 3", rowCount(list(all), 26));
        assertFalse(loadMore(all.getWindow().getDecorView()));
    }

    @Test
    public void rankingsLoadPerChannelAndListPagingToTheEnd() throws Exception {
        BookRankActivity a = start(BookRankActivity.class);
        final RecyclerView popular = listOf(a, RankListFragment.class, "ListPopular", 1);
        settle("男频人气榜 page 1", rowCount(popular, 10));
        View first = popular.getChildAt(0);
        assertEquals("星砂纪元", text(first, R.id.tv_title));
        assertEquals("1", text(first, R.id.tv_rank));
        // The list's grandparent is the PageManager holding the SmartRefreshLayout, so loadMore
        // finds the layout under it. The 12 popular books page as 10 then 2.
        assertTrue(loadMore((View) popular.getParent().getParent()));
        settle("男频人气榜 page 2", rowCount(popular, 12));
        assertFalse(loadMore((View) popular.getParent().getParent()));

        click(a.findViewById(R.id.rl_female));
        RecyclerView female = listOf(a, RankListFragment.class, "ListPopular", 2);
        settle("女频人气榜", rowCount(female, 8));
        assertEquals("一朝醒来是王妃", shownTitles(female).get(0));
        // side tab 完结榜 of the 女频 page
        click(find(a, RankListFragment.class, "ListPopular", 2).getParentFragment().getView().findViewById(R.id.rl_third));
        RecyclerView end = listOf(a, RankListFragment.class, "endList", 2);
        settle("女频完结榜", rowCount(end, 4));
        // shownTitles reads the rows on screen, so index 3 is the last of the four.
        assertEquals("第七份口供", shownTitles(end).get(3));
        click(end.getChildAt(0));
        assertStarted(a, BookDetailActivity.class, "2006");
        ViewPager channels = a.findViewById(R.id.viewPager);
        swipeLeft(channels);
        assertEquals(1, channels.getCurrentItem());
        click(a.findViewById(R.id.rl_right));
        assertStarted(a, SearchActivity.class, null);
    }

    @Test
    public void categoriesPerChannelFromChoice() throws Exception {
        BookCategoryActivity a = start(BookCategoryActivity.class);
        RecyclerView fantasy = listOf(a, CategoryListFragment.class, "玄幻", 1);
        settle("男频 玄幻", rowCount(fantasy, 3));
        assertEquals("星砂纪元", shownTitles(fantasy).get(0));

        click(a.findViewById(R.id.rl_female));
        RecyclerView ancient = listOf(a, CategoryListFragment.class, "古言", 2);
        settle("女频 古言", rowCount(ancient, 2));
        assertEquals("长安梨花簪", shownTitles(ancient).get(0));

        click(a.findViewById(R.id.rl_publish));
        RecyclerView publish = listOf(a, CategoryListFragment.class, "", 3);
        settle("出版类", rowCount(publish, 6));
        assertEquals("慢慢学会好好说话", shownTitles(publish).get(0));
        // Rows also show the book's status; the first publish book is expected as 完结.
        assertEquals("完结", text(publish.getChildAt(0), R.id.tv_status));
        click(a.findViewById(R.id.rl_right));
        assertStarted(a, SearchActivity.class, null);
    }

    @Test
    public void finishedBooksListAndOpenABook() throws Exception {
        BookFinishActivity a = start(BookFinishActivity.class);
        RecyclerView rv = list(a);
        settle("page 1 of finished books", rowCount(rv, 10));
        assertEquals("九渊焚天录", shownTitles(rv).get(0));
        assertEquals("凌霄客", text(rv.getChildAt(0), R.id.tv_author));
        assertEquals("升级", text(rv.getChildAt(0), R.id.tv_type));
        click(rv.getChildAt(0));
        assertStarted(a, BookDetailActivity.class, "1002");
    }

    /** New books, and the paging rule: page 0 first, then current_page + 1, until last_page. */
    @Test
    public void newBooksPageToTheEndWithFlagsOnTheFirstThree() throws Exception {
        BookNewActivity a = start(BookNewActivity.class);
        RecyclerView rv = list(a);
        settle("page 1 of new books", rowCount(rv, 10));
        assertEquals("御风小仙官", shownTitles(rv).get(0));
        // Only the first three rows carry ic_flag: row 2, the third, shows it and row 3, the
        // fourth, hides it.
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.ic_flag).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.ic_flag).getVisibility());

        assertTrue(loadMore(a.getWindow().getDecorView()));
        settle("page 2", rowCount(rv, 20));
        // Rows beyond the first page are read from the adapter's data by name, since rows far down
        // the list may have no view on screen.
        assertEquals("星砂纪元", name(rv, 10));
        assertTrue(loadMore(a.getWindow().getDecorView()));
        settle("page 3, the last", rowCount(rv, 26));
        // 26 books page as 10, 10 and 6, so index 25 is the last book and a further loadMore
        // returns false.
        assertEquals("古代城市漫步", name(rv, 25));
        assertFalse(loadMore(a.getWindow().getDecorView()));
    }

    private static String name(RecyclerView rv, int i) {
        // The cast expects the adapter to hold StoreBookBean rows.
        return ((com.solbeno.feimeng.bean.store.StoreBookBean) rows(rv).get(i)).getName();
    }

    /** BaseListActivity: first-load error page without toast, its retry; refresh and load-more failures toast and keep the list. */
    @Test
    public void listActivityErrorPageRetryAndFailuresKeepingTheList() throws Exception {
        pointAt(closedPort());
        BookNewActivity a = start(BookNewActivity.class);
        final PageManager pm = a.findViewById(R.id.pm);
        settle("the error page", state(pm, "type_error"));
        // Unlike the store homes, a list screen shows no toast on a failed first load.
        assertNull(lastToast());

        pointBack();
        click(overlay(pm, "TAG_ERROR"));
        RecyclerView rv = list(a);
        settle("page 1 after retry", rowCount(rv, 10));
        assertEquals("type_content", pm.getState());

        // The address is switched again after the list has content, so that later loads fail.
        pointAt(closedPort());
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefresh);
        assertTrue(refresh(refresh));
        waitForToast("网络连接失败，请检查网络");
        settle();
        assertEquals(10, rows(rv).size());
        assertEquals("type_content", pm.getState());

        // Clearing shown toasts makes the next waitForToast wait for a new toast from the
        // load-more failure instead of matching the refresh toast.
        org.robolectric.shadows.ShadowToast.reset();
        assertTrue(loadMore(a.getWindow().getDecorView()));
        waitForToast("网络连接失败，请检查网络");
        settle();
        // The failed page adds nothing, so the data stays at ten rows.
        assertEquals(10, rows(rv).size());
    }

    /** CategoryActivity's first load refused by the server: error page, no toast. */
    @Test
    public void refusedFirstLoadShowsErrorPage() throws Exception {
        // The app is not repointed here, so the failure comes from the default server's answer for
        // 武侠.
        CategoryActivity a = start(CategoryActivity.class, intent(CategoryActivity.class, "武侠", "武侠"));
        PageManager pm = a.findViewById(R.id.pm);
        settle("the error page", state(pm, "type_error"));
        assertNull(lastToast());
        assertEquals(0, rows(list(a)).size());
    }

    /** BaseLazyListFragment: first-load error and retry, refresh failure toast keeping the list. */
    @Test
    public void lazyListErrorPageRetryAndRefreshFailure() throws Exception {
        pointAt(closedPort());
        BookRankActivity a = start(BookRankActivity.class);
        RecyclerView rv = listOf(a, RankListFragment.class, "ListPopular", 1);
        // In the lazy list fragments the RecyclerView sits in a SmartRefreshLayout inside the
        // PageManager, so the manager is the list's grandparent and the refresh layout its parent.
        final PageManager pm = (PageManager) rv.getParent().getParent();
        settle("the error page", state(pm, "type_error"));
        assertNull(lastToast());

        pointBack();
        click(overlay(pm, "TAG_ERROR"));
        settle("page 1 after retry", rowCount(rv, 10));

        pointAt(closedPort());
        assertTrue(refresh((SmartRefreshLayout) rv.getParent()));
        waitForToast("网络连接失败，请检查网络");
        settle();
        assertEquals(10, rows(rv).size());
        assertEquals("type_content", pm.getState());
    }
}
