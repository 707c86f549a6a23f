/*
 * Binds the register screen's views into BaseRegisterActivity's fields and clears them again. Each
 * lookup finds the view by id under the given root and casts it to the field's type, and fails
 * with the quoted field name if the view is missing or of another type.
 */
package com.solbeno.feimeng.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.TitleBar;

public class BaseRegisterActivity_ViewBinding implements Unbinder {
  private BaseRegisterActivity target;

  @UiThread
  public BaseRegisterActivity_ViewBinding(BaseRegisterActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRegisterActivity_ViewBinding(BaseRegisterActivity target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassFirst = Utils.findRequiredViewAsType(source, R.id.et_pass_first, "field 'etPassFirst'", EditText.class);
    target.etPassSecond = Utils.findRequiredViewAsType(source, R.id.et_pass_second, "field 'etPassSecond'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRegisterActivity target = this.target;
    // unbind works only once: the target is cleared first, so a second call throws instead of
    // nulling the fields again. After this, BaseRegisterActivity's null checks on tvCode skip any
    // countdown updates.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.titleBar = null;
    target.tvRegister = null;
    target.rlHead = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassFirst = null;
    target.etPassSecond = null;
    target.tvCode = null;
  }
}
