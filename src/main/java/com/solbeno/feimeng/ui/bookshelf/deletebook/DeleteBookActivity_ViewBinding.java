/*
 * Fills DeleteBookActivity's five view fields by looking up required views by id under a root
 * view, which defaults to the activity window's decor view. unbind clears the same fields and can
 * run only once per binding.
 */
package com.solbeno.feimeng.ui.bookshelf.deletebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

public class DeleteBookActivity_ViewBinding implements Unbinder {
    private DeleteBookActivity target;

    @UiThread
    public DeleteBookActivity_ViewBinding(DeleteBookActivity target) {
        // With no root given, lookups search the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeleteBookActivity_ViewBinding(DeleteBookActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name goes
        // into that error message.
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteBookActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageManager = null;
        target.recyclerView = null;
        target.titleBar = null;
        target.tvDelete = null;
        target.tvCancel = null;
    }
}
