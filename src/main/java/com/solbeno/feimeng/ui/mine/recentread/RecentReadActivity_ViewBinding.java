/*
 * Fills the activity's four annotated view fields by id. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches the given view. Each lookup requires the
 * id to be present with the expected type. unbind nulls those fields and drops the activity, so a
 * second call throws IllegalStateException.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentReadActivity_ViewBinding implements Unbinder {
  private RecentReadActivity target;

  @UiThread
  public RecentReadActivity_ViewBinding(RecentReadActivity target) {
    // Searching the decor view covers the whole window, so views set through the activity's
    // content layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentReadActivity_ViewBinding(RecentReadActivity target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentReadActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.pageManager = null;
    target.recyclerView = null;
    target.titleBar = null;
  }
}
