/*
 * A selectable card that inflates its own layout with a title, a price and a check box inside a
 * container. Tapping the container selects the card and notifies an OnSelectedListener. The
 * isChosen flag is the only selection state, and updateColor repaints the text colors, background
 * and check box from it. Text comes either from XML attributes at construction or later from a
 * VipCardBean through setData.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.VipCardBean;

public class VipCard extends RelativeLayout {

    private TextView tvTitle;
    private TextView tvPrice;
    private CheckBox cb;
    private RelativeLayout rlContainer;
    private boolean isChosen;

    public VipCard(Context context) {
        this(context, null);
    }

    public VipCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private VipCardBean mBean;
    public VipCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_vip_card, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        cb = (CheckBox) findViewById(R.id.cb);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);

        // A tap only ever selects. An already chosen card ignores the tap and does not notify
        // again, so deselecting happens only through setChosen(false).
        rlContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChosen) return;
                setChosen(true);
                if (mListener != null)
                    mListener.onSelected();
            }
        });

        // Attributes are read by raw index: 0 is the initial chosen state, 1 the price and 2 the
        // title. These reads therefore depend on the attribute order of the VipCard styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VipCard);
        if (array != null) {
            String title = array.getString(2);
            String price = array.getString(1);
            isChosen = array.getBoolean(0, false);
            tvTitle.setText(title);
            tvPrice.setText(price);
            // Applies the initial chosen state, so the card is drawn selected or unselected from
            // the start.
            updateColor();
            array.recycle();
        }
    }

    private void updateColor() {
        if (isChosen) {
            tvPrice.setTextColor(Color.parseColor("#54b2ef"));
            tvTitle.setTextColor(Color.parseColor("#54b2ef"));
            rlContainer.setBackgroundResource(R.drawable.shape_vip_selected);
            cb.setChecked(true);
        } else {
            tvPrice.setTextColor(Color.parseColor("#666666"));
            tvTitle.setTextColor(Color.parseColor("#666666"));
            rlContainer.setBackgroundResource(R.drawable.shape_vip_unselected);
            cb.setChecked(false);
        }
    }

    /**
     * Sets the state and repaints, but never calls the listener, so programmatic changes stay
     * silent.
     */
    public VipCard setChosen(boolean b) {
        isChosen = b;
        updateColor();
        return this;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public VipCard setTitleTextColorWhite() {
        return setTitleTextColor(Color.WHITE);
    }

    public VipCard setTitleTextColor(int color) {
        tvTitle.setTextColor(color);
        return this;
    }

    private String getPrice() {
        return mBean.getPay_price();
    }

    /**
     * Replaces any XML text. The price text gets a fixed label prefix before the raw price value.
     * A null bean throws at the first getter call.
     */
    public VipCard setData(VipCardBean bean){

        mBean = bean;
        tvTitle.setText(mBean.getPay_name());
        tvPrice.setText("售价："+ mBean.getPay_price());
        return this;
    }

    public VipCardBean getBean() {
        return mBean;
    }

    public VipCard setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }


    public interface OnSelectedListener {
        void onSelected();
    }

    /**
     * Exposed as a public field as well as through the setter. While it is null, taps still select
     * the card but notify no one.
     */
    public OnSelectedListener mListener;

    public VipCard setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
        return this;
    }

}
