/*
 * Tests PageLoader's paging and the reader's branches for a refused chapter, an empty catalogue
 * and a catalogue that fails to load. Each test starts ReadActivity with an intent built by
 * ReaderTest's static helpers. It then polls loader state through waitOpen or waitFor and acts
 * through the activity's views. Expected catalogues and chapter text are fetched from the API
 * through RetrofitManager or BookRepository, so the assertions follow whatever the test server
 * serves.
 */
package com.solbeno.feimeng.read;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.ui.read.catalogue.CatalogueFragment;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.page.PageLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.solbeno.feimeng.read.ReaderTest.catalogue;
import static com.solbeno.feimeng.read.ReaderTest.fragment;
import static com.solbeno.feimeng.read.ReaderTest.fromDetail;
import static com.solbeno.feimeng.read.ReaderTest.fromShelf;
import static com.solbeno.feimeng.read.ReaderTest.loader;
import static com.solbeno.feimeng.read.ReaderTest.pageCount;
import static com.solbeno.feimeng.read.ReaderTest.pagePos;
import static com.solbeno.feimeng.read.ReaderTest.text;
import static com.solbeno.feimeng.read.ReaderTest.touch;
import static com.solbeno.feimeng.read.ReaderTest.waitOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * PageLoader's paging rules and the reader's branches when a chapter, the catalogue or its
 * content is missing.
 */
public class ReaderRulesTest extends AppTestCase {

    /** The chapter's text as the pages hold it: title lines, then body lines, spacing removed. */
    private static String paged(ReadActivity a) throws Exception {
        // Walks PageLoader's private page list by reflection and joins every line of every page in
        // order, so the result is the chapter exactly as it was laid out.
        StringBuilder sb = new StringBuilder();
        for (Object page : (List<?>) field(loader(a), "mPages")) {
            for (Object line : (List<?>) field(page, "lines")) {
                sb.append(line);
            }
        }
        // Strips ASCII whitespace and the ideographic space U+3000, so indentation and line breaks
        // added during layout drop out and only the characters are compared; the expected text
        // below gets the same regex.
        return sb.toString().replaceAll("[\\s\u3000]", "");
    }

    @Test
    public void chapterSplitsIntoPagesHoldingItsTextLastPageLeadsOn() throws Exception {
        // Chapter 0's name is both the chapter to open and the title that the first page must
        // start with.
        List<BookChapterDetailBean> cat = catalogue("1001");
        ReadActivity a = start(ReadActivity.class, fromDetail("1001", cat.get(0).getChaptername(), cat));
        waitOpen(a, 0);
        // The expected text is title plus body, because the pages hold the title lines before the
        // body lines.
        String whole = (cat.get(0).getChaptername() + BookRepository.getInstance().getChapterInfo("1001", cat.get(0).getChaptername()))
                .replaceAll("[\\s\u3000]", "");
        assertEquals(whole, paged(a));
        PageLoader loader = loader(a);

        // From the last page of chapter 0, a next-page turn has to cross into chapter 1 and land
        // on its page 0.
        loader.skipToPage(pageCount(a) - 1);
        loader.skipToNextPage();
        waitOpen(a, 1);
        assertEquals(0, pagePos(a));
        View page = a.findViewById(R.id.pageView2);
        // A tap at x=5, the left edge at mid height, turns back one page, so from chapter 1's page
        // 0 it lands on chapter 0's last page.
        touch(page, 5, page.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        waitOpen(a, 0);
        assertEquals(pageCount(a) - 1, pagePos(a));
        // The progress bar is one-based on the chapter index: chapter 0 gives 1, and chapter 1
        // gives 2 in ReaderTest.
        assertEquals(1, ((SeekBar) a.findViewById(R.id.sb_progress)).getProgress());
    }

    @Test
    public void chapterTheServerRefusesShowsErrorThenNextChapterStillOpens() throws Exception {
        login();
        // The first entry carries a chapter id the server has no chapter for; the second is the
        // real chapter at index 1, so a working next chapter exists.
        List<BookChapterDetailBean> cat = new ArrayList<>();
        BookChapterDetailBean missing = new BookChapterDetailBean();
        missing.setChapterid("100199");
        missing.setChaptername("第99章 不存在");
        cat.add(missing);
        cat.add(catalogue("1001").get(1));
        // With a null chapter name, the first catalogue entry is the one opened, here the refused
        // one.
        final ReadActivity a = start(ReadActivity.class, fromDetail("1001", null, cat));
        waitFor("chapterError", () -> loader(a).getPageStatus() == PageLoader.STATUS_ERROR);
        // A refused chapter leaves nothing in BookRepository.
        assertNull(BookRepository.getInstance().getChapterInfo("1001", missing.getChaptername()));
        // With the page in error, the bookmark button refuses with a wait-for-loading toast
        // instead of adding a mark.
        click(a.findViewById(R.id.rl_mark));
        assertEquals("请等待图书加载完成", lastToast());
        // The error on chapter 0 does not block moving on: chapter 1 still opens.
        click(a.findViewById(R.id.tv_next_chapter));
        waitOpen(a, 1);
    }

    @Test
    public void catalogueFromCacheEmptyOrRefused() throws Exception {
        login();
        // Puts two chapters of book 1002 into the cache; the shelf intent below carries no
        // catalogue, so the catalogue fragment has to count what it finds.
        CacheManager.getInstance().addBook("1002", "书1002", "", catalogue("1002").subList(0, 2), null);
        ReadActivity cached = start(ReadActivity.class, fromShelf("1002", null));
        waitOpen(cached, 0);
        // The count shows the two cached chapters, not the longer server catalogue.
        assertEquals("共2章", text(fragment(cached, CatalogueFragment.class).getView(), R.id.tv_chapter));

        // An empty catalogue extra gives STATUS_CATEGORY_EMPTY with no wait, and the bookmark
        // button then shows its no-content toast.
        ReadActivity empty = start(ReadActivity.class, fromDetail("1001", null, new ArrayList<BookChapterDetailBean>()));
        assertEquals(PageLoader.STATUS_CATEGORY_EMPTY, loader(empty).getPageStatus());
        click(empty.findViewById(R.id.rl_mark));
        assertEquals("暂无书籍内容", lastToast());

        // The server refuses the catalogue for book 9999, so the catalogue fragment's PageManager
        // ends on its error page.
        final ReadActivity refused = start(ReadActivity.class, fromShelf("9999", null));
        waitFor("the catalogue's error page", () -> ((PageManager) fragment(refused, CatalogueFragment.class)
                .getView().findViewById(R.id.pm)).isError());
        click(refused.findViewById(R.id.rl_mark));
        assertEquals("书籍目录加载中，请稍后重试", lastToast());
        // a catalogue cached meanwhile is what the error page's retry shows
        CacheManager.getInstance().addBook("9999", "书9999", "", catalogue("1002").subList(0, 2), null);
        PageManager pm = fragment(refused, CatalogueFragment.class).getView().findViewById(R.id.pm);
        // The error page's retry view is found by its tag string.
        click(pm.findViewWithTag("ProgressActivity.TAG_ERROR"));
        // The retry shows content at once, without a wait, because the catalogue is read from the
        // cache just filled.
        assertTrue(pm.isContent());
        // After the retry, DownloadManager holds a task for 9999; the test waits until its state
        // is FINISHED.
        waitFor("the cache", () -> DownloadManager.getInstance().findTask("9999").getState() == DownloadTask.State.FINISHED);
    }
}
