/*
 * Connects the help and feedback activity's five view fields to views in its layout, and clears
 * them again. The one-argument constructor searches the window's decor view; the two-argument
 * constructor searches any given root.
 */
package com.solbeno.feimeng.ui.mine.helpandfeedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.TitleBar;

public class HelpFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, so a second unbind throws.
   */
  private HelpFeedbackActivity target;

  @UiThread
  public HelpFeedbackActivity_ViewBinding(HelpFeedbackActivity target) {
    // The decor view is the root of the whole window, so views placed by the activity's content
    // layout are found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpFeedbackActivity_ViewBinding(HelpFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not the given
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.rlUseInstruction = Utils.findRequiredViewAsType(source, R.id.rl_use_instruction, "field 'rlUseInstruction'", RelativeLayout.class);
    target.rlPurchaseNotify = Utils.findRequiredViewAsType(source, R.id.rl_purchase_notify, "field 'rlPurchaseNotify'", RelativeLayout.class);
    target.rlManageBookshelf = Utils.findRequiredViewAsType(source, R.id.rl_manage_bookshelf, "field 'rlManageBookshelf'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views once the activity no longer needs them.
    target.titleBar = null;
    target.rlFeedback = null;
    target.rlUseInstruction = null;
    target.rlPurchaseNotify = null;
    target.rlManageBookshelf = null;
  }
}
