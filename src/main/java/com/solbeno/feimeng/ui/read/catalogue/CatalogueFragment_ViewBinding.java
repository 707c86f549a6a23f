/*
 * Connects the catalogue fragment's view fields to the views in its layout. The constructor finds
 * each view by id in source and assigns it to the matching field, and it fails if a view is
 * missing or has the wrong type. unbind clears the fields so the fragment no longer holds the
 * views, and it may run only once per binding, since a second call finds target null and throws.
 */
package com.solbeno.feimeng.ui.read.catalogue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;

public class CatalogueFragment_ViewBinding implements Unbinder {
  private CatalogueFragment target;

  @UiThread
  public CatalogueFragment_ViewBinding(CatalogueFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the error message when a view cannot be found or cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llReverse = Utils.findRequiredViewAsType(source, R.id.ll_reverse, "field 'llReverse'", LinearLayout.class);
    target.tvReverse = Utils.findRequiredViewAsType(source, R.id.tv_reverse, "field 'tvReverse'", TextView.class);
    target.ivReverse = Utils.findRequiredViewAsType(source, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.tvChapter = null;
    target.pageManager = null;
    target.recyclerView = null;
    target.llReverse = null;
    target.tvReverse = null;
    target.ivReverse = null;
  }
}
