/*
 * Drives BookDetailActivity as a user would. A test opens it with a book id, waits until its
 * PageManager stops loading, then clicks views and checks texts, started intents, toasts and,
 * through the API, what the server has stored. Before each test an ApiWatch proxy is put in
 * RetrofitManager's service field, so a test can send later calls to a dead port or its own
 * server, and after each test the real service is put back. Tests that log in and change server
 * data, such as recent reads or shelf entries, remove that data again because the server is shared
 * across tests.
 */
package com.solbeno.feimeng.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.ApiService;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BookBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

/** The book detail screen, reached from a store tile, against the stand-in server. */
public class BookDetailTest extends AppTestCase {
    /**
     * Book 1001's chapter titles in reading order: index 0 is the first chapter and index 4 the
     * last, which the drawer test uses for both list orders.
     */
    private static final String[] CHAPTERS = {"第1章 雨夜来客", "第2章 旧信", "第3章 第一次出发", "第4章 灯下",
            "第5章 意外的消息"};
    private ApiWatch api;

    @Before
    public void watchApi() throws Exception {
        api = new ApiWatch();
    }

    @After
    public void restoreApi() throws Exception {
        // Without this, the next test's ApiWatch would read this proxy as its real service, and a
        // down() target would carry over into that test.
        api.restore();
    }

    /** Starts detail the way every list starts it, with the book id. */
    private BookDetailActivity open(String bid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("args_bid", bid);
        // Only the book id is passed; the title, catalogue and everything else come from the
        // server during loading.
        return loaded(start(BookDetailActivity.class, intent));
    }

