/*
 * Binds one new-book row per StoreBookBean: the cover image, title, author and introduction, a
 * flag shown according to row position, and a tag label that hides when the book has no tags.
 */
package com.solbeno.feimeng.ui.bookstore.choise.newbook;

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

public class BookNewAdapter extends BaseQuickAdapter<StoreBookBean, CommonViewHolder> {
    public BookNewAdapter(int layoutResId, @Nullable List<StoreBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, StoreBookBean item) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(imageView, item.getPic());

        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_author, item.getAuthor());
        helper.setText(R.id.tv_content, item.getIntroduction());
        // The visibility argument is true for adapter positions 0, 1 and 2 and false from 3 on, so
        // only the top three rows get the flag.
        helper.setGone(R.id.ic_flag, !(helper.getAdapterPosition() >= 3));

        TextView tvType = helper.getView(R.id.tv_type);
        // Visibility is set in both branches because row views are reused, and a label hidden for
        // an untagged book would otherwise stay hidden when the row is rebound to a tagged one.
        // Null and empty tags both hide it.
        if (TextUtils.isEmpty(item.getTags())) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(item.getTags());
        }
    }
}
