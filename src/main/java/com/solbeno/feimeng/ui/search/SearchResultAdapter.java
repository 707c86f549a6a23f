/*
 * Binds one search result per row: cover image, title, author, introduction, score, tags and an
 * optional chapter count. The search screen hands it the same list it grows page by page.
 */
package com.solbeno.feimeng.ui.search;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.search.SearchBean;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchBean, CommonViewHolder> {


    public SearchResultAdapter(int layoutResId, @Nullable List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, SearchBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(ivIcon, item.getPic());
        // Removes any background the cover view carries from its layout.
        ivIcon.setBackground(null);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_author, item.getAuthor());
        helper.setText(R.id.tv_content, item.getIntroduce());
        helper.setText(R.id.tv_score, item.getScore());
        helper.setText(R.id.tv_type, item.getTags());
        TextView tvChapter = helper.getView(R.id.tv_chapter);
        // TextUtils.isEmpty treats null and "" alike, so a missing count hides the chapter view;
        // the else branch also resets a recycled row that showed one.
        if (!TextUtils.isEmpty(item.getSection_count())) {
            tvChapter.setVisibility(View.VISIBLE);
            tvChapter.setText(item.getSection_count());
        } else {
            tvChapter.setVisibility(View.GONE);
        }
    }
}
