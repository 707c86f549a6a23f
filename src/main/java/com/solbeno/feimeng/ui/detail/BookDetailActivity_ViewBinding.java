/*
 * Fills the view fields of BookDetailActivity from its layout and nulls them on unbind. The
 * constructor does every lookup as soon as it runs, so the layout must already be set when it is
 * called. Each field is matched by id and expected type, and a missing or mismatched view stops
 * binding with an exception. Unbind clears the same fields that the constructor set.
 */
package com.solbeno.feimeng.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;

/**
 * The only state is the target activity, which stays set from construction until the first unbind.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // With no source given, lookups start from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // If any lookup throws, the fields after it stay unset, so the layout must contain every id
    // listed here with the right view type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    // The field tv is bound to the view with id tv.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvCatalogue = Utils.findRequiredViewAsType(source, R.id.tv_catalogue, "field 'tvCatalogue'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.tvAddShelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tvAddShelf'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // The field name differs from its id here: pageManager is found under R.id.pm and must be a
    // PageManager.
    target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    target.rlCatalogue = Utils.findRequiredViewAsType(source, R.id.rl_catalogue, "field 'rlCatalogue'", RelativeLayout.class);
    // The drawer must be a support DrawerLayout, because the lookup checks the view type.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.gridBookView = Utils.findRequiredViewAsType(source, R.id.gridBookView, "field 'gridBookView'", GridBookView.class);
    // tvIntroduction is bound to the view with id etv, which must be an ExpandableTextView from
    // the expandabletextview library.
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.etv, "field 'tvIntroduction'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // Unbinding twice throws, which exposes a duplicate call in the activity's teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a later call sees null and throws, even if the field
    // clearing below fails.
    this.target = null;

    // Any view access after unbind gets null, so late callbacks must check their fields first.
    target.titleBar = null;
    target.ivCover = null;
    target.tvBookName = null;
    target.tvContent = null;
    target.tvStatus = null;
    target.tvFirst = null;
    target.tvSecond = null;
    target.tvThird = null;
    target.tvTime = null;
    target.llRight = null;
    target.tv = null;
    target.tvCatalogue = null;
    target.tvCache = null;
    target.tvRead = null;
    target.tvAddShelf = null;
    target.tvNumber = null;
    target.pageManager = null;
    target.rlCatalogue = null;
    target.drawer = null;
    target.gridBookView = null;
    target.tvIntroduction = null;
  }
}
