/*
 * Binds BookShelfFragment's view fields from an inflated layout. The constructor finds each id
 * under source, checks its type and assigns it to the field, and unbind sets every field back to
 * null. findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * the wrong type.
 */
package com.solbeno.feimeng.ui.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookShelfFragment_ViewBinding implements Unbinder {
    private BookShelfFragment target;

    @UiThread
    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llNotLogin = Utils.findRequiredViewAsType(source, R.id.ll_not_login, "field 'llNotLogin'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShelfFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding keeps no reference to the fragment
        // afterwards.
        this.target = null;

        target.titleBar = null;
        target.rlMore = null;
        target.rlSearch = null;
        target.ivMore = null;
        target.ivSearch = null;
        target.pageManager = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.llNotLogin = null;
    }
}
