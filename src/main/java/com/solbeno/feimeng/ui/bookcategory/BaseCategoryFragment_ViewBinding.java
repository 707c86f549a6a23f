/*
 * Binds the category filter header of a BaseCategoryFragment to views in its layout, and clears
 * those references again. The constructor first lets BaseLazyListFragment_ViewBinding bind the
 * inherited views. It then looks up twenty-five views by id: five category pairs, four number
 * pairs and three status pairs, each a TextView with its RelativeLayout, plus the ll_category
 * LinearLayout. unbind runs in the opposite order, nulling this class's fields before handing off
 * to the parent. It may run only once per binding.
 */
package com.solbeno.feimeng.ui.bookcategory;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseLazyListFragment_ViewBinding;

public class BaseCategoryFragment_ViewBinding extends BaseLazyListFragment_ViewBinding {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BaseCategoryFragment target;

  @UiThread
  public BaseCategoryFragment_ViewBinding(BaseCategoryFragment target, View source) {
    // The parent binding runs first, so the inherited fields are set before this class adds its
    // own.
    super(target, source);
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is absent from
    // source or the view is not of the given class. A layout lacking any of these ids therefore
    // fails here at bind time rather than on first use.
    target.tvCategoryFirst = Utils.findRequiredViewAsType(source, R.id.tv_category_first, "field 'tvCategoryFirst'", TextView.class);
    target.rlCategoryFirst = Utils.findRequiredViewAsType(source, R.id.rl_category_first, "field 'rlCategoryFirst'", RelativeLayout.class);
    target.tvCategorySecond = Utils.findRequiredViewAsType(source, R.id.tv_category_second, "field 'tvCategorySecond'", TextView.class);
    target.rlCategorySecond = Utils.findRequiredViewAsType(source, R.id.rl_category_second, "field 'rlCategorySecond'", RelativeLayout.class);
    target.tvCategoryThird = Utils.findRequiredViewAsType(source, R.id.tv_category_third, "field 'tvCategoryThird'", TextView.class);
    target.rlCategoryThird = Utils.findRequiredViewAsType(source, R.id.rl_category_third, "field 'rlCategoryThird'", RelativeLayout.class);
    target.tvCategoryForth = Utils.findRequiredViewAsType(source, R.id.tv_category_forth, "field 'tvCategoryForth'", TextView.class);
    target.rlCategoryForth = Utils.findRequiredViewAsType(source, R.id.rl_category_forth, "field 'rlCategoryForth'", RelativeLayout.class);
    target.tvCategoryFifth = Utils.findRequiredViewAsType(source, R.id.tv_category_fifth, "field 'tvCategoryFifth'", TextView.class);
    target.rlCategoryFifth = Utils.findRequiredViewAsType(source, R.id.rl_category_fifth, "field 'rlCategoryFifth'", RelativeLayout.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.tvNumberFirst = Utils.findRequiredViewAsType(source, R.id.tv_number_first, "field 'tvNumberFirst'", TextView.class);
    target.rlNumberFirst = Utils.findRequiredViewAsType(source, R.id.rl_number_first, "field 'rlNumberFirst'", RelativeLayout.class);
    target.tvNumberSecond = Utils.findRequiredViewAsType(source, R.id.tv_number_second, "field 'tvNumberSecond'", TextView.class);
    target.rlNumberSecond = Utils.findRequiredViewAsType(source, R.id.rl_number_second, "field 'rlNumberSecond'", RelativeLayout.class);
    target.tvNumberThird = Utils.findRequiredViewAsType(source, R.id.tv_number_third, "field 'tvNumberThird'", TextView.class);
    target.rlNumberThird = Utils.findRequiredViewAsType(source, R.id.rl_number_third, "field 'rlNumberThird'", RelativeLayout.class);
    target.tvNumberForth = Utils.findRequiredViewAsType(source, R.id.tv_number_forth, "field 'tvNumberForth'", TextView.class);
    target.rlNumberForth = Utils.findRequiredViewAsType(source, R.id.rl_number_forth, "field 'rlNumberForth'", RelativeLayout.class);
    // The status group has three pairs, one fewer than the number group and two fewer than the
    // category group. Code indexing these rows must stay within those counts.
    target.tvStatusFirst = Utils.findRequiredViewAsType(source, R.id.tv_status_first, "field 'tvStatusFirst'", TextView.class);
    target.rlStatusFirst = Utils.findRequiredViewAsType(source, R.id.rl_status_first, "field 'rlStatusFirst'", RelativeLayout.class);
    target.tvStatusSecond = Utils.findRequiredViewAsType(source, R.id.tv_status_second, "field 'tvStatusSecond'", TextView.class);
    target.rlStatusSecond = Utils.findRequiredViewAsType(source, R.id.rl_status_second, "field 'rlStatusSecond'", RelativeLayout.class);
    target.tvStatusThird = Utils.findRequiredViewAsType(source, R.id.tv_status_third, "field 'tvStatusThird'", TextView.class);
    target.rlStatusThird = Utils.findRequiredViewAsType(source, R.id.rl_status_third, "field 'rlStatusThird'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BaseCategoryFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryFirst = null;
    target.rlCategoryFirst = null;
    target.tvCategorySecond = null;
    target.rlCategorySecond = null;
    target.tvCategoryThird = null;
    target.rlCategoryThird = null;
    target.tvCategoryForth = null;
    target.rlCategoryForth = null;
    target.tvCategoryFifth = null;
    target.rlCategoryFifth = null;
    target.llCategory = null;
    target.tvNumberFirst = null;
    target.rlNumberFirst = null;
    target.tvNumberSecond = null;
    target.rlNumberSecond = null;
    target.tvNumberThird = null;
    target.rlNumberThird = null;
    target.tvNumberForth = null;
    target.rlNumberForth = null;
    target.tvStatusFirst = null;
    target.rlStatusFirst = null;
    target.tvStatusSecond = null;
    target.rlStatusSecond = null;
    target.tvStatusThird = null;
    target.rlStatusThird = null;

    // The parent releases its fields only after this class has released its own, the reverse of
    // the constructor order.
    super.unbind();
  }
}
