/*
 * Drives the search screen end to end under Robolectric. Each test opens the main screen, taps its
 * search box to reach SearchActivity and waits for both header widgets, then types, taps or drags
 * and checks the result list, the page state and the recorded API calls. openSearch stores the
 * activity, its PageManager and its result RecyclerView in fields that every helper below reads,
 * so it must run first in each test. An ApiWatch made before each test collects call names in
 * api.calls, which searches() filters down to the search requests.
 */
package com.solbeno.feimeng.search;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.detail.BookDetailTest;
import com.solbeno.feimeng.detail.BookDetailTest.ApiWatch;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.searchhead.SearchHead;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search reached from the 书城 tab's search box, against the stand-in server. */
public class SearchTest extends AppTestCase {
    private ApiWatch api;
    /**
     * Stays null until openSearch runs, so any helper called before it throws a
     * NullPointerException.
     */
    private SearchActivity search;
    private PageManager pm;
    private RecyclerView results;

    @Before
    public void watchApi() throws Exception {
        api = new ApiWatch();
    }

    @After
    public void restoreApi() throws Exception {
        // JUnit runs @After even when a test fails, so the watch is restored after every test.
        api.restore();
    }

    /** The 书城 tab's search box opens search; both its headers fill from the server. */
    private SearchHead openSearch() throws Exception {
        final MainActivity main = start(MainActivity.class);
        // Polls until the box exists, so the click below never receives a null view.
        waitFor("the store's search box", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.ll_search) != null;
            }
        });
        click(main.findViewById(R.id.ll_search));
        search = next(main, SearchActivity.class);
        pm = search.findViewById(R.id.pm_result);
        results = search.findViewById(R.id.rv_result);
        // SearchHead and GridBookView are looked up anywhere beneath this list through
        // BookDetailTest.find, not by id.
        final View root = search.findViewById(R.id.recyclerView);
        waitFor("hot words and hot books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SearchHead head = BookDetailTest.find(root, SearchHead.class);
                GridBookView grid = BookDetailTest.find(root, GridBookView.class);
                // isShown also requires every ancestor to be visible, so a header that exists but
                // is still hidden does not end the wait.
                return head != null && head.isShown() && grid != null && grid.isShown();
            }
        });
        return BookDetailTest.find(root, SearchHead.class);
    }

    /**
     * Only sets the text, which is what the auto-search tests rely on; no editor action is sent,
     * unlike in searchKeyShowsTheWordsResultsOnce.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.et)).setText(text);
    }

    private void waitForRows(final int rows) throws Exception {
        waitFor(rows + " result rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly, so waitForRows(20) keeps polling while only the
                // first 10 rows are shown.
                return pm.isShown() && pm.isContent() && results.getAdapter().getItemCount() == rows;
            }
        });
    }

    private void waitForFirstRow(final String title) throws Exception {
        waitFor("first row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is checked before row(0), because row would fail on an empty list
                // where no view holder exists for position 0.
                return pm.isShown() && pm.isContent() && results.getAdapter().getItemCount() > 0 && row(0).equals(title);
            }
        });
    }

    /** A finger dragging the list up once it shows its last row. */
    private void dragUp() {
        // Advances the main looper's clock two seconds, so delayed tasks that were already posted
        // run before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Puts the list at its end, so the upward drag that follows is a pull past the last row.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        idle();
        View layout = search.findViewById(R.id.smartRefresh);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starting three quarters down keeps the whole 300 px upward drag inside the layout.
        float y = layout.getHeight() * 3 / 4f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 30 px and 16 ms apart, leave the finger at y - 300 and t + 160; UP
        // follows at t + 170 at that same point.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 170, MotionEvent.ACTION_UP, x, y - 300, 0));
        idle();
    }

    private String row(int position) {
        // Scrolling first makes sure a view holder is bound, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        results.scrollToPosition(position);
        idle();
        View row = results.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private List<String> searches() {
        List<String> list = new ArrayList<>();
        for (String call : api.calls) {
            if (call.startsWith("getSearchMessageInfo")) {
                // Keeps the text after the method name, such as "[的, 2]" in the paging test.
                list.add(call.substring("getSearchMessageInfo".length()));
            }
        }
        return list;
    }

    private void clickRow(int position) {
        // Does not scroll, so the row must already be laid out; both callers read it through row()
        // first.
        click(results.findViewHolderForAdapterPosition(position).itemView);
    }

    private void assertDetailOpened(String bid) {
        // Robolectric queues the intent without launching it, so search stays the current activity
        // for the checks that follow.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bid, intent.getStringExtra("args_bid"));
    }

    @Test
    public void openShowsHotWordsAndHotBooks() throws Exception {
        SearchHead head = openSearch();
        RecyclerView chips = head.findViewById(R.id.recyclerView);
        assertEquals(8, chips.getAdapter().getItemCount());
        assertEquals("热门搜索", ((TextView) head.findViewById(R.id.tv_title)).getText().toString());
        GridBookView grid = BookDetailTest.find(search.findViewById(R.id.recyclerView), GridBookView.class);
        View first = grid.findViewById(R.id.grid_first);
        assertEquals("星砂纪元", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("98231人已阅读", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        System.out.println("screen: " + screenshot(search, "search-open"));
        click(first);
        assertDetailOpened("1001");
    }

    @Test
    public void moreReloadsHotWords() throws Exception {
        SearchHead head = openSearch();
        final View more = head.findViewById(R.id.ll_more);
        more.performClick();
        // The button stays disabled until the reload finishes, so the wait below uses its
        // re-enabling as the sign of completion.
        assertFalse(more.isEnabled());
        waitFor("the reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return more.isEnabled();
            }
        });
        int loads = 0;
        for (String call : api.calls) {
            loads += call.equals("hotSearch") ? 1 : 0;
        }
        // One hotSearch call comes from opening the screen and one from the more click.
        assertEquals(2, loads);
        assertEquals(8, ((RecyclerView) head.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void typedWordAndTappedHotWordShowResults() throws Exception {
        SearchHead head = openSearch();
        type("青灯");
        // No search action is sent, so these results come from typing alone.
        waitForRows(1);
        assertEquals("青灯问道", row(0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_delete).getVisibility());
        System.out.println("screen: " + screenshot(search, "search-results"));
        clickRow(0);
        assertDetailOpened("1004");

        RecyclerView chips = head.findViewById(R.id.recyclerView);
        // Reads the chip at adapter position 4 directly, relying on it already being bound because
        // the head is shown.
        View chip = chips.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("墨川", ((TextView) chip).getText().toString());
        click(chip);
        assertEquals("墨川", ((EditText) search.findViewById(R.id.et)).getText().toString());
        // Waits on the title and not on the count, because the earlier single 青灯问道 row already
        // gives a count of 1.
        waitForFirstRow("星砂纪元");
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void searchKeyShowsTheWordsResultsOnce() throws Exception {
        openSearch();
        type("驿道");
        ((EditText) search.findViewById(R.id.et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(1);
        assertEquals("驿道千年", row(0));
        // A real sleep followed by idle gives a second, delayed search time to land; a count still
        // at 1 shows the results were not added twice.
        Thread.sleep(1500);
        idle();
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndLoadsMoreUntilTheLastPage() throws Exception {
        openSearch();
        type("的");
        waitForRows(10);
        // The pages give 10, then 20, then 22 rows; the short third page should end the paging, so
        // the last drag below must not request page 4.
        for (int rows : new int[]{20, 22}) {
            dragUp();
            waitForRows(rows);
        }
        dragUp();
        Thread.sleep(1500);
        idle();
        // Exactly three search calls, one for each page, show that the final drag sent nothing.
        assertEquals("[[的, 1], [的, 2], [的, 3]]", searches().toString());
    }

    @Test
    public void deleteClearsAndCancelLeaves() throws Exception {
        openSearch();
        type("墨川");
        waitForRows(1);
        click(search.findViewById(R.id.rl_delete));
        waitFor("the results to hide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The results are hidden by setting them to GONE, not by emptying the list.
                return pm.getVisibility() == View.GONE;
            }
        });
        assertEquals("", ((EditText) search.findViewById(R.id.et)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.rl_delete).getVisibility());
        click(search.findViewById(R.id.rl_cancel));
        // Cancel finishes the activity, not just the search.
        assertTrue(search.isFinishing());
    }

    @Test
    public void blankWordSendsNothing() throws Exception {
        openSearch();
        // Whitespace only; after the sleep and idle nothing is shown and no search call is
        // recorded.
        type("   ");
        Thread.sleep(1000);
        idle();
        assertEquals(View.GONE, pm.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_delete).getVisibility());
        assertTrue(searches().isEmpty());
    }

    @Test
    public void failedSearchShowsErrorPageWhoseRetrySearchesAgain() throws Exception {
        openSearch();
        api.down();
        type("青灯");
        waitFor("the error page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pm.isShown() && pm.isError();
            }
        });
        // Called before the retry so that the retry's request, unlike the first one, returns rows.
        api.use(null);
        // The error view is found by its tag string, since the test uses no id for it.
        click(pm.findViewWithTag("ProgressActivity.TAG_ERROR"));
        // Checked right after the click and before any idle, so it sees the loading state that
        // comes before the rows arrive.
        assertTrue(pm.isLoading());
        waitForRows(1);
        assertEquals("青灯问道", row(0));
    }
}
