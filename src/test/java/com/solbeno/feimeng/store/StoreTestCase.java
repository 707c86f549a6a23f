package com.solbeno.feimeng.store;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;

import org.junit.After;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the store tests: time-advancing waits, list rows, and a stand-in server of the test's own. */
abstract class StoreTestCase extends AppTestCase {
    private StubServer own;

    /** Like waitFor, but lets the main looper's clock run, so animations and frames happen. */
    static void settle(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls up for the next page once the layout is idle; false when it is at the last page. */
    static boolean loadMore(final SmartRefreshLayout layout) throws Exception {
        settle("the list to be idle", idleLayout(layout));
        return layout.autoLoadMore();
    }

    static boolean refresh(final SmartRefreshLayout layout) throws Exception {
        settle("the list to be idle", idleLayout(layout));
        return layout.autoRefresh();
    }

    private static Callable<Boolean> idleLayout(final SmartRefreshLayout layout) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.getState() == RefreshState.None;
            }
        };
    }

    static List<?> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    static Callable<Boolean> rowCount(final RecyclerView rv, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(rv).size() == n && rv.getChildCount() > 0;
            }
        };
    }

    static Callable<Boolean> state(final PageManager pm, final String state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pm.getState().equals(state);
            }
        };
    }

    /** tv_title of the bound rows on screen, in order. */
    static List<String> shownTitles(RecyclerView rv) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(text(rv.getChildAt(i), R.id.tv_title));
        }
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The overlay view PageManager shows for error/empty (the child with that tag). */
    static View overlay(PageManager pm, String tag) {
        return pm.findViewWithTag("ProgressActivity." + tag);
    }

    /** Points the app at a stand-in server of the test's own, and returns the seed it serves from. */
    JsonObject ownServer() throws Exception {
        own = StubServer.start(0);
        pointAt(own.baseUrl());
        return (JsonObject) field(field(own, "catalog"), "seed");
    }

    @After
    public void stopOwnServer() {
        if (own != null) {
            own.stop();
        }
    }
}
