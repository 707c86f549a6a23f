/*
 * Fills one book row of a category list from a CategoryBookBean: an optional category tag, a
 * rounded cover image, and the title, author and introduction text. BaseQuickAdapter calls convert
 * for every row it shows and reuses holders. Each branch therefore sets the tag's visibility
 * explicitly instead of relying on the layout default.
 */
package com.solbeno.feimeng.ui.bookcategory;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.category.CategoryBookBean;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class BookCategoryAdapter extends BaseQuickAdapter<CategoryBookBean, CommonViewHolder> {

    public BookCategoryAdapter(int layoutResId, @Nullable List<CategoryBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, CategoryBookBean item) {
        TextView tvType = helper.getView(R.id.tv_type);
        // An empty or null category name hides the tag, whatever attr holds.
        if (TextUtils.isEmpty(item.getCategory_name())) {
            tvType.setVisibility(View.GONE);
        }else {
            tvType.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_type, item.getCategory_name());
            // attr picks the tag style. "1" gives shape_type with text colour #6cb1ea, and "2"
            // gives shape_type_first with #e16a70. "3" or any other value hides the tag even
            // though its text was just set.
            switch (item.getAttr()) {
                case "1":
                    tvType.setBackgroundResource(R.drawable.shape_type);
                    tvType.setVisibility(View.VISIBLE);
                    tvType.setTextColor(Color.parseColor("#6cb1ea"));
                    break;
                case "2":
                    tvType.setBackgroundResource(R.drawable.shape_type_first);
                    tvType.setTextColor(Color.parseColor("#e16a70"));
                    tvType.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    tvType.setVisibility(View.GONE);
                    break;
                default:
                    tvType.setVisibility(View.GONE);
                    break;
            }
        }
        final ImageView imageView = helper.getView(R.id.iv_cover);
        // Loads the cover from getPic() through the shared ImageUtils instance, with a corner
        // value of 6.
        ImageUtils.getInstance().displayRoundCorners(imageView, item.getPic(), 6);
        imageView.setBackground(null);

        // The three text views are filled by id with no empty check, so whatever the bean returns
        // is shown.
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_author, item.getAuthor());
        helper.setText(R.id.tv_content, item.getIntroduce());
    }
}
