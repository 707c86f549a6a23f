/*
 * Binds one StoreBookBean to a finished-book row: the cover from pic, then name, author,
 * introduction, and tags shown as a category label.
 */
package com.solbeno.feimeng.ui.bookstore.choise.finish;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class BookFinishAdapter extends BaseQuickAdapter<StoreBookBean, CommonViewHolder> {

    public BookFinishAdapter(int layoutResId, @Nullable List<StoreBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, StoreBookBean item) {

        //封面
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // The view's background is cleared after the cover load starts, so the background set in
        // the layout is no longer drawn.
        ImageUtils.getInstance().displayImage(iv_cover, item.getPic());
        //默认封面背景清掉
        iv_cover.setBackground(null);

        //书名
        helper.setText(R.id.tv_title, item.getName());

        //作者
        helper.setText(R.id.tv_author, item.getAuthor());

        //简介
        helper.setText(R.id.tv_content, item.getIntroduction());

        //分类
        TextView tv_type = helper.getView(R.id.tv_type);
        // Null or empty tags hide the label; the else branch makes it VISIBLE again because
        // recycled rows may arrive hidden from an earlier book.
        if (TextUtils.isEmpty(item.getTags())) {
            tv_type.setVisibility(View.GONE);
        } else {
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(item.getTags());
        }

    }
}
