/*
 * Binds the login screen's views to the activity's fields and releases them again. The constructor
 * looks up each view id in the given source view, which defaults to the window's decor view, and
 * assigns it with its expected type. unbind clears the target reference and every field, and may
 * run only once per instance.
 */
package com.solbeno.feimeng.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind sets it to null, which is how a second unbind is
   * detected and rejected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has the wrong type, naming the field
    // in its message. Layout changes to these ids therefore show up as soon as the activity is
    // bound.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.rlVisible = Utils.findRequiredViewAsType(source, R.id.rl_visible, "field 'rlVisible'", RelativeLayout.class);
    target.ivVisible = Utils.findRequiredViewAsType(source, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
    target.tvFindPass = Utils.findRequiredViewAsType(source, R.id.tv_find_pass, "field 'tvFindPass'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.cbDelegate = Utils.findRequiredViewAsType(source, R.id.cb_delegate, "field 'cbDelegate'", CheckBox.class);
    target.tvDelegate = Utils.findRequiredViewAsType(source, R.id.tv_delegate, "field 'tvDelegate'", TextView.class);
    target.tvPassLabel = Utils.findRequiredViewAsType(source, R.id.tv_pass_label, "field 'tvPassLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these resets, any use of the activity's view fields sees null.
    target.etPhone = null;
    target.etPass = null;
    target.rlVisible = null;
    target.ivVisible = null;
    target.tvFindPass = null;
    target.tvRegister = null;
    target.tvLogin = null;
    target.ivWx = null;
    target.ivQQ = null;
    target.cbDelegate = null;
    target.tvDelegate = null;
    target.tvPassLabel = null;
  }
}
