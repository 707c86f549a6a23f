/*
 * Shows a fixed row of four icon-and-title slots inflated from section_male_navi and forwards a
 * tap on each icon to one listener with a callback per slot. setImages and setTitles fill the
 * slots first to fourth from indexes 0 to 3 and return this for chaining. The icon handlers read
 * mListener on each tap, so taps before a listener is set do nothing.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;

/**
 * 分类四个小图标
 */
public class BookNavi extends RelativeLayout {

    private ImageView ivFirst, ivSecond, ivThird, ivForth;
    private TextView tvFirst, tvSecond, tvThird, tvForth;
    private OnClickListener mListener;

    public BookNavi(Context context) {
        this(context, null);
    }

    public BookNavi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookNavi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.section_male_navi, this, true);
        ivFirst = findViewById(R.id.iv_first);
        ivSecond = findViewById(R.id.iv_second);
        ivThird = findViewById(R.id.iv_third);
        ivForth = findViewById(R.id.iv_forth);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        tvThird = findViewById(R.id.tv_third);
        tvForth = findViewById(R.id.tv_forth);

        // Only the four image views get click handlers; the title views get none here.
        ivFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickedFirst();
            }
        });

        ivSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickedSecond();
            }
        });

        ivThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickedThird();
            }
        });

        ivForth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClickedForth();
            }
        });

    }

    /**
     * Takes drawable resource ids; the array needs at least four entries or it throws
     * ArrayIndexOutOfBoundsException, and entries past index 3 are ignored.
     */
    public BookNavi setImages(int[] images) {
        ivFirst.setImageResource(images[0]);
        ivSecond.setImageResource(images[1]);
        ivThird.setImageResource(images[2]);
        ivForth.setImageResource(images[3]);
        return this;
    }

    /**
     * Same length rule as setImages: at least four titles, and only the first four are shown.
     */
    public BookNavi setTitles(String[] titles) {
        tvFirst.setText(titles[0]);
        tvSecond.setText(titles[1]);
        tvThird.setText(titles[2]);
        tvForth.setText(titles[3]);
        return this;
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, since OnClickListener here is the
     * nested interface; a View.OnClickListener passed in reaches the inherited method and never
     * triggers these callbacks.
     */
    public BookNavi setOnClickListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClickedFirst();

        void onClickedSecond();

        void onClickedThird();

        void onClickedForth();
    }

}
