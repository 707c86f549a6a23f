package com.solbeno.feimeng;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.LoginBean;
import com.solbeno.feimeng.manager.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: one stand-in server per JVM (the app's base URL points at
 * it), the app's static singletons cleared between tests, and helpers to run the main looper
 * until a background call has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded user of stubs/server/resources/stubserver/seed.json. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    private static final String[] SINGLETONS = {
            "ui.bookstore.choise.StoreChoiceFragment", "ui.bookstore.female.StoreFemaleFragment",
            "ui.bookstore.publish.StorePublishFragment", "ui.bookstore.BookStoreFragment",
            "ui.bookstore.male.StoreMaleFragment", "ui.bookcategory.BookCategoryFragment",
            "ui.bookshelf.BookShelfFragment", "ui.mine.MineFragment", "ui.read.manager.BookRepository",
            "ui.read.manager.ReadSettingManager", "manager.BookShelfManager", "manager.LoginManager",
            "manager.CacheManager", "manager.DownloadManager", "manager.AppNightManager",
            "utils.SharedPreUtils", "utils.GlideCacheUtil", "utils.HandlerExceptionUtil",
            "utils.image.GlideImage", "utils.image.ImageUtils", "utils.toast.ToastUtil",
            "ad.TTAdManagerHolder", "ad.ExecuteTaskManager"};

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /** The shared stand-in server's base URL while a test points the app elsewhere. */
    private static String served;
    /** The stand-in server of this JVM, for tests that check what it stored. */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("feimeng.base_url") == null) {
                server = StubServer.start(0);
                System.setProperty("feimeng.base_url", server.baseUrl());
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    @Override
                    public void run() {
                        server.stop();
                    }
                });
            }
        }
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** Destroys what the test started, then clears the app's static state for the next test. */
    @After
    public void clearStatics() throws Exception {
        pointBack();
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test itself
            }
        }
        idle();
        clearSingletons();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Glide.tearDown();
    }

    /** Clears the app's static singletons, as a restart of the process would. */
    protected static void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName("com.solbeno.feimeng." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Points the app's API at another base URL; RetrofitManager is built anew on its next use. */
    protected static void pointAt(String baseUrl) throws Exception {
        if (served == null) {
            served = System.getProperty("feimeng.base_url");
        }
        System.setProperty("feimeng.base_url", baseUrl);
        Field f = RetrofitManager.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Points the app back at the shared stand-in server; done after each test. */
    protected static void pointBack() throws Exception {
        if (served != null) {
            pointAt(served);
            served = null;
        }
    }

    /** A base URL where nothing listens. */
    protected static String closedPort() throws IOException {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        return "http://127.0.0.1:" + s.getLocalPort() + "/";
    }

    /** Starts an activity the way Android does, with the given intent, through onResume. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the activity that {@code from} asked for last, which must be of class cls. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (background calls answer on the main thread). */
    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) throws Exception {
        try {
            waitFor("toast " + text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(lastToast());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", last toast: " + lastToast());
        }
    }

    /** Text of the latest toast (MToast puts it in the tv_text of its own view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view != null) {
            TextView tv = view.findViewById(R.id.tv_text);
            return tv == null ? null : tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps one of MainActivity's bottom tabs, which take one tap per 500 ms (throttleFirst). */
    protected static void tab(Activity main, int id) throws InterruptedException {
        Thread.sleep(550);
        click(main.findViewById(id));
    }

    /** Drags a finger right to left across v, as a swipe to the next page. */
    protected static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, v.getWidth() * (0.9f - 0.08f * i), v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Sets how many chapters book bid has on a test's own stand-in server. */
    protected static void setChapters(StubServer s, String bid, int n) throws Exception {
        Object book = ((Map<?, ?>) field(field(s, "catalog"), "books")).get(bid);
        Field chapters = book.getClass().getDeclaredField("chapters");
        chapters.setAccessible(true);
        chapters.setInt(book, n);
    }

    /** Puts a Mockito spy of owner's field in its place, so a test can see what the app hands it. */
    protected static <T> T spy(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T spy = (T) Mockito.spy(f.get(owner));
        f.set(owner, spy);
        return spy;
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** Logs the seeded user in through the app's own API and LoginManager, as LoginActivity does. */
    protected static LoginBean login() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", PHONE);
        map.put("password", PASSWORD);
        LoginBean bean = RetrofitManager.getSingleton().getApiService().login(map).blockingFirst().getData();
        LoginManager.getInstance().setLoginInfo(bean);
        LoginManager.getInstance().saveLoginInfo();
        return bean;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
