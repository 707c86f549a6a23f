/*
 * Connects FeedbackActivity's @BindView fields to views in its layout and later clears them. The
 * constructor looks up each view by id under a root view and casts it to the field's type. unbind
 * sets every field back to null and can succeed only once per binding.
 */
package com.solbeno.feimeng.ui.mine.helpandfeedback.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type makes findRequiredViewAsType
    // throw, naming the field from the description string.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.rlPhotoSecond = Utils.findRequiredViewAsType(source, R.id.rl_photo_second, "field 'rlPhotoSecond'", RelativeLayout.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", ImageView.class);
    target.rlPhotoThird = Utils.findRequiredViewAsType(source, R.id.rl_photo_third, "field 'rlPhotoThird'", RelativeLayout.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", ImageView.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.rlAddSecond = Utils.findRequiredViewAsType(source, R.id.rl_add_second, "field 'rlAddSecond'", RelativeLayout.class);
    target.rlAddThird = Utils.findRequiredViewAsType(source, R.id.rl_add_third, "field 'rlAddThird'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its view tree once the binding ends.
    target.titleBar = null;
    target.rlPhoto = null;
    target.iv = null;
    target.rlPhotoSecond = null;
    target.ivSecond = null;
    target.rlPhotoThird = null;
    target.ivThird = null;
    target.etQuestion = null;
    target.etName = null;
    target.etPhone = null;
    target.tvSubmit = null;
    target.tvLabel = null;
    target.rlAdd = null;
    target.rlAddSecond = null;
    target.rlAddThird = null;
  }
}
