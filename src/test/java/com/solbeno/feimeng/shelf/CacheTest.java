/*
 * Drives the offline-cache flows through the app's activities: caching a whole book from its
 * detail screen, queueing a book from the reader, managing cached books, and reading a cached book
 * while the server cannot be reached. A local socket server sends response headers and then one
 * space per second, so downloads stay in the loading state while queue rules are checked.
 * backOnline cancels all downloads after each test and closes that server if the test started it.
 * Helpers fetch catalogues with blocking API calls, collect row status labels, and read the
 * reader's current page through reflection on PageLoader's private fields.
 */
package com.solbeno.feimeng.shelf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.ui.bookshelf.managecache.ManageCacheActivity;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.page.PageLoader;
import com.solbeno.feimeng.widgets.page.PageView2;

import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.solbeno.feimeng.shelf.ShelfTest.confirm;
import static com.solbeno.feimeng.shelf.ShelfTest.menu;
import static com.solbeno.feimeng.shelf.ShelfTest.rows;
import static com.solbeno.feimeng.shelf.ShelfTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline cache: 全本缓存 on the detail screen, the reader's rl_cache, 缓存管理 from the shelf
 * with its queue rules, and a cached book read with the server unreachable.
 */
public class CacheTest extends AppTestCase {
    /**
     * Holds every socket the silent server accepted, so cutSilentServer can break them all. It is
     * a CopyOnWriteArrayList because the accept thread adds to it while the test thread iterates
     * over it.
     */
    private final List<Socket> held = new CopyOnWriteArrayList<>();
    /**
     * Stays null until silentServer runs, which is why backOnline checks it before closing.
     */
    private ServerSocket silent;

