/*
 * Connects DelegateActivity's four view fields to views in its layout, then clears them later. The
 * constructor finds each view by id and checks its type before assigning it. unbind sets the same
 * fields back to null and works only once.
 */
package com.solbeno.feimeng.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

public class DelegateActivity_ViewBinding implements Unbinder {
  private DelegateActivity target;

  @UiThread
  public DelegateActivity_ViewBinding(DelegateActivity target) {
    // With no source view given, the lookup starts from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelegateActivity_ViewBinding(DelegateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named class; the string
    // names the field in that error.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.pm = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pm'", PageManager.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelegateActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that reads these fields gets null, so late callbacks must check
    // them before use.
    target.rlHead = null;
    target.titleBar = null;
    target.pm = null;
    target.tv = null;
  }
}
