/*
 * Binds BookDetailCatalogueFragment's view fields from a root view that the caller passes in, and
 * clears them on unbind. Only the two-argument constructor exists, because a fragment has no
 * window to search, so the caller must pass the inflated layout. Each lookup checks the id and the
 * view type and throws on a mismatch. Unbind nulls the same eight fields and fails if called a
 * second time.
 */
package com.solbeno.feimeng.ui.detail;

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

public class BookDetailCatalogueFragment_ViewBinding implements Unbinder {
  private BookDetailCatalogueFragment target;

  @UiThread
  public BookDetailCatalogueFragment_ViewBinding(BookDetailCatalogueFragment target, View source) {
    this.target = target;

    // pageManager comes from the id pm. The fragment's initView calls showLoading on it, so this
    // binding must happen first.
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
    target.llReverse = Utils.findRequiredViewAsType(source, R.id.ll_reverse, "field 'llReverse'", LinearLayout.class);
    target.tvReverse = Utils.findRequiredViewAsType(source, R.id.tv_reverse, "field 'tvReverse'", TextView.class);
    target.ivReverse = Utils.findRequiredViewAsType(source, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailCatalogueFragment target = this.target;
    // A repeated unbind throws, which exposes a duplicate call in the fragment's teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these views, for example a late catalogue callback,
    // would dereference null.
    target.pageManager = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvChapter = null;
    target.llReverse = null;
    target.tvReverse = null;
    target.ivReverse = null;
  }
}
