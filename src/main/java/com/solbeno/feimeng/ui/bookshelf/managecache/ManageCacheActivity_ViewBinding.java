/*
 * Finds the activity's annotated views by id, assigns them to its fields, and sets those fields
 * back to null on unbind.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

public class ManageCacheActivity_ViewBinding implements Unbinder {
  private ManageCacheActivity target;

  /**
   * Searches the window's decor view, so it only finds the views once the activity's content view
   * has been set.
   */
  @UiThread
  public ManageCacheActivity_ViewBinding(ManageCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageCacheActivity_ViewBinding(ManageCacheActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type,
    // and the field name goes into the message.
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCacheActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the check above catches every later
    // call.
    this.target = null;

    target.pageManager = null;
    target.recyclerView = null;
    target.titleBar = null;
    target.rlBottom = null;
    target.tvDelete = null;
    target.tvCancel = null;
  }
}
