/*
 * Looks up ten views of a BookCategoryFragment by id into its @BindView fields, and clears them in
 * unbind. Every lookup throws IllegalStateException if its id is missing or the view has the wrong
 * class, so the layout must contain all ten. unbind may run once; a second call throws because
 * target is already null.
 */
package com.solbeno.feimeng.ui.bookcategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;

public class BookCategoryFragment_ViewBinding implements Unbinder {
  private BookCategoryFragment target;

  @UiThread
  public BookCategoryFragment_ViewBinding(BookCategoryFragment target, View source) {
    this.target = target;

    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    // Uses findRequiredView with no cast, since this field is typed View.
    target.viewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'viewIndicator'");
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.rlMale = Utils.findRequiredViewAsType(source, R.id.rl_male, "field 'rlMale'", RelativeLayout.class);
    target.rlFemale = Utils.findRequiredViewAsType(source, R.id.rl_female, "field 'rlFemale'", RelativeLayout.class);
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHead = null;
    target.viewIndicator = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.tvPublish = null;
    target.rlMale = null;
    target.rlFemale = null;
    target.rlPublish = null;
    target.viewPager = null;
    target.rlSearch = null;
  }
}
