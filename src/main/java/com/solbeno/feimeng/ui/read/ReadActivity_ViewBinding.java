/*
 * Finds each view the reading screen uses under one root view and stores it in a field of the
 * activity, then clears all of those fields again on unbind. The two-argument constructor does
 * every lookup in one pass. The one-argument form passes the window's decor view as that root.
 * After construction, unbind may be called only once: a second call finds the activity reference
 * already cleared and throws.
 */
package com.solbeno.feimeng.ui.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.fontslidebar.FontSliderBar;
import com.solbeno.feimeng.widgets.page.PageView2;

/**
 * Holds the only reference back to the activity, and that reference also shows whether the
 * bindings are still live.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so null means the activity's view
   * fields have already been cleared.
   */
  private ReadActivity target;

  /**
   * Searches the activity's whole window, so any id below the decor view can be found, not only
   * ids in the content layout.
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // The activity's content must already be set on its window, or the required lookups below find
    // nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: one missing id, or a view of the wrong class, stops the
   * constructor with an exception whose message contains the quoted text, for example "field
   * 'recyclerView'".
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    // Kept so that unbind can later reach this same activity and null the fields assigned below.
    this.target = target;

    // Each line finds one view by id and casts it to the field's declared class; the quoted text
    // is used only in the error raised when the view is absent or of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The distance, font, page and mode groups each bind an inner image or text view and, as a
    // separate field, the relative layout around it.
    target.ivDistanceFirst = Utils.findRequiredViewAsType(source, R.id.iv_distance_first, "field 'ivDistanceFirst'", ImageView.class);
    target.rlDistanceFirst = Utils.findRequiredViewAsType(source, R.id.rl_distance_first, "field 'rlDistanceFirst'", RelativeLayout.class);
    target.ivDistanceSecond = Utils.findRequiredViewAsType(source, R.id.iv_distance_second, "field 'ivDistanceSecond'", ImageView.class);
    target.rlDistanceSecond = Utils.findRequiredViewAsType(source, R.id.rl_distance_second, "field 'rlDistanceSecond'", RelativeLayout.class);
    target.ivDistanceThird = Utils.findRequiredViewAsType(source, R.id.iv_distance_third, "field 'ivDistanceThird'", ImageView.class);
    target.rlDistanceThird = Utils.findRequiredViewAsType(source, R.id.rl_distance_third, "field 'rlDistanceThird'", RelativeLayout.class);
    target.ivDistanceForth = Utils.findRequiredViewAsType(source, R.id.iv_distance_forth, "field 'ivDistanceForth'", ImageView.class);
    target.rlDistanceForth = Utils.findRequiredViewAsType(source, R.id.rl_distance_forth, "field 'rlDistanceForth'", RelativeLayout.class);
    target.tvFontFirst = Utils.findRequiredViewAsType(source, R.id.tv_font_first, "field 'tvFontFirst'", TextView.class);
    target.rlFontFirst = Utils.findRequiredViewAsType(source, R.id.rl_font_first, "field 'rlFontFirst'", RelativeLayout.class);
    target.tvFontSecond = Utils.findRequiredViewAsType(source, R.id.tv_font_second, "field 'tvFontSecond'", TextView.class);
    target.rlFontSecond = Utils.findRequiredViewAsType(source, R.id.rl_font_second, "field 'rlFontSecond'", RelativeLayout.class);
    target.tvFontThird = Utils.findRequiredViewAsType(source, R.id.tv_font_third, "field 'tvFontThird'", TextView.class);
    target.rlFontThird = Utils.findRequiredViewAsType(source, R.id.rl_font_third, "field 'rlFontThird'", RelativeLayout.class);
    target.tvPageFirst = Utils.findRequiredViewAsType(source, R.id.tv_page_first, "field 'tvPageFirst'", TextView.class);
    target.rlPageFirst = Utils.findRequiredViewAsType(source, R.id.rl_page_first, "field 'rlPageFirst'", RelativeLayout.class);
    target.tvPageSecond = Utils.findRequiredViewAsType(source, R.id.tv_page_second, "field 'tvPageSecond'", TextView.class);
    target.rlPageSecond = Utils.findRequiredViewAsType(source, R.id.rl_page_second, "field 'rlPageSecond'", RelativeLayout.class);
    target.tvPageThird = Utils.findRequiredViewAsType(source, R.id.tv_page_third, "field 'tvPageThird'", TextView.class);
    target.rlPageThird = Utils.findRequiredViewAsType(source, R.id.rl_page_third, "field 'rlPageThird'", RelativeLayout.class);
    target.tvModeFirst = Utils.findRequiredViewAsType(source, R.id.tv_mode_first, "field 'tvModeFirst'", TextView.class);
    target.rlModeFirst = Utils.findRequiredViewAsType(source, R.id.rl_mode_first, "field 'rlModeFirst'", RelativeLayout.class);
    target.tvModeSecond = Utils.findRequiredViewAsType(source, R.id.tv_mode_second, "field 'tvModeSecond'", TextView.class);
    target.rlModeSecond = Utils.findRequiredViewAsType(source, R.id.rl_mode_second, "field 'rlModeSecond'", RelativeLayout.class);
    // The cast checks against the app's own PageView2 class, so a layout that puts a different
    // view type under this id fails here.
    target.pageView2 = Utils.findRequiredViewAsType(source, R.id.pageView2, "field 'pageView2'", PageView2.class);
    target.rlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'rlIndicator'", RelativeLayout.class);
    target.tvIndicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicator_name, "field 'tvIndicatorName'", TextView.class);
    target.tvIndicatorPage = Utils.findRequiredViewAsType(source, R.id.tv_indicator_page, "field 'tvIndicatorPage'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tvHeadCatalogue = Utils.findRequiredViewAsType(source, R.id.tv_head_catalogue, "field 'tvHeadCatalogue'", TextView.class);
    target.rlHeadCatalogue = Utils.findRequiredViewAsType(source, R.id.rl_head_catalogue, "field 'rlHeadCatalogue'", RelativeLayout.class);
    target.tvHeadMark = Utils.findRequiredViewAsType(source, R.id.tv_head_mark, "field 'tvHeadMark'", TextView.class);
    target.rlHeadMark = Utils.findRequiredViewAsType(source, R.id.rl_head_mark, "field 'rlHeadMark'", RelativeLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    // This lookup passes no class, so the field receives a plain View and any view type with this
    // id is accepted; a missing id still fails.
    target.leftIndicator = Utils.findRequiredView(source, R.id.leftIndicator, "field 'leftIndicator'");
    target.rlDrawerHead = Utils.findRequiredViewAsType(source, R.id.rl_drawer_head, "field 'rlDrawerHead'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    target.rlMark = Utils.findRequiredViewAsType(source, R.id.rl_mark, "field 'rlMark'", RelativeLayout.class);
    target.rlCache = Utils.findRequiredViewAsType(source, R.id.rl_cache, "field 'rlCache'", RelativeLayout.class);
    target.rlRemoveAd = Utils.findRequiredViewAsType(source, R.id.rl_remove_ad, "field 'rlRemoveAd'", RelativeLayout.class);
    target.tvPreChapter = Utils.findRequiredViewAsType(source, R.id.tv_pre_chapter, "field 'tvPreChapter'", TextView.class);
    // The field name and the id differ: the chapter seek bar is found under sb_progress, so
    // renaming either side must keep this pairing.
    target.sbChapterProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbChapterProgress'", SeekBar.class);
    target.tvNextChapter = Utils.findRequiredViewAsType(source, R.id.tv_next_chapter, "field 'tvNextChapter'", TextView.class);
    // The brightness seek bar uses an id that matches its field name, unlike the chapter bar
    // above.
    target.sbLightnessProgress = Utils.findRequiredViewAsType(source, R.id.sb_lightness_progress, "field 'sbLightnessProgress'", SeekBar.class);
    // The first through fourth items each bind an image, a label and the linear layout that holds
    // them, always in that order.
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.llFirst = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", ImageView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.llSecond = Utils.findRequiredViewAsType(source, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", ImageView.class);
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    target.ivForth = Utils.findRequiredViewAsType(source, R.id.iv_forth, "field 'ivForth'", ImageView.class);
    target.tvForth = Utils.findRequiredViewAsType(source, R.id.tv_forth, "field 'tvForth'", TextView.class);
    target.llForth = Utils.findRequiredViewAsType(source, R.id.ll_forth, "field 'llForth'", LinearLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llLightness = Utils.findRequiredViewAsType(source, R.id.ll_lightness, "field 'llLightness'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.ivDayMode = Utils.findRequiredViewAsType(source, R.id.iv_day_mode, "field 'ivDayMode'", ImageView.class);
    target.tvFollowSystemLight = Utils.findRequiredViewAsType(source, R.id.tv_follow_system_light, "field 'tvFollowSystemLight'", TextView.class);
    // The id and the field differ again: the FontSliderBar is found under the id slide and stored
    // in sliderBar.
    target.sliderBar = Utils.findRequiredViewAsType(source, R.id.slide, "field 'sliderBar'", FontSliderBar.class);
    // Last lookup; a field added to the activity needs a line here and a matching null in unbind,
    // or it stays unset or stays held.
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
  }

  /**
   * Drops the activity's references to its views, so its fields no longer keep the views alive
   * after this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the instance field can be cleared before the per-field resets run.
    ReadActivity target = this.target;
    // A repeated call lands here and throws instead of doing nothing, which exposes double
    // unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the back reference first marks this binder as used, so any later unbind fails at
    // the check above.
    this.target = null;

    // Each field assigned in the constructor is reset in the same order, so the two lists can be
    // checked line by line against each other.
    target.recyclerView = null;
    target.ivDistanceFirst = null;
    target.rlDistanceFirst = null;
    target.ivDistanceSecond = null;
    target.rlDistanceSecond = null;
    target.ivDistanceThird = null;
    target.rlDistanceThird = null;
    target.ivDistanceForth = null;
    target.rlDistanceForth = null;
    target.tvFontFirst = null;
    target.rlFontFirst = null;
    target.tvFontSecond = null;
    target.rlFontSecond = null;
    target.tvFontThird = null;
    target.rlFontThird = null;
    target.tvPageFirst = null;
    target.rlPageFirst = null;
    target.tvPageSecond = null;
    target.rlPageSecond = null;
    target.tvPageThird = null;
    target.rlPageThird = null;
    target.tvModeFirst = null;
    target.rlModeFirst = null;
    target.tvModeSecond = null;
    target.rlModeSecond = null;
    target.pageView2 = null;
    target.rlIndicator = null;
    target.tvIndicatorName = null;
    target.tvIndicatorPage = null;
    target.rlHead = null;
    target.rlBottom = null;
    target.tvHeadCatalogue = null;
    target.rlHeadCatalogue = null;
    target.tvHeadMark = null;
    target.rlHeadMark = null;
    // The drawer and the pager are only nulled; nothing here closes the drawer or detaches the
    // pager's adapter.
    target.drawer = null;
    target.leftIndicator = null;
    target.rlDrawerHead = null;
    target.viewPager = null;
    target.rlBack = null;
    target.rlMore = null;
    target.rlMark = null;
    target.rlCache = null;
    target.rlRemoveAd = null;
    target.tvPreChapter = null;
    target.sbChapterProgress = null;
    target.tvNextChapter = null;
    target.sbLightnessProgress = null;
    target.ivFirst = null;
    target.tvFirst = null;
    target.llFirst = null;
    target.ivSecond = null;
    target.tvSecond = null;
    target.llSecond = null;
    target.ivThird = null;
    target.tvThird = null;
    target.llThird = null;
    target.ivForth = null;
    target.tvForth = null;
    target.llForth = null;
    target.llProgress = null;
    target.llLightness = null;
    target.llSetting = null;
    target.ivDayMode = null;
    target.tvFollowSystemLight = null;
    target.sliderBar = null;
    // This final reset matches the constructor's last lookup, which completes the release.
    target.rlGuide = null;
  }
}
