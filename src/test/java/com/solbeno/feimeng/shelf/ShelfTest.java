/*
 * Tests the 书架 tab of MainActivity, using the app's own ApiService to set the server state for one
 * fixed user id. The static helpers shelve books, record reads, lay out RecyclerViews by hand to
 * read their rows, and drive the shelf menu dialog; CacheTest imports several of them. coldStart
 * nulls static singleton fields by reflection, so the grid and sort tests can check that settings
 * survive a restart. The tests cover the logged-out and logged-in shelf, the list/grid toggle,
 * sort order, the menu's guards, deletion rules, and the age labels on rows.
 */
package com.solbeno.feimeng.shelf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.ApiService;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.ui.bookshelf.BookShelfFragment;
import com.solbeno.feimeng.ui.bookshelf.deletebook.DeleteBookActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.widgets.PageManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 书架 tab of MainActivity against the stand-in server: the shelf, its list/grid toggle, its
 * sort order, its menu's guards, deleting books, the rows' age labels.
 */
public class ShelfTest extends AppTestCase {
    /**
     * The uid sent by shelve, serverShelf and readAt.
     */
    static final String UID = "10001";

    /** Empties the seeded user's shelf on the server, then shelves the given books in order. */
    static void shelve(String... bids) {
        ApiService api = RetrofitManager.getSingleton().getApiService();
        List<String> ids = new ArrayList<>();
        // Collects the shelf record ids from getId, not the book ids. The delete request takes
        // them as one comma-joined string.
        for (BookShelfBean b : serverShelf()) {
            ids.add(b.getId());
        }
        // An already-empty shelf sends no delete request.
        if (!ids.isEmpty()) {
            HashMap<String, Object> del = new HashMap<>();
            del.put("id", android.text.TextUtils.join(",", ids));
            api.bookrackDel(del).blockingFirst();
        }
        // Adds one request per book, in argument order. Called with no arguments, shelve just
        // empties the shelf, as menuGuards uses it.
        for (String bid : bids) {
            HashMap<String, Object> add = new HashMap<>();
            add.put("uid", UID);
            add.put("bid", bid);
            api.bookrackAdd(add).blockingFirst();
        }
    }

    static List<BookShelfBean> serverShelf() {
        HashMap<String, Object> q = new HashMap<>();
        q.put("uid", UID);
        q.put("notpage", true);
        return RetrofitManager.getSingleton().getApiService().bookrackInfoList(q).blockingFirst().getData();
    }

