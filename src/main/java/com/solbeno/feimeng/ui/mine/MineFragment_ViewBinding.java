/*
 * Binds the mine screen fragment's view fields to views found under a given root view, and clears
 * them again. The constructor looks up each id in the source view and stores the cast result
 * straight into the fragment's fields. unbind may run only once, after which the fragment holds
 * none of these views. The fragment can use these fields only after the constructor has run and
 * before unbind.
 */
package com.solbeno.feimeng.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it also marks state, where null means unbind has already run.
   */
  private MineFragment target;

  /**
   * Takes the fragment and its root view separately because a fragment's views live in its
   * inflated layout, not in a window. Each lookup throws an exception naming the field if the id
   * is missing or the view has another type. So a layout that drops or changes one of these ids
   * fails here at once, rather than later with a null field.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rlWallet = Utils.findRequiredViewAsType(source, R.id.rl_mine_wallet, "field 'rlWallet'", RelativeLayout.class);
    target.rlRecentRead = Utils.findRequiredViewAsType(source, R.id.rl_mine_recent_read, "field 'rlRecentRead'", RelativeLayout.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_mine_message, "field 'rlMessage'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_mine_setting, "field 'rlSetting'", RelativeLayout.class);
    target.rlExitLogin = Utils.findRequiredViewAsType(source, R.id.rl_exit, "field 'rlExitLogin'", RelativeLayout.class);
    target.rlHelpFeedback = Utils.findRequiredViewAsType(source, R.id.rl_mine_help, "field 'rlHelpFeedback'", RelativeLayout.class);
    target.rlNight = Utils.findRequiredViewAsType(source, R.id.rl_night, "field 'rlNight'", RelativeLayout.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.llNotLogin = Utils.findRequiredViewAsType(source, R.id.ll_not_login, "field 'llNotLogin'", LinearLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // The view with id cb must really be a CheckBox, or this cast lookup throws.
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target and then nulls it before clearing the views, so a second call hits the null
    // check and throws instead of running again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding onto views after its view is gone; any
    // field added to the constructor needs a matching line here.
    target.smartRefreshLayout = null;
    target.rlWallet = null;
    target.rlRecentRead = null;
    target.rlMessage = null;
    target.rlSetting = null;
    target.rlExitLogin = null;
    target.rlHelpFeedback = null;
    target.rlNight = null;
    target.llLogin = null;
    target.llNotLogin = null;
    target.rlHead = null;
    target.ivAd = null;
    target.ivAvatar = null;
    target.tvValidTime = null;
    target.tvNickname = null;
    target.tvLogin = null;
    target.cb = null;
  }
}
