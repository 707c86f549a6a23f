/*
 * Wires BaseLazyListFragment's list, refresh layout and page manager to the views with ids
 * recyclerView, smartRefresh and pm under a root view, and clears those fields in unbind.
 */
package com.solbeno.feimeng.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseLazyListFragment_ViewBinding implements Unbinder {
    private BaseLazyListFragment target;

    @UiThread
    public BaseLazyListFragment_ViewBinding(BaseLazyListFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, so every layout
        // used with BaseLazyListFragment needs all three views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLazyListFragment target = this.target;
        // A second unbind throws here, which is why ZBaseFragment nulls its unbinder after one
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.pageManager = null;
    }
}