    /**
     * Records on the server that this user last read chapter cid of book bid. The shelf row later
     * opens the reader at that chapter, as args_at_present shows.
     */
    static void readAt(String bid, String cid) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("uid", UID);
        m.put("bid", bid);
        m.put("chapterid", cid);
        RetrofitManager.getSingleton().getApiService().userRecentlyReadCreate(m).blockingFirst();
    }

    /** MainActivity started, its 书架 tab tapped, the shelf loaded. */
    MainActivity openShelf() throws Exception {
        return showShelf(start(MainActivity.class));
    }

    /** The 书架 tab tapped, the shelf loaded. */
    static MainActivity showShelf(MainActivity main) throws Exception {
        // The wait ends once the page manager stops loading, whether it then shows content, the
        // empty page or the error page. CacheTest's error-page test relies on that.
        tab(main, R.id.rl_bookshelf);
        final PageManager pm = shelf(R.id.pm);
        waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pm.isLoading();
            }
        });
        return main;
    }

    static <V extends View> V shelf(int id) {
        // Reads views from the view of the singleton shelf fragment, so the shelf tab must have
        // been shown first.
        return BookShelfFragment.getInstance().getView().findViewById(id);
    }

    /** The rows of a list, laid out. */
    static List<View> rows(RecyclerView rv) {
        // The list is measured and laid out at a fixed 1080x1920, so the layout manager has views
        // to find. Positions without a view after layout are left out of the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    static List<View> rows() {
        return rows(ShelfTest.<RecyclerView>shelf(R.id.recyclerView));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(rv)) {
            titles.add(text(row, R.id.tv_title));
        }
        return titles;
    }

    /** Opens the shelf menu (rl_more takes one tap per 500 ms) and taps one of its rows. */
    static Dialog menu(int row) throws InterruptedException {
        // Keeps tapping rl_more every 100 ms, for up to 3 seconds, until a dialog newer than the
        // one before appears. This way a tap swallowed by the 500 ms guard is simply retried.
        Dialog before = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 3000;
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) {
            click(shelf(R.id.rl_more));
            Thread.sleep(100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        // Passing 0 only opens the menu, for callers that read the dialog's labels first, as the
        // grid test does.
        if (row != 0) {
            click(dialog.findViewById(row));
        }
        return dialog;
    }

    @Test
    public void shelfLoggedOutThenLoggedInOpensTheReaderAtItsChapter() throws Exception {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rl_bookshelf);
        assertEquals(View.VISIBLE, shelf(R.id.ll_not_login).getVisibility());

        login();
        shelve("1001");
        readAt("1001", "100103");
        tab(main, R.id.rl_bookstore);
        tab(main, R.id.rl_bookshelf);
        final PageManager pm = shelf(R.id.pm);
        waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pm.isContent();
            }
        });
        assertEquals(View.GONE, shelf(R.id.ll_not_login).getVisibility());
        View row = rows().get(0);
        assertEquals("星砂纪元", text(row, R.id.tv_title));
        assertEquals("已读60%", text(row, R.id.tv_content));
        assertTrue(text(row, R.id.tv_update).startsWith("更新至："));

        click(row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.solbeno.feimeng.ui.read.ReadActivity", intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("args_bid"));
        assertEquals("星砂纪元", intent.getStringExtra("args_name"));
        assertEquals("连载", intent.getStringExtra("args_status"));
        assertEquals("100103", intent.getStringExtra("args_at_present"));
        assertTrue(intent.getStringExtra("args_pic").endsWith(".png"));
        assertTrue(intent.getStringExtra("args_introduction").startsWith("少年拾得"));
        assertFalse(intent.hasExtra("args_catalogue"));
    }

    /** As after an app restart: a new shelf fragment and settings read from storage again. */
    static void coldStart() throws Exception {
        // Nulls every static field whose type name ends with the class's simple name. For
        // "utils.SharedPreUtils" the suffix is "SharedPreUtils", so only that class's own static
        // instance field is cleared.
        for (String name : new String[]{"ui.bookshelf.BookShelfFragment", "manager.BookShelfManager",
                "utils.SharedPreUtils"}) {
            for (java.lang.reflect.Field f : Class.forName("com.solbeno.feimeng." + name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().endsWith(name.substring(name.lastIndexOf('.') + 1))) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Test
    public void gridToggleKeptAcrossRestart() throws Exception {
        login();
        shelve("1001", "1002");
        openShelf();
        // menu(0) opens the dialog without tapping, so the label can be checked before rl_grid is
        // tapped on the same dialog.
        assertEquals("九宫格展示", ((TextView) menu(0).findViewById(R.id.tv_grid)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_grid));
        RecyclerView rv = shelf(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(2, rows().size());
        assertEquals("星砂纪元", text(rows().get(0), R.id.tv_title));
        assertEquals(null, rows().get(0).findViewById(R.id.tv_update));

        coldStart();
        openShelf();
        rv = shelf(R.id.recyclerView);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        // The label is read from the dialog after the tap, when it reads 列表展示.
        assertEquals("列表展示", ((TextView) menu(R.id.rl_grid).findViewById(R.id.tv_grid)).getText().toString());
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(rows().get(0).findViewById(R.id.tv_update) != null);
    }

    @Test
    public void sortByTimeThenByProgressKeptAcrossRestart() throws Exception {
        login();
        shelve("1002", "1001");
        readAt("1001", "100105");
        // The wait is over one second, so the two reads get different stamps; stamps are in
        // seconds, as ageAt's division by 1000 shows.
        Thread.sleep(1100);
        readAt("1002", "100201");
        openShelf();
        RecyclerView rv = shelf(R.id.recyclerView);
        // oldest read first
        assertEquals(java.util.Arrays.asList("星砂纪元", "九渊焚天录"), titles(rv));
        menu(R.id.rl_sort);
        // least read first: 16% before 100%
        assertEquals(java.util.Arrays.asList("九渊焚天录", "星砂纪元"), titles(rv));
        assertEquals("已读16%", text(rows().get(0), R.id.tv_content));

        coldStart();
        openShelf();
        assertEquals(java.util.Arrays.asList("九渊焚天录", "星砂纪元"), titles(ShelfTest.<RecyclerView>shelf(R.id.recyclerView)));
    }

    /** The menu's guards: logged out every row refuses; an empty shelf refuses all but 缓存管理. */
    @Test
    public void menuGuards() throws Exception {
        // While logged out, each of the four menu rows refuses with the login toast.
        MainActivity main = openShelf();
        for (int row : new int[]{R.id.rl_grid, R.id.rl_sort, R.id.rl_manager, R.id.rl_cache}) {
            menu(row);
            assertEquals("您还没有登陆", lastToast());
        }
        login();
        // Logged in with the shelf emptied, the tab is switched away and back so the shelf reloads
        // into its empty page.
        shelve();
        tab(main, R.id.rl_bookstore);
        tab(main, R.id.rl_bookshelf);
        final PageManager pm = shelf(R.id.pm);
        waitFor("the empty shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pm.isEmpty();
            }
        });
        for (int row : new int[]{R.id.rl_grid, R.id.rl_sort, R.id.rl_manager}) {
            menu(row);
            assertEquals("请加载书架后重试", lastToast());
        }
        // No refused row started an activity; only rl_cache then opens ManageCacheActivity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        menu(R.id.rl_cache);
        assertEquals("com.solbeno.feimeng.ui.bookshelf.managecache.ManageCacheActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first laid-out row whose tv_title equals title, or fails the test.
     */
    static View row(RecyclerView rv, String title) {
        for (View row : rows(rv)) {
            if (title.equals(text(row, R.id.tv_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Maps a book id to its shelf record id on the server, or returns null when the book is not
     * shelved.
     */
    static String idOf(String bid) {
        for (BookShelfBean b : serverShelf()) {
            if (b.getBook_id().equals(bid)) {
                return b.getId();
            }
        }
        return null;
    }

    /**
     * Checks the message of the latest dialog, then taps its confirm button.
     */
    static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.tv_confirm));
    }

    @Test
    public void deleteTheChosenBookFromTheServerShelf() throws Exception {
        login();
        shelve("1001", "1002");
        MainActivity main = openShelf();
        menu(R.id.rl_manager);
        DeleteBookActivity del = next(main, DeleteBookActivity.class);
        // The default of true makes this assertion fail if the extra is missing, so the list mode
        // has to be passed explicitly.
        assertFalse(del.getIntent().getBooleanExtra("in_grid", true));
        TextView tvDelete = del.findViewById(R.id.tv_delete);
        assertEquals("删除", tvDelete.getText().toString());
        RecyclerView rv = del.findViewById(R.id.recyclerView);
        click(row(rv, "星砂纪元").findViewById(R.id.iv_check));
        assertEquals("删除    (1)", tvDelete.getText().toString());
        click(tvDelete);
        confirm("确认要删除所选的书籍?");
        waitForToast("删除成功");
        assertEquals(1, serverShelf().size());
        assertEquals("1002", serverShelf().get(0).getBook_id());
        assertEquals(java.util.Arrays.asList("九渊焚天录"), titles(rv));
        assertEquals("删除    (0)", tvDelete.getText().toString());
    }

    /** A row bound in its stamp's second, or with a stamp a little ahead, reads the age-zero label. */
    @Test
    public void ageOfAFreshStamp() throws Exception {
        login();
        shelve("1001");
        MainActivity main = openShelf();
        assertEquals("刚刚", ageAt(shelf(R.id.recyclerView), 0));
        menu(R.id.rl_manager);
        RecyclerView rv = next(main, DeleteBookActivity.class).findViewById(R.id.recyclerView);
        assertEquals("0小时前", ageAt(rv, 0));
        assertEquals("0小时前", ageAt(rv, 30));
    }

    /** The first row's age label, bound again with a stamp this many seconds ahead of now. */
    static String ageAt(RecyclerView rv, long ahead) {
        // Casts the adapter to BaseQuickAdapter to reach its data. It changes the first bean in
        // place and rebinds, so the label is computed from the new stamp.
        BookShelfBean bean = ((BaseQuickAdapter<BookShelfBean, ?>) rv.getAdapter()).getData().get(0);
        // The stamp is in seconds, so the current time in milliseconds is divided by 1000 before
        // ahead is added.
        bean.setLast_time(System.currentTimeMillis() / 1000 + ahead);
        rv.getAdapter().notifyDataSetChanged();
        return text(rows(rv).get(0), R.id.tv_time);
    }

    /** In the grid: nothing chosen, a cell tapped twice, a refused id keeps the list, 全选 empties it. */
    @Test
    public void deleteRulesInGrid() throws Exception {
        login();
        shelve("1001", "1002", "1003");
        MainActivity main = openShelf();
        menu(R.id.rl_grid);
        menu(R.id.rl_manager);
        DeleteBookActivity del = next(main, DeleteBookActivity.class);
        TextView tvDelete = del.findViewById(R.id.tv_delete);
        RecyclerView rv = del.findViewById(R.id.recyclerView);
        click(tvDelete);
        assertEquals("请选择要删除的书籍", lastToast());
        click(row(rv, "九渊焚天录"));
        click(row(rv, "九渊焚天录"));
        assertEquals("删除    (0)", tvDelete.getText().toString());

        // Removes 1001's shelf record on the server behind the screen's back. Deleting that row
        // then gets the not-found toast, and all three rows stay.
        HashMap<String, Object> gone = new HashMap<>();
        gone.put("id", idOf("1001"));
        RetrofitManager.getSingleton().getApiService().bookrackDel(gone).blockingFirst();
        click(row(rv, "星砂纪元"));
        click(tvDelete);
        confirm("确认要删除所选的书籍?");
        waitForToast("未找到要删除的书籍");
        assertEquals(3, rows(rv).size());

        TextView right = del.findViewById(R.id.tv_right);
        // Select-all chooses every row, so the label reads 取消全选 and the count is 3.
        click(del.findViewById(R.id.rl_right));
        assertEquals("取消全选", right.getText().toString());
        assertEquals("删除    (3)", tvDelete.getText().toString());
        click(tvDelete);
        confirm("确认要删除所选的书籍?");
        waitForToast("删除成功");
        assertTrue(((PageManager) del.findViewById(R.id.pm)).isEmpty());
        // Once the list is empty, rl_right is hidden.
        assertEquals(View.GONE, del.findViewById(R.id.rl_right).getVisibility());
        assertEquals(0, serverShelf().size());
    }
}
