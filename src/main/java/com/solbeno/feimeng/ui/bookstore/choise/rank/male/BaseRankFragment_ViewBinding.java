/*
 * Connects BaseRankFragment's annotated view fields to the views of an inflated layout and
 * releases them again. The constructor looks up each view by id in source and assigns it directly
 * to the target's package-visible fields, so those fields can be used only after this runs. unbind
 * nulls every field and drops the target.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.NoScrollViewpager;

public class BaseRankFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here means the binding has already been released.
     */
    private BaseRankFragment target;

    @UiThread
    public BaseRankFragment_ViewBinding(BaseRankFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has another class. The layout must therefore contain all sixteen
        // ids.
        target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
        target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
        target.tvForth = Utils.findRequiredViewAsType(source, R.id.tv_forth, "field 'tvForth'", TextView.class);
        target.tvFifth = Utils.findRequiredViewAsType(source, R.id.tv_fifth, "field 'tvFifth'", TextView.class);
        target.tvSixth = Utils.findRequiredViewAsType(source, R.id.tv_sixth, "field 'tvSixth'", TextView.class);
        target.tvSeventh = Utils.findRequiredViewAsType(source, R.id.tv_seventh, "field 'tvSeventh'", TextView.class);
        // Bound as a plain View because BaseRankFragment only animates it.
        target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewpager.class);
        target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
        target.rlSecond = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rlSecond'", RelativeLayout.class);
        target.rlThird = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rlThird'", RelativeLayout.class);
        target.rlForth = Utils.findRequiredViewAsType(source, R.id.rl_forth, "field 'rlForth'", RelativeLayout.class);
        target.rlFifth = Utils.findRequiredViewAsType(source, R.id.rl_fifth, "field 'rlFifth'", RelativeLayout.class);
        target.rlSixth = Utils.findRequiredViewAsType(source, R.id.rl_sixth, "field 'rlSixth'", RelativeLayout.class);
        target.rlSeventh = Utils.findRequiredViewAsType(source, R.id.rl_seventh, "field 'rlSeventh'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseRankFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's hold on the views. Any later use of these
        // fields meets null.
        target.tvFirst = null;
        target.tvSecond = null;
        target.tvThird = null;
        target.tvForth = null;
        target.tvFifth = null;
        target.tvSixth = null;
        target.tvSeventh = null;
        target.indicator = null;
        target.viewPager = null;
        target.rlFirst = null;
        target.rlSecond = null;
        target.rlThird = null;
        target.rlForth = null;
        target.rlFifth = null;
        target.rlSixth = null;
        target.rlSeventh = null;
    }
}