    private static BookDetailActivity loaded(final BookDetailActivity detail) throws Exception {
        final PageManager pm = detail.findViewById(R.id.pm);
        waitFor("the book", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isLoading turns false on both success and failure, so callers check isContent or
                // isError themselves afterwards.
                return !pm.isLoading();
            }
        });
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(BookDetailActivity detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    private static boolean inside(View view, View group) {
        // The walk climbs parents until it passes the view root, whose parent is not a View, so a
        // view outside group returns false.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static Intent started(BookDetailActivity detail, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void waitForStart(final BookDetailActivity detail) throws Exception {
        waitFor("the reader", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place so that started() can still take and check it.
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
    }

    /** Lets one second pass, drawing frames as a screen would: the drawer slides only as it is drawn. */
    private static void settle(BookDetailActivity detail) {
        View root = detail.getWindow().getDecorView();
        // The bitmap uses the decor view's size, so this must only run after layout has given the
        // view a size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms give one second of looper time, and a draw after each step lets the
        // drawer's slide move on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    @Test
    public void storeTileOpensDetailWithBookAndCatalogue() throws Exception {
        final MainActivity main = start(MainActivity.class);
        waitFor("the 精选 page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View grid = main.findViewById(R.id.gbv_first);
                return grid != null && grid.isShown();
            }
        });
        // The first tile of the first grid; next then checks that MainActivity asked for
        // BookDetailActivity.
        click(main.findViewById(R.id.gbv_first).findViewById(R.id.grid_first));
        BookDetailActivity detail = loaded(next(main, BookDetailActivity.class));
        PageManager pm = detail.findViewById(R.id.pm);
        assertTrue(pm.isContent());
        assertEquals("星砂纪元", text(detail, R.id.tv_book_name));
        assertEquals("墨川", text(detail, R.id.tv_content));
        assertEquals("连载", text(detail, R.id.tv_status));
        assertEquals("1260000字", text(detail, R.id.tv_number));
        assertEquals("少年拾得一粒会发光的星砂，从此踏上寻找失落星图的旅程。", text(detail, R.id.etv));
        assertEquals("热血", text(detail, R.id.tv_first));
        assertEquals("玄幻", text(detail, R.id.tv_second));
        assertEquals("男生", text(detail, R.id.tv_third));
        assertEquals("更新至第5章 意外的消息", text(detail, R.id.tv_catalogue));
        // The expected age is the whole number of days from a fixed epoch-millisecond instant to
        // now; integer division by 86,400,000 drops the part day.
        long days = (System.currentTimeMillis() - 1717245000000L) / 86400000L;
        assertEquals(days + "天之前", text(detail, R.id.tv_time));
        assertEquals("添加书架", text(detail, R.id.tv_add_shelf));
        assertEquals("全本缓存", text(detail, R.id.tv_cache));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.titleBar).findViewById(R.id.rl_right).getVisibility());
        // The catalogue drawer is the fragment placed in R.id.fragment; its header shows the
        // chapter count and the book title.
        View drawer = detail.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        System.out.println("screen: " + screenshot(detail, "detail-1001"));
        assertEquals("共5章", text(drawer, R.id.tv_chapter));
        assertEquals("星砂纪元", text(drawer, R.id.tv_title));
        // the screen's own views come before the drawer and the grid of the same ids
        View grid = detail.findViewById(R.id.gridBookView);
        // findViewById returns the first match in depth-first order, and the drawer and grid reuse
        // these ids, so each lookup is checked to land outside both.
        for (int id : new int[]{R.id.pm, R.id.tv_status, R.id.iv_cover, R.id.tv_content}) {
            View v = detail.findViewById(id);
            assertFalse(inside(v, drawer) || inside(v, grid));
        }
    }

    /** A book whose info comes without its attr shows the label for every other value. */
    @Test
    @SuppressWarnings("unchecked")
    public void bookWithoutAttrIsShownAsPublished() throws Exception {
        // watched is ApiWatch's proxy, so calls made through the new proxy are still recorded, and
        // ApiWatch's restore puts back its own saved service afterwards.
        final ApiService watched = RetrofitManager.getSingleton().getApiService();
        Field service = RetrofitManager.class.getDeclaredField("apiService");
        service.setAccessible(true);
        service.set(RetrofitManager.getSingleton(), Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, (proxy, method, args) -> {
                    // Every call is forwarded; only getBookInfo's Flowable is wrapped so that each
                    // model has its attr cleared before the app sees it.
                    Object reply = method.invoke(watched, args);
                    return !method.getName().equals("getBookInfo") ? reply
                            : ((Flowable<BaseModel<BookBean>>) reply).doOnNext(m -> m.getData().setAttr(null));
                }));
        BookDetailActivity detail = open("1001");
        assertTrue(((PageManager) detail.findViewById(R.id.pm)).isContent());
        assertEquals("出版", text(detail, R.id.tv_third));
    }

    @Test
    public void readOpensReaderAtIntentChapterOrAtRecentRead() throws Exception {
        BookDetailActivity detail = open("1001");
        // No one is logged in yet, so the reader starts on the click itself, with no wait for a
        // recent-read lookup.
        click(detail.findViewById(R.id.tv_read));
        Intent intent = started(detail, ReadActivity.class);
        assertEquals("1001", intent.getStringExtra("args_bid"));
        assertEquals("星砂纪元", intent.getStringExtra("args_name"));
        assertEquals("连载", intent.getStringExtra("args_status"));
        assertTrue(intent.getStringExtra("args_pic").endsWith("img/cover-1001.png"));
        assertEquals("少年拾得一粒会发光的星砂，从此踏上寻找失落星图的旅程。", intent.getStringExtra("args_introduction"));
        // No chapter name is passed, which leaves the choice of starting chapter to the reader.
        assertNull(intent.getStringExtra("args_chapter_name"));
        assertEquals(5, ((List<?>) intent.getSerializableExtra("args_catalogue")).size());

        // Records chapter 100103 as this user's recent read on the server; reopening detail then
        // makes the read button look that record up asynchronously, hence waitForStart.
        LoginBean user = login();
        Map<String, Object> read = new HashMap<>();
        read.put("uid", user.getUid());
        read.put("bid", "1001");
        read.put("chapterid", "100103");
        RetrofitManager.getSingleton().getApiService().userRecentlyReadCreate(read).blockingFirst();
        try {
            detail = open("1001");
            click(detail.findViewById(R.id.tv_read));
            waitForStart(detail);
            assertEquals("第3章 第一次出发", started(detail, ReadActivity.class).getStringExtra("args_chapter_name"));
        } finally {
            // The record is deleted even if an assertion fails, so later tests on the shared
            // server see no recent read.
            RetrofitManager.getSingleton().getApiService().userBooksRecentlyReadDel(user.getUid()).blockingFirst();
        }
    }

    @Test
    public void catalogueDrawerOpensChaptersInBothOrders() throws Exception {
        BookDetailActivity detail = open("1001");
        DrawerLayout drawer = detail.findViewById(R.id.drawer);
        click(detail.findViewById(R.id.rl_catalogue));
        // The drawer moves only as frames are drawn, so without settle isDrawerOpen would still be
        // false.
        settle(detail);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(CHAPTERS[0], started(detail, ReadActivity.class).getStringExtra("args_chapter_name"));

        // Reversing flips the list, so position 0 then holds the last chapter, CHAPTERS[4].
        click(fragment.getView().findViewById(R.id.ll_reverse));
        assertEquals("正序", text(fragment.getView(), R.id.tv_reverse));
        // The reversed list has to be laid out again before position 0's view holder is read.
        settle(detail);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = started(detail, ReadActivity.class);
        assertEquals(CHAPTERS[4], intent.getStringExtra("args_chapter_name"));
        // the reader still gets the catalogue in reading order
        List<?> catalogue = (List<?>) intent.getSerializableExtra("args_catalogue");
        // Even with the list shown reversed, the catalogue passed to the reader still starts at
        // chapter 1.
        assertEquals(CHAPTERS[0], ((BookChapterDetailBean) catalogue.get(0)).getChaptername());

        // With the drawer open, back closes the drawer and leaves the activity running.
        detail.onBackPressed();
        settle(detail);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void addToShelfNeedsLoginThenShelvesTheBook() throws Exception {
        BookDetailActivity detail = open("3005");
        click(detail.findViewById(R.id.tv_add_shelf));
        // The check is made on the click itself with no request, so the toast can be read at once.
        assertEquals("您还没有登陆", lastToast());

        LoginBean user = login();
        detail = open("3005");
        TextView button = detail.findViewById(R.id.tv_add_shelf);
        assertEquals("添加书架", button.getText().toString());
        click(button);
        // Adding is a server call, so the test waits for its toast before checking the button.
        waitForToast("添加成功");
        assertEquals("已在书架", button.getText().toString());
        // The button is disabled after a successful add, so the book cannot be added twice from
        // this screen.
        assertFalse(button.isEnabled());
        Map<String, Object> query = new HashMap<>();
        query.put("uid", user.getUid());
        query.put("notpage", "true");
        String shelfId = null;
        // The whole shelf is listed and the id of the 3005 entry is kept so that the entry can be
        // deleted again.
        for (BookShelfBean b : RetrofitManager.getSingleton().getApiService().bookrackInfoList(query).blockingFirst().getData()) {
            shelfId = "3005".equals(b.getBook_id()) ? b.getId() : shelfId;
        }
        assertNotNull(shelfId);
        Map<String, Object> del = new HashMap<>();
        del.put("id", shelfId);
        RetrofitManager.getSingleton().getApiService().bookrackDel(del).blockingFirst();
    }

    @Test
    public void cacheWholeBookFillsTheRepository() throws Exception {
        BookDetailActivity detail = open("1001");
        click(detail.findViewById(R.id.tv_cache));
        assertEquals("您还没有登陆", lastToast());

        login();
        detail = open("1001");
        final TextView label = detail.findViewById(R.id.tv_cache);
        assertEquals("全本缓存", label.getText().toString());
        // performClick is used without idle so that "缓存开始" can be read before the looper runs any
        // download progress.
        label.performClick();
        assertEquals("缓存开始", label.getText().toString());
        // The download task is registered under the book id before the click returns.
        assertNotNull(DownloadManager.getInstance().findTask("1001"));
        waitFor("the cache to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.getText().toString().equals("缓存完成");
            }
        });
        for (String chapter : CHAPTERS) {
            // Every chapter now has stored content in BookRepository, not just the one the label
            // reports.
            assertFalse(BookRepository.getInstance().getChapterInfo("1001", chapter).isEmpty());
        }
        // A freshly opened detail shows the finished state, so it is read from stored data rather
        // than held by the earlier screen.
        assertEquals("缓存完成", text(open("1001"), R.id.tv_cache));
    }

    @Test
    public void shareToQqAndWeChat() throws Exception {
        BookDetailActivity detail = open("1001");
        View share = detail.findViewById(R.id.titleBar).findViewById(R.id.rl_right);
        click(share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The spy replaces mTencent and still calls through, so verify can capture the Bundle the
        // app hands to shareToQQ.
        Tencent qq = spy(detail, "mTencent");
        click(dialog.findViewById(R.id.ll_qq));
        // Choosing a target dismisses the share dialog.
        assertFalse(dialog.isShowing());
        ArgumentCaptor<Bundle> qqSent = ArgumentCaptor.forClass(Bundle.class);
        verify(qq).shareToQQ(eq(detail), qqSent.capture(), any(IUiListener.class));
        assertEquals("星砂纪元", qqSent.getValue().getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("http://share.example:8101/index.html?bookid=1001", qqSent.getValue().getString(QQShare.SHARE_TO_QQ_TARGET_URL));

        // A thread-safe list, because the app may call sendReq off the test thread; waitFor below
        // polls it.
        final List<Object[]> sent = new CopyOnWriteArrayList<>();
        Field field = BookDetailActivity.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        final IWXAPI wx = (IWXAPI) field.get(detail);
        // The proxy forwards every call to the real IWXAPI and records, for each sendReq, both the
        // request and what sendReq returned.
        field.set(detail, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result = method.invoke(wx, args);
                        if (method.getName().equals("sendReq")) {
                            sent.add(new Object[]{args[0], result});
                        }
                        return result;
                    }
                }));
        click(share);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx));
        waitFor("the WeChat share", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sent.isEmpty();
            }
        });
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0)[0];
        // The real sendReq returned true for this request.
        assertEquals(Boolean.TRUE, sent.get(0)[1]);
        assertEquals(0, req.scene);
        assertEquals("星砂纪元", req.message.title);
        assertEquals("http://share.example:8101/index.html?bookid=1001",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail bytes are present, so the share carries image data.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void similarBookOpensAnotherDetail() throws Exception {
        final BookDetailActivity detail = open("1001");
        final GridBookView grid = detail.findViewById(R.id.gridBookView);
        // The similar-books grid is filled by a later request, so the test waits for it to show
        // after the book has loaded.
        waitFor("similar books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.isShown();
            }
        });
        assertEquals("同类热门推荐", text(grid, R.id.tv_title));
        View second = grid.findViewById(R.id.grid_second);
        assertEquals("九渊焚天录", text(second, R.id.tv_title));
        click(second);
        BookDetailActivity other = loaded(next(detail, BookDetailActivity.class));
        assertEquals("九渊焚天录", text(other, R.id.tv_book_name));
        // The second detail screen opens on top of the first, and the first stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void loadFailureShowsErrorPageWhoseRetryLoads() throws Exception {
        // No book has id 9999, so the server's message becomes the toast and the page shows its
        // error state.
        BookDetailActivity detail = open("9999");
        assertEquals("书籍不存在", lastToast());
        assertTrue(((PageManager) detail.findViewById(R.id.pm)).isError());

        // From here on every API call goes to a port the test expects to refuse connections, which
        // ExceptionHandle reports as a network failure.
        api.down();
        detail = open("1001");
        PageManager pm = detail.findViewById(R.id.pm);
        assertTrue(pm.isError());
        assertEquals("网络连接失败，请检查网络", lastToast());
        api.use(null);
        // The error view is found by its tag; tapping it loads the book again, this time from the
        // restored server.
        click(pm.findViewWithTag("ProgressActivity.TAG_ERROR"));
        loaded(detail);
        assertTrue(pm.isContent());
        assertEquals("星砂纪元", text(detail, R.id.tv_book_name));
    }

    /** A book without chapters: its own stand-in server, where book 3006 has none yet. */
    @Test
    public void emptyCatalogueNeitherReadsNorCaches() throws Exception {
        // A private server, so that taking away a book's chapters cannot affect the server the
        // other tests share.
        StubServer server = StubServer.start(0);
        try {
            setChapters(server, "3006", 0);
            // Only ApiService calls are redirected, and login below then runs against this server
            // too.
            api.use(server.baseUrl());
            login();
            BookDetailActivity detail = open("3006");
            View drawer = detail.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
            assertEquals("共0章", text(drawer, R.id.tv_chapter));
            // The drawer has a PageManager of its own, and with no chapters it shows its empty
            // state.
            assertTrue(((PageManager) drawer.findViewById(R.id.pm)).isEmpty());
            click(detail.findViewById(R.id.tv_read));
            assertEquals("书籍暂无内容", lastToast());
            click(detail.findViewById(R.id.tv_cache));
            assertEquals("书籍暂无内容", lastToast());
            // Neither button started the reader or registered a download task.
            assertNull(shadowOf(detail).getNextStartedActivity());
            assertNull(DownloadManager.getInstance().findTask("3006"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loggedInReadWithoutRecentListToastsAndStays() throws Exception {
        // Logging in before down() lets the login succeed; the read click then needs the
        // recent-read list, and that request fails.
        login();
        BookDetailActivity detail = open("1001");
        api.down();
        click(detail.findViewById(R.id.tv_read));
        waitForToast("获取书籍阅读记录失败,请稍后重试");
        // When the lookup fails the reader is not started; the screen shows the toast and stays.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }


    /**
     * Records the app's API calls (name and arguments) and can send them to another server (a
     * closed port stands for a lost network); the app's own service is put back by restore().
     */
    public static class ApiWatch implements InvocationHandler {
        /**
         * Each entry is the method name followed by its arguments as Arrays.toString gives them,
         * for example getBookInfo[{...}].
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();
        private final Field field;
        private final ApiService real;
        /**
         * volatile because tests set it on their own thread while the app may call the service
         * from other threads.
         */
        private volatile ApiService target;

        public ApiWatch() throws Exception {
            field = RetrofitManager.class.getDeclaredField("apiService");
            field.setAccessible(true);
            // real is whatever service the singleton holds when the watch is built, and restore()
            // puts exactly that back.
            real = (ApiService) field.get(RetrofitManager.getSingleton());
            target = real;
            field.set(RetrofitManager.getSingleton(), Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class[]{ApiService.class}, this));
        }

        /** Sends later calls to baseUrl; null: back to the stand-in server. */
        public void use(String baseUrl) {
            // Any other address gets a Retrofit built only with the Gson and RxJava2 factories.
            target = baseUrl == null ? real : new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
        }

        public void down() {
            use("http://127.0.0.1:1/");
        }

        public void restore() throws Exception {
            field.set(RetrofitManager.getSingleton(), real);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // A method with no parameters gets null args, which is recorded as the bare name.
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping lets the app's subscribers see the service's own exception rather
                // than the reflection wrapper.
                throw e.getCause();
            }
        }
    }

    /** The first view of class cls in a depth-first walk from root. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, Class<V> cls) {
        // root itself is tested first, then its children from left to right, in depth-first order;
        // null if no view matches.
        if (cls.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
