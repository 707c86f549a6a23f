/*
 * Connects the fragment's annotated view fields to views looked up by id in its layout, and clears
 * them on unbind so the fragment holds no views afterwards.
 */
package com.solbeno.feimeng.ui.bookstore.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.BannerView;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StorePublishFragment_ViewBinding implements Unbinder {
  private StorePublishFragment target;

  /**
   * Runs on the UI thread with the inflated root view. Each lookup throws if an id is missing or
   * its view has a different type, and the message names the field.
   */
  @UiThread
  public StorePublishFragment_ViewBinding(StorePublishFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.gridFirst = Utils.findRequiredViewAsType(source, R.id.gbv_first, "field 'gridFirst'", GridBookView.class);
    target.gridSecond = Utils.findRequiredViewAsType(source, R.id.gbv_second, "field 'gridSecond'", GridBookView.class);
    target.hvFirst = Utils.findRequiredViewAsType(source, R.id.hv_first, "field 'hvFirst'", HVBookView.class);
    target.vbFirst = Utils.findRequiredViewAsType(source, R.id.vb_first, "field 'vbFirst'", VerticalBookView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePublishFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs after unbind must not
    // touch them.
    target.smartRefreshLayout = null;
    target.pageManager = null;
    target.bannerView = null;
    target.gridFirst = null;
    target.gridSecond = null;
    target.hvFirst = null;
    target.vbFirst = null;
  }
}
