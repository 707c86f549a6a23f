/*
 * Drawing and touch share three geometry helpers: barLeft gives the first tick's x, tickSpace
 * gives the gap between ticks, and barY gives the bar's vertical centre. onTouchEvent clamps the
 * touch to the bar and follows it while pressed. On release it rounds to a tick, stores that
 * index, optionally animates, and notifies. mThumbX links touch to drawing: it holds a free
 * position during a drag or animation and -1 otherwise.
 */
package com.solbeno.feimeng.widgets.fontslidebar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with evenly spaced ticks and a thumb. A tap or drag moves the thumb to the nearest tick
 * and reports the tick's index when it changed. "小" and "大" are written above the end ticks.
 * Set it up with the fluent setters, then call apply().
 */
public class FontSliderBar extends View {

    private int mTickCount = 7;
    /**
     * Touch always stores a value from 0 to mTickCount - 1. A value from the setter appears on the
     * next redraw, such as the one apply() requests.
     */
    private int mSelectedPosition;
    private int mTickHeight = 20;
    private int mBarColor = Color.GRAY;
    private int mTextColor = Color.GRAY;
    private int mTextPadding = 20;
    private int mTextSize = 24;
    private int mThumbRadius = 20;
    private int mThumbColorNormal = Color.WHITE;
    private int mThumbColorPressed = Color.LTGRAY;
    private boolean mAnimation;
    private OnSliderBarChangeListener mListener;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mPressed;
    // The thumb's x while dragging or animating; -1 puts it on the selected tick.
    private float mThumbX = -1;

    public FontSliderBar(Context context) {
        this(context, null);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        mTickCount = tickCount;
        return this;
    }

    public FontSliderBar setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        return this;
    }

    public FontSliderBar setTickHeight(int tickHeight) {
        mTickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        mBarColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        mTextPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(int thumbRadius) {
        mThumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        mThumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int thumbColorPressed) {
        mThumbColorPressed = thumbColorPressed;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Whether the thumb glides to the picked tick instead of jumping.
     */
    public FontSliderBar withAnimation(boolean animation) {
        mAnimation = animation;
        return this;
    }

    /**
     * Applies the settings.
     */
    public FontSliderBar apply() {
        // Clearing the leftover drag or animation position puts the thumb back on
        // mSelectedPosition. requestLayout is needed because text size, padding, thumb radius and
        // tick height change the measured height.
        mThumbX = -1;
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults and no padding the height is 24 + 20 + max(40, 20) = 84 px, which
        // resolveSize keeps unless the parent's spec limits it.
        int height = getPaddingTop() + mTextSize + mTextPadding + Math.max(mThumbRadius * 2, mTickHeight) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    /**
     * The usable width stops one thumb radius inside each padding, so the end thumbs are never
     * clipped. For example, width 720, no padding, radius 20 and 7 ticks give (720 - 20 - 20) / 6
     * ≈ 113.3 px.
     */
    private float tickSpace() {
        return (getWidth() - getPaddingRight() - mThumbRadius - barLeft()) / (mTickCount - 1);
    }

    /**
     * The labels, padding and bar are centred vertically as one block.
     */
    private float barY() {
        int thumb = Math.max(mThumbRadius * 2, mTickHeight);
        // Centres the whole block, then steps down past the label and the gap to the middle of the
        // thumb band. At height 84 with the defaults this gives 0 + 24 + 20 + 20 = 64.
        return (getHeight() - mTextSize - mTextPadding - thumb) / 2f + mTextSize + mTextPadding + thumb / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float space = tickSpace();
        float y = barY();
        mPaint.setColor(mBarColor);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(left, y, left + space * (mTickCount - 1), y, mPaint);
        for (int i = 0; i < mTickCount; i++) {
            float x = left + space * i;
            canvas.drawLine(x, y - mTickHeight / 2f, x, y + mTickHeight / 2f, mPaint);
        }
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        // The label baseline sits one text padding above the top of the thumb band. At y 64 with
        // the defaults that is 64 - 20 - 20 = 24.
        float textY = y - Math.max(mThumbRadius, mTickHeight / 2f) - mTextPadding;
        canvas.drawText("小", left - mPaint.measureText("小") / 2, textY, mPaint);
        canvas.drawText("大", left + space * (mTickCount - 1) - mPaint.measureText("大") / 2, textY, mPaint);
        mPaint.setColor(mPressed ? mThumbColorPressed : mThumbColorNormal);
        canvas.drawCircle(mThumbX < 0 ? left + space * mSelectedPosition : mThumbX, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = barLeft();
        float space = tickSpace();
        float x = Math.max(left, Math.min(left + space * (mTickCount - 1), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mPressed = true;
                mThumbX = x;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                // Rounds to the nearest tick. With the numbers above, a release at x 250 gives
                // (250 - 20) / 113.3 ≈ 2.03, so index 2. Because x was clamped to the end ticks,
                // the index stays within 0 to mTickCount - 1.
                int index = Math.round((x - left) / space);
                // Compared before the store, so the listener fires only when the index really
                // changes.
                boolean changed = index != mSelectedPosition;
                mSelectedPosition = index;
                if (mAnimation) {
                    // Animates from the release point to the tick. Afterwards mThumbX keeps the
                    // tick's x instead of returning to -1.
                    ValueAnimator animator = ValueAnimator.ofFloat(x, left + space * index);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mThumbX = (float) animation.getAnimatedValue();
                            invalidate();
                        }
                    });
                    animator.start();
                } else {
                    mThumbX = -1;
                }
                invalidate();
                // Fires at release, before any animation finishes. A cancel is treated like an up
                // and can report too.
                if (changed && mListener != null) {
                    mListener.onIndexChanged(this, index);
                }
                break;
            default:
                break;
        }
        // Claiming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar bar, int index);
    }
}
