/*
 * Binds each hot search term to a row by putting its name into the view with id tv; the search
 * screen builds it with an empty list.
 */
package com.solbeno.feimeng.ui.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.search.SearchHotBean;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchHotBean, CommonViewHolder> {


    public SearchAdapter(int layoutResId, @Nullable List<SearchHotBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, SearchHotBean item) {
        helper.setText(R.id.tv, item.getName());
    }
}
