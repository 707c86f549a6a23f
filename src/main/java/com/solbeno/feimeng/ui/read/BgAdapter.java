/*
 * Shows a list of integer values as images: each row's image view gets its item's integer, and the
 * shared image loader draws it.
 */
package com.solbeno.feimeng.ui.read;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class BgAdapter extends BaseQuickAdapter<Integer, CommonViewHolder> {
    public BgAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, Integer item) {
        ImageView iv = helper.getView(R.id.iv);
        // The integer goes to the loader unchanged, so how it becomes a picture is decided inside
        // ImageUtils.
        ImageUtils.getInstance().displayImage(iv, item);
    }
}
