/*
 * Binds each shelf entry to a list row: the row's alignment comes from its layout position, the
 * cover loads through the GlideImage singleton with rounded corners, and the title and
 * read-chapter text come from the BookShelfBean.
 */
package com.solbeno.feimeng.widgets.gridbook;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.shelf.BookShelfBean;
import com.solbeno.feimeng.utils.image.GlideImage;

import java.util.List;

public class GridBookShelfAdapter extends BaseQuickAdapter<BookShelfBean, CommonViewHolder> {

    public GridBookShelfAdapter(int layoutResId, @Nullable List<BookShelfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, BookShelfBean item) {
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        // Position modulo 3 picks the alignment, so items cycle left, centre, right; for example,
        // position 4 gives 4 % 3 = 1 and is centred, and position 5 gives 2 and is right-aligned.
        switch (helper.getLayoutPosition() % 3) {
            case 0:
                llContainer.setGravity(Gravity.LEFT);
                break;
            case 1:
                llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                llContainer.setGravity(Gravity.RIGHT);
                break;
        }
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideImage.getInstance().displayRoundCorners(ivCover, item.getBook_img(), 6);
        // Clears any background drawable left on the cover view once the image request has been
        // issued.
        ivCover.setBackground(null);
        helper.setText(R.id.tv_title, item.getBook_name());
        helper.setText(R.id.tv_content, "已读" + item.getRead_chapter());
    }
}
