/*
 * Row view for one book in a list section: cover, name, author, introduction, chapter count and a
 * tag badge, all filled from a StoreBookBean by setData. The setters return this, so a caller can
 * style the tag badge and bind the data in one chained expression.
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
import com.solbeno.feimeng.utils.image.ImageUtils;

/**
 * 横排/竖排 书籍样式
 * Vertical_book标准布局
 */

public class VerticalBookItemView extends LinearLayout {

    private ImageView ivCover;
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvContent;
    private TextView tvType;
    private TextView tvChapter;

    public VerticalBookItemView(Context context) {
        this(context, null);
    }

    public VerticalBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_section_vertical, this, true);
        ivCover = findViewById(R.id.iv_cover);
        tvTitle = findViewById(R.id.tv_title);
        tvAuthor = findViewById(R.id.tv_author);
        tvContent = findViewById(R.id.tv_content);
        tvType = findViewById(R.id.tv_type);
        tvChapter = findViewById(R.id.tv_chapter);
    }

    /**
     * Colours only the tag badge text; the title and other texts are left as they are.
     */
    public VerticalBookItemView setTextColor(int color) {
        tvType.setTextColor(color);
        return this;
    }

    /**
     * An int overload that takes a drawable resource and applies it to the tag badge only, leaving
     * this view's own background unchanged.
     */
    public VerticalBookItemView setBackground(int res) {
        tvType.setBackgroundResource(res);
        return this;
    }

    /**
     * The chapter and tag lines are hidden when their value is null or empty and shown with the
     * new text otherwise. A reused view therefore never keeps the previous book's chapter or tag.
     */
    public VerticalBookItemView setData(StoreBookBean bean) {
        ImageUtils.getInstance().displayImage(ivCover, bean.getPic());
        ivCover.setBackground(null);
        tvTitle.setText(bean.getName());
        tvAuthor.setText(bean.getAuthor());
        tvContent.setText(bean.getIntroduction());
        if (TextUtils.isEmpty(bean.getSection_count())) {
            tvChapter.setVisibility(GONE);
        } else {
            tvChapter.setVisibility(VISIBLE);
            tvChapter.setText(bean.getSection_count());
        }

        if (TextUtils.isEmpty(bean.getTags())){
            tvType.setVisibility(GONE);
        } else {
            tvType.setVisibility(VISIBLE);
            tvType.setText(bean.getTags());
        }
        return this;
    }
}
