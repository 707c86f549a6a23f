/*
 * Connects StoreChoiceFragment's view fields to the views of its inflated layout. The constructor
 * looks up each layout id in the source view, checks that the view is present and of the field's
 * type, and assigns it to the matching fragment field. unbind reverses this by setting every one
 * of those fields back to null and can run only once per binding. The fragment's listeners and
 * callbacks dereference these fields, so they are valid only between construction and unbind.
 */
package com.solbeno.feimeng.ui.bookstore.choise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.BannerView;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreChoiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private StoreChoiceFragment target;

  @UiThread
  public StoreChoiceFragment_ViewBinding(StoreChoiceFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The quoted field
    // name in the message identifies which binding failed.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.gridFirst = Utils.findRequiredViewAsType(source, R.id.gbv_first, "field 'gridFirst'", GridBookView.class);
    target.gridSecond = Utils.findRequiredViewAsType(source, R.id.gbv_second, "field 'gridSecond'", GridBookView.class);
    target.hvFirst = Utils.findRequiredViewAsType(source, R.id.hv_first, "field 'hvFirst'", HVBookView.class);
    target.hvSecond = Utils.findRequiredViewAsType(source, R.id.hv_second, "field 'hvSecond'", HVBookView.class);
    target.vbFirst = Utils.findRequiredViewAsType(source, R.id.vb_first, "field 'vbFirst'", VerticalBookView.class);
    target.rlRecent = Utils.findRequiredViewAsType(source, R.id.rl_recent_read, "field 'rlRecent'", RelativeLayout.class);
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
    target.llNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNew'", LinearLayout.class);
    target.tvRecentReadContent = Utils.findRequiredViewAsType(source, R.id.tv_recent_read_content, "field 'tvRecentReadContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreChoiceFragment target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call hits the
    // check above.
    this.target = null;

    // Clearing each field drops the fragment's references to the view hierarchy, so a view reached
    // after unbind is null.
    target.smartRefreshLayout = null;
    target.pageManager = null;
    target.bannerView = null;
    target.gridFirst = null;
    target.gridSecond = null;
    target.hvFirst = null;
    target.hvSecond = null;
    target.vbFirst = null;
    target.rlRecent = null;
    target.llRank = null;
    target.llCategory = null;
    target.llFinish = null;
    target.llNew = null;
    target.tvRecentReadContent = null;
  }
}
