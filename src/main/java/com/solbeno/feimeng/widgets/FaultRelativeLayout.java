/*
 * A selectable row built from widget_fault: tapping its container marks it checked, ticks the
 * CheckBox, colors the text #54b2ef and notifies the OnSelectedListener. Taps can only select;
 * unchecking, which restores #666666, happens only through setChecked, and setChecked never calls
 * the listener, so the listener hears only selections made by tapping.
 */
package com.solbeno.feimeng.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbeno.feimeng.R;

public class FaultRelativeLayout extends RelativeLayout {

    private TextView tv;
    private RelativeLayout rlContainer;
    private CheckBox cb;
    /**
     * Holds the checked state; the tap handler and setChecked both keep cb in step with it, and
     * the CheckBox is never read back.
     */
    private boolean isChecked;
    private OnSelectedListener mListener;

    public FaultRelativeLayout(Context context) {
        this(context, null);
    }

    public FaultRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_fault, this, true);
        tv = findViewById(R.id.tv);
        rlContainer = findViewById(R.id.rl_container);
        cb = findViewById(R.id.cb);

        rlContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an already checked row is ignored, so onSelected fires once per
                // selection rather than once per tap.
                if (!isChecked) {
                    isChecked = true;
                    cb.setChecked(isChecked);
                    if (isChecked) {
                        tv.setTextColor(Color.parseColor("#54b2ef"));
                    } else {
                        tv.setTextColor(Color.parseColor("#666666"));
                    }
                    if (mListener != null)
                        mListener.onSelected();
                }
            }
        });

    }

    public FaultRelativeLayout setText(String s) {
        tv.setText(s);
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        cb.setChecked(isChecked);
        if (isChecked) {
            tv.setTextColor(Color.parseColor("#54b2ef"));
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public String getText() {
        return tv.getText().toString();
    }

    public interface OnSelectedListener {
        void onSelected();
    }

}
