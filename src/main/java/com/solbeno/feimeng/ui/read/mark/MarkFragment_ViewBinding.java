/*
 * Fills MarkFragment's page manager, refresh layout and list fields by id from a given root view,
 * and clears them on unbind, which may run only once.
 */
package com.solbeno.feimeng.ui.read.mark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MarkFragment_ViewBinding implements Unbinder {
    private MarkFragment target;

    /**
     * The caller passes the view to search. Each lookup throws when an id is missing or the view
     * has another class.
     */
    @UiThread
    public MarkFragment_ViewBinding(MarkFragment target, View source) {
        this.target = target;

        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding its views after unbinding.
        target.pageManager = null;
        target.smartRefreshLayout = null;
        target.recyclerView = null;
    }
}
