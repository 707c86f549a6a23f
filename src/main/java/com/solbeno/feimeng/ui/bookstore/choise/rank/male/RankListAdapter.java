/*
 * Binds one book record to a ranking row. The first three rows get a rank number and medal image,
 * and the category label cycles through four colour styles by position. An empty category or word
 * count hides the matching view. Rows are reused, so each branch sets visibility both ways instead
 * of only hiding.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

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
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<CategoryBookBean, CommonViewHolder> {


    /**
     * data may be null according to its annotation. layoutResId is the row layout that each item
     * is bound into.
     */
    public RankListAdapter(int layoutResId, @Nullable List<CategoryBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, CategoryBookBean item) {
        TextView tvRank = helper.getView(R.id.tv_rank);
        ImageView ivRank = helper.getView(R.id.iv_rank);

        // Visibility is set in every case because a recycled row may still show a badge. Positions
        // 0, 1 and 2 show ranks 1 to 3, and any later position hides both views.
        switch (helper.getAdapterPosition()) {
            case 0:
                UIUtils.setVisible(tvRank, true);
                UIUtils.setVisible(ivRank, true);
                tvRank.setText("1");
                ivRank.setImageResource(R.drawable.ic_rank_first);
                break;
            case 1:
                UIUtils.setVisible(tvRank, true);
                UIUtils.setVisible(ivRank, true);
                tvRank.setText("2");
                ivRank.setImageResource(R.drawable.ic_rank_second);
                break;
            case 2:
                UIUtils.setVisible(tvRank, true);
                UIUtils.setVisible(ivRank, true);
                tvRank.setText("3");
                ivRank.setImageResource(R.drawable.ic_rank_third);
                break;
            default:
                UIUtils.setVisible(tvRank, false);
                UIUtils.setVisible(ivRank, false);
                break;
        }

        TextView tvType = helper.getView(R.id.tv_type);
        String type = item.getCategory_name();
        // A null or empty category hides the label. Otherwise the label is shown and styled.
        if (TextUtils.isEmpty(type)) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText("" + type);
            // Colours repeat every four rows. Position 5 gives 5 % 4 = 1, the second style, the
            // same as position 1.
            switch (helper.getAdapterPosition() % 4) {
                case 0:
                    tvType.setBackgroundResource(R.drawable.shape_type_first);
                    tvType.setTextColor(Color.parseColor("#e16a70"));
                    break;
                case 1:
                    tvType.setBackgroundResource(R.drawable.shape_type_second);
                    tvType.setTextColor(Color.parseColor("#fbc46a"));
                    break;
                case 2:
                    tvType.setBackgroundResource(R.drawable.shape_type_third);
                    tvType.setTextColor(Color.parseColor("#969ff5"));
                    break;
                case 3:
                    tvType.setBackgroundResource(R.drawable.shape_type_forth);
                    tvType.setTextColor(Color.parseColor("#2ecddb"));
                    break;
            }
        }

        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(ivCover, item.getPic());
        ivCover.setBackground(null);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getIntroduce());
        helper.setText(R.id.tv_author, item.getAuthor());

        TextView tvChapter = helper.getView(R.id.tv_chapter);
        // The word count is a string here. Null or empty hides the view; otherwise the text is
        // shown unchanged.
        if (TextUtils.isEmpty(item.getWord_count())) tvChapter.setVisibility(View.GONE);
        else {
            tvChapter.setVisibility(View.VISIBLE);
            tvChapter.setText("" + item.getWord_count());
        }
    }

}
