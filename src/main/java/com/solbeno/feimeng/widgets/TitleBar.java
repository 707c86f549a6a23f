/*
 * A reusable header bar that inflates its own layout holding a title, a left clickable area with
 * an image, a right clickable area with an image and text, and a divider. The constructor applies
 * the XML attributes once. After that, each setter changes one child view and returns this, so
 * calls can be chained, e.g. setTitleText(t).setLeftImageWhite().setOnLeftClickListener(l).
 * Visibility goes through UIUtils.setVisible and images through the ImageUtils singleton.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.utils.image.ImageUtils;

/**
 * 自定义TitleBar
 */

public class TitleBar extends RelativeLayout {

    private View divider;
    private TextView tvTitle;
    private RelativeLayout rlLeft;
    private ImageView ivLeft;
    private RelativeLayout rlRight;
    private ImageView ivRight;
    private TextView tvRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here. Inflating with attachToRoot true makes the layout's
     * views children of this bar, so the findViewById lookups on this must come after the inflate.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        tvTitle = findViewById(R.id.tv_title);
        rlLeft = findViewById(R.id.rl_left);
        tvRight = findViewById(R.id.tv_right);
        rlRight = findViewById(R.id.rl_right);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        divider = findViewById(R.id.divider);

        // With no XML attributes the defaults apply: the left area shows, the right area is
        // hidden, and the title and right text receive whatever getString returns, which is null
        // for an absent attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (array != null) {
            String title = array.getString(R.styleable.TitleBar_tb_title);
            String rightText = array.getString(R.styleable.TitleBar_tb_rightText);
            boolean rightImageVisible = array.getBoolean(R.styleable.TitleBar_tb_rightVisible, false);
            boolean leftImageVisible = array.getBoolean(R.styleable.TitleBar_tb_leftVisible, true);
            UIUtils.setVisible(rlLeft, leftImageVisible);
            UIUtils.setVisible(rlRight, rightImageVisible);
            tvRight.setText(rightText);
            tvTitle.setText(title);
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this call.
            array.recycle();
        }
    }

    public TitleBar setDividerVisible(boolean visible) {
        UIUtils.setVisible(divider, visible);
        return this;
    }

    public TitleBar setTitleTextColorWhite() {
        return setTitleTextColor(Color.WHITE);
    }

    public TitleBar setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    public TitleBar setLeftImageWhite() {
        return setLeftImage(R.drawable.ic_back_white);
    }


    public TitleBar setLeftImageBlack() {
        return setLeftImage(R.drawable.ic_back_black);
    }

    public TitleBar setLeftImage(int image) {
        ImageUtils.getInstance().displayImage(ivLeft, image);
        return this;
    }

    public TitleBar setLeftVisible(boolean visible) {
        UIUtils.setVisible(rlLeft, visible);
        return this;
    }

    public TitleBar setRightVisible(boolean visible) {
        UIUtils.setVisible(rlRight, visible);
        return this;
    }

    /**
     * A null listener is ignored, so any listener set earlier stays attached to the left area.
     */
    public TitleBar setOnLeftClickListener(final OnClickListener listener) {
        if (listener != null)
            rlLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightImage(int image) {
        ImageUtils.getInstance().displayImage(ivRight, image);
        return this;
    }

    /**
     * This toggles only the image view; it does not change the right area container, whose
     * visibility comes from setRightVisible or tb_rightVisible.
     */
    public TitleBar setRightImageVisible(boolean visible) {
        UIUtils.setVisible(ivRight, visible);
        return this;
    }

    public TitleBar setRightTextVisible(boolean visible) {
        UIUtils.setVisible(tvRight, visible);
        return this;
    }

    /**
     * Unlike the left side, the right area always gets a wrapper listener. Passing null replaces
     * any earlier listener with one that does nothing, yet the area still takes clicks.
     */
    public TitleBar setOnRightClickListener(final OnClickListener listener) {
        rlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Gives callers the right text view itself for changes the setters don't cover, such as
     * styling.
     */
    public TextView getTvRight() {
        return tvRight;
    }

    public TitleBar setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TitleBar setRightText(String text) {
        tvRight.setText(text);
        return this;
    }


}
