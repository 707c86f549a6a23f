/*
 * Connects BaseBookRankActivity's annotated view fields to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's whole decor view, and the
 * two-argument one searches a given root. Every lookup is required, so a layout missing one of
 * these ids fails at bind time instead of leaving a null field.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.TitleBar;

public class BaseBookRankActivity_ViewBinding implements Unbinder {
  private BaseBookRankActivity target;

  @UiThread
  public BaseBookRankActivity_ViewBinding(BaseBookRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBookRankActivity_ViewBinding(BaseBookRankActivity target, View source) {
    this.target = target;

    // If the view is missing or has the wrong type, the description string names the field in the
    // exception message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'tvFemale'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.rlMale = Utils.findRequiredViewAsType(source, R.id.rl_male, "field 'rlMale'", RelativeLayout.class);
    target.rlFemale = Utils.findRequiredViewAsType(source, R.id.rl_female, "field 'rlFemale'", RelativeLayout.class);
    target.rlPublish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    // The indicator anchors are bound as plain Views with no type check.
    target.viewIndicatorMale = Utils.findRequiredView(source, R.id.view_indicator_male, "field 'viewIndicatorMale'");
    target.viewIndicatorFemale = Utils.findRequiredView(source, R.id.view_indicator_female, "field 'viewIndicatorFemale'");
    target.viewIndicatorPublish = Utils.findRequiredView(source, R.id.view_indicator_publish, "field 'viewIndicatorPublish'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBookRankActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the activity no longer holds the views after unbinding.
    target.titleBar = null;
    target.rlHead = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.tvPublish = null;
    target.rlMale = null;
    target.rlFemale = null;
    target.rlPublish = null;
    target.viewIndicatorMale = null;
    target.viewIndicatorFemale = null;
    target.viewIndicatorPublish = null;
    target.viewPager = null;
  }
}
