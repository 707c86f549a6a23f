/*
 * Fills one list row per AreaBean with a coloured tag badge, cover image, title, introduction,
 * author, serial status and word count. BaseQuickAdapter calls convert for each row as it is
 * bound, so visibility is set on both branches; without that, a recycled row could keep the state
 * of an earlier item.
 */
package com.solbeno.feimeng.ui.bookstore.area;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.CommonViewHolder;
import com.solbeno.feimeng.bean.area.AreaBean;
import com.solbeno.feimeng.utils.image.ImageUtils;

import java.util.List;

public class AreaListAdapter extends BaseQuickAdapter<AreaBean, CommonViewHolder> {

    public AreaListAdapter(int layoutResId, @Nullable List<AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(CommonViewHolder helper, AreaBean item) {

        TextView tv_type = helper.getView(R.id.tv_type);

        // A null or empty tag hides the badge instead of showing an empty box.
        if (TextUtils.isEmpty(item.getTags())) {
            tv_type.setVisibility(View.GONE);
        } else {
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(item.getTags());
            // The badge style cycles through four styles by adapter position; for example,
            // position 5 gives 5 % 4 = 1, the second style. A negative position matches no case
            // and leaves the row's earlier styling in place.
            switch (helper.getAdapterPosition() % 4) {
                case 0:
                    tv_type.setBackgroundResource(R.drawable.shape_type_first);
                    tv_type.setTextColor(Color.parseColor("#e16a70"));
                    break;
                case 1:
                    tv_type.setBackgroundResource(R.drawable.shape_type_second);
                    tv_type.setTextColor(Color.parseColor("#fbc46a"));
                    break;
                case 2:
                    tv_type.setBackgroundResource(R.drawable.shape_type_third);
                    tv_type.setTextColor(Color.parseColor("#969ff5"));
                    break;
                case 3:
                    tv_type.setBackgroundResource(R.drawable.shape_type_forth);
                    tv_type.setTextColor(Color.parseColor("#2ecddb"));
                    break;
            }
        }

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageUtils.getInstance().displayImage(iv_cover, item.getPic());
        // The background is cleared after the image load is requested, so a background from an
        // earlier state does not show behind the cover.
        iv_cover.setBackground(null);

        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_content, item.getIntroduction());

        helper.setText(R.id.tv_author, item.getAuthor());
        // Only a bookStatus of exactly "0" shows the first label; any other value, including null,
        // shows the second.
        helper.setText(R.id.tv_status, TextUtils.equals("0", item.getBookStatus()) ? "连载" : "完结");

        TextView tv_chapter = helper.getView(R.id.tv_chapter);
        // word_count is a string, so an empty or null value hides the view rather than showing
        // blank text.
        if (TextUtils.isEmpty(item.getWord_count())) {
            tv_chapter.setVisibility(View.GONE);
        } else {
            tv_chapter.setVisibility(View.VISIBLE);
            tv_chapter.setText(item.getWord_count() + "");
        }
    }
}
