/*
 * Binds one CategoryBookBean to a category list row: category tag, cover, title, introduction,
 * author, serial status and word count. Status shows 连载 only when getBookStatus equals "0"; any
 * other value, including null, shows 完结. Optional fields hide their view when empty, so recycled
 * rows don't keep an earlier book's text.
 */
package com.solbeno.feimeng.ui.bookstore.choise.category;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.category.CategoryBookBean;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class CategoryListAdapter extends BaseQuickAdapter<CategoryBookBean, CommonViewHolder> {

    public CategoryListAdapter(int layoutResId, @Nullable List<CategoryBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, CategoryBookBean item) {
        //分类
        TextView tv_type = helper.getView(R.id.tv_type);
        // A null or empty category hides the tag; the else branch sets VISIBLE again because a
        // recycled view may have been hidden by an earlier item.
        if (TextUtils.isEmpty(item.getCategory_name())) {
            tv_type.setVisibility(View.GONE);
        } else {
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(item.getCategory_name());

            //颜色按位置循环设置
            switch (helper.getAdapterPosition() % 4) {
                // Tag colours cycle every four rows by adapter position: position 5 gives 5 % 4 =
                // 1, the second style, and position 8 gives 0, the first.
                case 0:
                    tv_type.setBackgroundResource(R.drawable.shape_type_first);
                    tv_type.setTextColor(UIUtils.getColor(R.color.color_type_first));
                    break;
                case 1:
                    tv_type.setBackgroundResource(R.drawable.shape_type_second);
                    tv_type.setTextColor(UIUtils.getColor(R.color.color_type_second));
                    break;
                case 2:
                    tv_type.setBackgroundResource(R.drawable.shape_type_third);
                    tv_type.setTextColor(UIUtils.getColor(R.color.color_type_third));
                    break;
                case 3:
                    tv_type.setBackgroundResource(R.drawable.shape_type_forth);
                    tv_type.setTextColor(UIUtils.getColor(R.color.color_type_forth));
                    break;
                // Reached only for a negative position such as RecyclerView.NO_POSITION, in which
                // case the tag keeps whatever colours it already had.
                default:
                    break;
            }
        }

        //封面
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(iv_cover, item.getPic());
        //默认封面背景清掉
        iv_cover.setBackground(null);

        //title
        helper.setText(R.id.tv_title, item.getName());

        //内容
        helper.setText(R.id.tv_content, item.getIntroduce());

        //作者
        helper.setText(R.id.tv_author, item.getAuthor());

        //连载
        helper.setText(R.id.tv_status, TextUtils.equals("0", item.getBookStatus()) ? "连载" : "完结");

        //字数
        TextView tv_chapter = helper.getView(R.id.tv_chapter);
        // Word count follows the same hide-when-empty rule as the tag; the + "" only turns the
        // value into the text passed to setText.
        if (TextUtils.isEmpty(item.getWord_count())) {
            tv_chapter.setVisibility(View.GONE);
        } else {
            tv_chapter.setVisibility(View.VISIBLE);
            tv_chapter.setText(item.getWord_count() + "");
        }

    }
}
