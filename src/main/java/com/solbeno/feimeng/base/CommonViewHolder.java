/*
 * Quick-adapter view holder that adds a chainable selected-state setter.
 */
package com.solbeno.feimeng.base;

import android.support.annotation.IdRes;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class CommonViewHolder extends BaseViewHolder {
    public CommonViewHolder(View view) {
        super(view);
    }

    /**
     * Sets the selected flag on the view found by id, then returns this holder so calls can be
     * chained.
     */
    public CommonViewHolder setSelected(@IdRes int viewId, boolean value) {
        View view = getView(viewId);
        view.setSelected(value);
        return this;
    }
}
