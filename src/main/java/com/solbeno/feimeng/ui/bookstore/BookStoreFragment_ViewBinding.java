/*
 * Connects BookStoreFragment to its layout. The constructor finds each view by id in the given
 * root and stores it in the matching fragment field, and unbind sets those fields back to null.
 * The binding holds the fragment until unbind, which can run only once.
 */
package com.solbeno.feimeng.ui.bookstore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;

public class BookStoreFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private BookStoreFragment target;

  @UiThread
  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source, naming the field in the message;
    // the AsType variant also throws if the view is not of the given class.
    target.viewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'viewIndicator'");
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    target.rlChoice = Utils.findRequiredViewAsType(source, R.id.rl_choice, "field 'rlChoice'", RelativeLayout.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.rlMale = Utils.findRequiredViewAsType(source, R.id.rl_male, "field 'rlMale'", RelativeLayout.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.rlFemale = Utils.findRequiredViewAsType(source, R.id.rl_female, "field 'rlFemale'", RelativeLayout.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the null check instead of running twice.
    this.target = null;

    // Nulling the fields releases the views while the fragment object itself can live on.
    target.viewIndicator = null;
    target.rlHead = null;
    target.rlTitle = null;
    target.llSearch = null;
    target.tvChoice = null;
    target.rlChoice = null;
    target.tvMale = null;
    target.rlMale = null;
    target.tvFemale = null;
    target.rlFemale = null;
    target.tvPublish = null;
    target.rlPublish = null;
    target.viewPager = null;
  }
}
