/*
 * Grid cell for one book: it shows the rounded cover, name and read count from a StoreBookBean,
 * and can hide the read-count line.
 */
package com.solbeno.feimeng.widgets.verticalbook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.utils.image.GlideImage;

/**
 * 网格 书籍样式
 */

public class GridBookItemView extends LinearLayout {
    private LinearLayout llContainer;
    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvContent;
    //是否显示阅读人数
    private boolean viewCountVisible = true;
    private StoreBookBean mBean;

    public GridBookItemView(Context context) {
        this(context, null);
    }

    public GridBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_section_grid, this, true);
        llContainer = findViewById(R.id.ll_container);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
    }

    /**
     * Only stores the flag. Visibility is applied on the next setData call, so call this before
     * setData.
     */
    public void setViewCountVisible(boolean visible) {
        this.viewCountVisible = visible;
    }

    /**
     * When getView_count is null or empty, the read-count text falls back to zero: an empty value
     * shows the 0 text, while "12" shows 12 with the same suffix. The text is set even when the
     * line is hidden.
     */
    public void setData(StoreBookBean bean) {
        this.mBean = bean;
        GlideImage.getInstance().displayRoundCorners(ivCover, bean.getPic(), 6);
        ivCover.setBackground(null);
        tvTitle.setText(bean.getName());
        showViewCount();
        if (TextUtils.isEmpty(bean.getView_count())) {
            tvContent.setText("0人已阅读");
        } else {
            tvContent.setText(bean.getView_count() + "人已阅读");
        }
    }

    private void showViewCount() {
        tvContent.setVisibility(viewCountVisible ? VISIBLE : GONE);
    }

    /**
     * Overridden so that gravity applies to the inner container rather than to this outer
     * LinearLayout.
     */
    @Override
    public void setGravity(int gravity) {
        llContainer.setGravity(gravity);
    }

}