    /** A base URL whose answers never end (a space a second), so downloads stay loading. */
    String silentServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the returned URL. The
        // socket listens on loopback only, with a backlog of 50.
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The accept loop runs on its own thread, so silentServer can return the URL at once.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // accept blocks here. Once silent.close() runs it throws an IOException,
                        // which the outer catch takes, and the loop ends.
                        final Socket s = silent.accept();
                        held.add(s);
                        // Each connection gets its own writer thread, so several downloads can
                        // stall together; the queue test keeps three loading at once.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The announced length of 100000 bytes is far more than the
                                    // trickle can deliver during a test, so the client keeps
                                    // waiting for body bytes and never finishes.
                                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                                    while (true) {
                                        // Once the socket is closed this write throws, and the
                                        // catch ends the writer thread.
                                        s.getOutputStream().write(' ');
                                        s.getOutputStream().flush();
                                        Thread.sleep(1000);
                                    }
                                } catch (Exception ignored) {
                                    // cut
                                }
                            }
                        }).start();
                    }
                } catch (IOException ignored) {
                    // closed
                }
            }
        });
        // A daemon thread, so an accept that is still blocked cannot keep the JVM running after
        // the tests.
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + silent.getLocalPort() + "/";
    }

    /**
     * Closing the listener refuses new connections, and closing the held sockets breaks the
     * downloads in flight. The queue test uses this to stand for a lost network.
     */
    void cutSilentServer() throws IOException {
        silent.close();
        for (Socket s : held) {
            s.close();
        }
    }

    /**
     * Runs after each test. It cancels all downloads first, then closes the silent server only
     * when the test created one.
     */
    @After
    public void backOnline() throws Exception {
        DownloadManager.getInstance().cancelAll();
        if (silent != null) {
            cutSilentServer();
        }
    }

    static List<BookChapterDetailBean> catalogue(String bid) {
        // Blocks on the first response from whatever base URL is current. This is why the queue
        // test fetches its catalogues before pointAt switches to the silent server.
        return RetrofitManager.getSingleton().getApiService().getBooksChapterList(bid, "true").blockingFirst().getData();
    }

    /**
     * Gives the status labels in row order. rows only returns positions that have a view after
     * layout.
     */
    static List<String> statuses(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (View row : rows(rv)) {
            list.add(text(row, R.id.tv_status));
        }
        return list;
    }

    static PageLoader loader(ReadActivity a) {
        return ((PageView2) a.findViewById(R.id.pageView2)).getPageLoader(null, 0);
    }

    /**
     * Polls until the loader reports an open chapter at this zero-based position. For example, 5
     * is the sixth chapter, the same one chapters.get(5) names in the reader test.
     */
    static void waitOpen(final ReadActivity a, final int chapter) throws Exception {
        waitFor("chapter " + chapter + " open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loader(a).isChapterOpen() && loader(a).getChapterPos() == chapter;
            }
        });
    }

    /** The lines of the page the reader shows. */
    static String pageText(ReadActivity a) throws Exception {
        PageLoader loader = loader(a);
        // mPages and mPagePos are private, so reflection reads the current page. Its private lines
        // field is then joined with newlines removed, so callers can search the page with contains
        // across line breaks.
        Field pages = PageLoader.class.getDeclaredField("mPages");
        pages.setAccessible(true);
        Field pos = PageLoader.class.getDeclaredField("mPagePos");
        pos.setAccessible(true);
        Object page = ((List<?>) pages.get(loader)).get((Integer) pos.get(loader));
        Field lines = page.getClass().getDeclaredField("lines");
        lines.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object line : (List<?>) lines.get(page)) {
            sb.append(((String) line).replace("\n", ""));
        }
        return sb.toString();
    }

    @Test
    public void manageCacheShowsAndDeletesABookCachedFromItsDetail() throws Exception {
        // Caches book 1001 from its detail screen, checks the book's row in the cache manager,
        // then deletes it there and verifies that every trace is gone.
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        final BookDetailActivity detail = start(BookDetailActivity.class, intent.putExtra("args_bid", "1001"));
        final TextView label = detail.findViewById(R.id.tv_cache);
        waitFor("the detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((PageManager) detail.findViewById(R.id.pm)).isContent();
            }
        });
        // Tapping tv_cache starts caching the whole book, and the wait ends when the same label
        // reads 缓存完成.
        click(label);
        waitFor("缓存完成", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.getText().toString().equals("缓存完成");
            }
        });
        // The catalogue is fetched here only to get the first chapter's name for the final
        // repository check.
        List<BookChapterDetailBean> chapters = catalogue("1001");

        MainActivity main = ShelfTest.showShelf(start(MainActivity.class));
        menu(R.id.rl_cache);
        ManageCacheActivity manage = next(main, ManageCacheActivity.class);
        RecyclerView rv = manage.findViewById(R.id.recyclerView);
        View row = rows(rv).get(0);
        assertEquals("星砂纪元", text(row, R.id.tv_title));
        assertEquals("缓存已完成", text(row, R.id.tv_status));
        // A progress of 5 with a max of 5 means that every chapter counted is cached.
        assertEquals(5, ((ProgressBar) row.findViewById(R.id.pb)).getProgress());
        assertEquals(5, ((ProgressBar) row.findViewById(R.id.pb)).getMax());

        // rl_right switches the screen to edit mode, where it reads 全选. rl_check then selects the
        // first row.
        click(manage.findViewById(R.id.rl_right));
        assertEquals("全选", ((TextView) manage.findViewById(R.id.tv_right)).getText().toString());
        click(rows(rv).get(0).findViewById(R.id.rl_check));
        // the disk cache is deleted off the main thread
        final List<Boolean> onMain = new CopyOnWriteArrayList<>();
        // The spy calls the real deleteBook("1001"), but first records whether that call ran on
        // the main looper.
        CacheManager cache = Mockito.spy(CacheManager.getInstance());
        Mockito.doAnswer(new Answer<Object>() {
            @Override
            public Object answer(InvocationOnMock call) throws Throwable {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                return call.callRealMethod();
            }
        }).when(cache).deleteBook("1001");
        // The spy takes over the static sInstance field, so CacheManager.getInstance() returns it.
        // This must happen before tv_delete is tapped, or the delete would bypass the spy.
        Field instance = CacheManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, cache);
        click(manage.findViewById(R.id.tv_delete));
        confirm("确认要删除所选的书籍?");
        waitForToast("删除成功");
        // This expects exactly one call, and that call ran off the main thread.
        assertEquals(Arrays.asList(false), onMain);
        assertTrue(((PageManager) manage.findViewById(R.id.pm)).isEmpty());
        assertNull(DownloadManager.getInstance().findTask("1001"));
        assertFalse(CacheManager.getInstance().containsBook("1001"));
        assertFalse(BookRepository.getInstance().hasChapter("1001", chapters.get(0).getChaptername()));
    }

    @Test
    public void readerCachesTheBookWhoseLastChapterThenOpensOffline() throws Exception {
        // Opens shelved book 1002 in the reader and caches it from rl_cache. It then reopens the
        // book at its last chapter with the server unreachable, and checks that an uncached book
        // refuses to cache.
        login();
        ShelfTest.shelve("1002");
        MainActivity main = ShelfTest.showShelf(start(MainActivity.class));
        click(ShelfTest.rows().get(0));
        ReadActivity reader = next(main, ReadActivity.class);
        waitOpen(reader, 0);
        List<BookChapterDetailBean> chapters = catalogue("1002");
        String last = chapters.get(5).getChaptername();
        // Before caching, the last chapter is not stored, so finding it later proves that the
        // cache fetched it.
        assertFalse(BookRepository.getInstance().hasChapter("1002", last));
        click(reader.findViewById(R.id.rl_cache));
        assertEquals("已加入缓存队列", lastToast());
        waitFor("the cache", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findTask is not null here, because the rl_cache tap has just queued the task.
                return DownloadManager.getInstance().findTask("1002").getState() == DownloadTask.State.FINISHED;
            }
        });

        // read on to the last chapter elsewhere; the shelf now opens the reader there
        ShelfTest.readAt("1002", "100206");
        // Leaving the shelf tab and coming back reloads the shelf, so the row picks up the new
        // reading position.
        tab(main, R.id.rl_bookstore);
        ShelfTest.showShelf(main);
        click(ShelfTest.rows().get(0));
        // The reader is not launched yet. Its intent is captured so it can be started later, after
        // the server is cut off.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("100206", intent.getStringExtra("args_at_present"));

        // From here on, API calls go to a closed port, so only cached data can fill the reader.
        pointAt(closedPort());
        ReadActivity offline = start(ReadActivity.class, intent);
        waitOpen(offline, 5);
        assertEquals(PageLoader.STATUS_FINISH, loader(offline).getPageStatus());
        String text = BookRepository.getInstance().getChapterInfo("1002", last);
        // Takes the first non-blank line of the stored chapter. Its first 8 characters must then
        // appear on the displayed page; substring throws if that line is shorter than 8.
        String firstLine = text.trim().split("\n")[0].trim();
        // The page text is the failure message, so a failing assertion shows what the reader
        // displayed.
        assertTrue(pageText(offline), pageText(offline).contains(last));
        assertTrue(pageText(offline), pageText(offline).contains(firstLine.substring(0, 8)));

        // a book never cached has no catalogue offline, so rl_cache refuses
        ReadActivity uncached = start(ReadActivity.class, new Intent(intent).putExtra("args_bid", "1003"));
        click(uncached.findViewById(R.id.rl_cache));
        assertEquals("书籍目录加载中，请稍后重试", lastToast());
        assertNull(DownloadManager.getInstance().findTask("1003"));
    }

    /** Three load at once; pausing starts the next; a resume past three is refused; a lost
     * network pauses what loads. Each row shows its own task's state. */
    @Test
    public void queueLoadsThreeAtOncePausesAndResumesOnTheRows() throws Exception {
        // Catalogues are fetched while the real server still answers. The API is then pointed at
        // the silent server, so chapter downloads start but never finish.
        String[] bids = {"1001", "1002", "1003", "1004"};
        List<List<BookChapterDetailBean>> catalogues = new ArrayList<>();
        for (String bid : bids) {
            catalogues.add(catalogue(bid));
        }
        pointAt(silentServer());
        for (int i = 0; i < bids.length; i++) {
            // Books are added in the order 1001 to 1004. That order sets the row order: the first
            // three start loading and the fourth waits.
            CacheManager.getInstance().addBook(bids[i], "书" + bids[i], "", catalogues.get(i), null);
        }
        ManageCacheActivity manage = start(ManageCacheActivity.class);
        RecyclerView rv = manage.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("缓存中", "缓存中", "缓存中", "等待缓存"), statuses(rv));

        // Pausing row 0 frees a slot, so the waiting fourth row starts.
        click(rows(rv).get(0).findViewById(R.id.iv_status));
        assertEquals(Arrays.asList("已暂停", "缓存中", "缓存中", "缓存中"), statuses(rv));
        // Resuming row 0 while three rows are loading is refused with a toast, and every row keeps
        // its state.
        click(rows(rv).get(0).findViewById(R.id.iv_status));
        assertEquals("最多同时下载3个任务", lastToast());
        assertEquals(Arrays.asList("已暂停", "缓存中", "缓存中", "缓存中"), statuses(rv));
        // Pausing row 1 frees a slot, which the resumed row 0 then takes.
        click(rows(rv).get(1).findViewById(R.id.iv_status));
        click(rows(rv).get(0).findViewById(R.id.iv_status));
        assertEquals(Arrays.asList("缓存中", "已暂停", "缓存中", "缓存中"), statuses(rv));

        // Breaking the streams pauses the three loading tasks. The poll waits until all four rows
        // read as paused.
        cutSilentServer();
        waitFor("all paused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return statuses(rv).equals(Arrays.asList("已暂停", "已暂停", "已暂停", "已暂停"));
            }
        });
        // edit mode shows the checkboxes in place of the pause/resume buttons
        click(manage.findViewById(R.id.rl_right));
        for (View row : rows(rv)) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_check).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.iv_status).getVisibility());
        }
    }

    /** The shelf's error path: an unreachable server shows the shelf's error page; tapping it retries. */
    @Test
    public void shelfUnreachableShowsTheErrorPageWhoseTapReloads() throws Exception {
        // Opens the shelf while the API points at a closed port, so the error page shows. The
        // server is then restored before the error view is tapped.
        login();
        ShelfTest.shelve("1001");
        pointAt(closedPort());
        ShelfTest.showShelf(start(MainActivity.class));
        final PageManager pm = ShelfTest.shelf(R.id.pm);
        assertTrue(pm.isError());
        pointBack();
        click(pm.findViewWithTag("ProgressActivity.TAG_ERROR"));
        waitFor("the shelf", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pm.isContent();
            }
        });
        assertEquals("星砂纪元", text(ShelfTest.rows().get(0), R.id.tv_title));
    }
}
