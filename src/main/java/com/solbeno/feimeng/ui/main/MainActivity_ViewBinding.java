/*
 * Connects MainActivity's twelve view fields to the layout and releases them again. The
 * one-argument constructor delegates to the two-argument one with the window's decor view as root.
 * That constructor looks up four groups by id, each a RelativeLayout, CheckBox and TextView, and
 * casts them into the target's fields. unbind clears the same twelve fields and can succeed only
 * once per binding.
 */
package com.solbeno.feimeng.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root of the whole window, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not of the given class, naming
        // the field in the message, so the layout must hold all twelve ids.
        target.rlBookStore = Utils.findRequiredViewAsType(source, R.id.rl_bookstore, "field 'rlBookStore'", RelativeLayout.class);
        target.cbBookStore = Utils.findRequiredViewAsType(source, R.id.cb_bookstore, "field 'cbBookStore'", CheckBox.class);
        target.tvBookStore = Utils.findRequiredViewAsType(source, R.id.tv_bookstore, "field 'tvBookStore'", TextView.class);
        target.rlBookShelf = Utils.findRequiredViewAsType(source, R.id.rl_bookshelf, "field 'rlBookShelf'", RelativeLayout.class);
        target.cbBookShelf = Utils.findRequiredViewAsType(source, R.id.cb_bookshelf, "field 'cbBookShelf'", CheckBox.class);
        target.tvBookShelf = Utils.findRequiredViewAsType(source, R.id.tv_bookshelf, "field 'tvBookShelf'", TextView.class);
        target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
        target.cbCategory = Utils.findRequiredViewAsType(source, R.id.cb_category, "field 'cbCategory'", CheckBox.class);
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.rlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
        target.cbMine = Utils.findRequiredViewAsType(source, R.id.cb_mine, "field 'cbMine'", CheckBox.class);
        target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind stops at the check above with an
        // exception.
        this.target = null;

        target.rlBookStore = null;
        target.cbBookStore = null;
        target.tvBookStore = null;
        target.rlBookShelf = null;
        target.cbBookShelf = null;
        target.tvBookShelf = null;
        target.rlCategory = null;
        target.cbCategory = null;
        target.tvCategory = null;
        target.rlMine = null;
        target.cbMine = null;
        target.tvMine = null;
    }
}
