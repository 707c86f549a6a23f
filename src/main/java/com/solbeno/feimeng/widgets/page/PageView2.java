package com.solbeno.feimeng.widgets.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.solbeno.feimeng.bean.read.CollBookBean;
import com.solbeno.feimeng.ui.read.manager.ReadSettingManager;

/**
 * Shows the pages of its PageLoader. A tap on the left third turns back, on the right third
 * forward, in the middle opens the menu; a sideways drag turns too. The turn is animated as the
 * PageMode says. An ad view from the ReaderAdListener is drawn where the loader left room for it.
 */
public class PageView2 extends View {
    private static final int ANIM_DURATION = 300;

    private int mViewWidth;
    private int mViewHeight;
    // The page shown, and during a turn the page being left.
    private Bitmap mCurBitmap;
    private Bitmap mPrevBitmap;
    private PageLoader mPageLoader;
    private PageMode mPageMode;
    private ReaderAdListener mReaderAdListener;
    private TouchListener mTouchListener;
    private int mAdWidth;
    private int mAdHeight;
    private Scroller mScroller;
    private int mTouchSlop;
    private Paint mShadowPaint;
    private float mStartX;
    private boolean isMove;
    private boolean canTouch;
    // 1 while turning forward, -1 while turning back, 0 when no turn is drawn.
    private int mDirection;
    // How far the turn has gone, 0..mViewWidth.
    private float mOffset;

    public PageView2(Context context) {
        this(context, null);
    }

    public PageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadowPaint = new Paint();
        mShadowPaint.setColor(0x33000000);
        mPageMode = ReadSettingManager.getInstance().getPageMode();
    }

    /**
     * Creates the loader on the first call; later calls return the same one.
     */
    public PageLoader getPageLoader(CollBookBean collBook, int lineDistanceIndex) {
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook, lineDistanceIndex);
            if (mViewWidth > 0) {
                mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
            }
        }
        return mPageLoader;
    }

    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    public void setAdWidth(int adWidth) {
        mAdWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        mAdHeight = adHeight;
    }

    public void setReaderAdListener(ReaderAdListener listener) {
        mReaderAdListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    boolean hasAd() {
        return mReaderAdListener != null && mReaderAdListener.getAdView() != null && mAdWidth > 0 && mAdHeight > 0;
    }

    void requestAd() {
        if (mReaderAdListener != null) {
            mReaderAdListener.onRequestAd();
        }
    }

    /**
     * Redraws the loader's current page.
     */
    void drawCurPage() {
        if (mCurBitmap != null && mPageLoader != null) {
            mPageLoader.drawPage(mCurBitmap);
        }
        invalidate();
    }

    /**
     * Turns forward as a tap on the right does; false at the end of the book.
     */
    boolean autoNextPage() {
        return turnWithAnim(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        mViewWidth = w;
        mViewHeight = h;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mPrevBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurBitmap == null) {
            return;
        }
        if (mDirection == 0) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            drawAd(canvas);
            return;
        }
        if (mPageMode == PageMode.SLIDE) {
            canvas.drawBitmap(mPrevBitmap, -mDirection * mOffset, 0, null);
            canvas.drawBitmap(mCurBitmap, mDirection * (mViewWidth - mOffset), 0, null);
            return;
        }
        // Cover: going forward the old page slides off to the left, going back the new page
        // slides in from the left.
        float edge;
        if (mDirection > 0) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            canvas.drawBitmap(mPrevBitmap, -mOffset, 0, null);
            edge = mViewWidth - mOffset;
        } else {
            canvas.drawBitmap(mPrevBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, mOffset - mViewWidth, 0, null);
            edge = mOffset;
        }
        canvas.drawRect(edge, 0, edge + mTouchSlop, mViewHeight, mShadowPaint);
    }

    private void drawAd(Canvas canvas) {
        if (mReaderAdListener == null || mPageLoader == null || !mPageLoader.isAdPage()) {
            return;
        }
        View adView = mReaderAdListener.getAdView();
        if (adView == null) {
            return;
        }
        adView.measure(MeasureSpec.makeMeasureSpec(mAdWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mAdHeight, MeasureSpec.EXACTLY));
        adView.layout(0, 0, mAdWidth, mAdHeight);
        canvas.save();
        canvas.translate((mViewWidth - mAdWidth) / 2f, mPageLoader.getAdTop());
        adView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageLoader == null || mCurBitmap == null) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mDirection = 0;
                    invalidate();
                }
                mStartX = x;
                isMove = false;
                // false: this touch only closed the menu.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    if (Math.abs(x - mStartX) <= mTouchSlop) {
                        break;
                    }
                    isMove = true;
                    int direction = x < mStartX ? 1 : -1;
                    if (!turn(direction) || mPageMode == PageMode.NONE) {
                        canTouch = false;
                        invalidate();
                        break;
                    }
                    mDirection = direction;
                }
                mOffset = Math.max(0, Math.min(mViewWidth, mDirection * (mStartX - x)));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    break;
                }
                if (!isMove) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        tap(x);
                    }
                } else if (mOffset < mTouchSlop) {
                    // Dragged back to where it started: the turn is undone.
                    int direction = mDirection;
                    mDirection = 0;
                    if (direction > 0) {
                        mPageLoader.prev();
                    } else {
                        mPageLoader.next();
                    }
                    if (mTouchListener != null) {
                        mTouchListener.cancel();
                    }
                    invalidate();
                } else {
                    startAnim();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
            if (mScroller.isFinished()) {
                mDirection = 0;
            }
            invalidate();
        }
    }

    private void tap(float x) {
        if (x < mViewWidth / 3f) {
            turnWithAnim(-1);
        } else if (x > mViewWidth * 2 / 3f) {
            turnWithAnim(1);
        } else if (mTouchListener != null) {
            mTouchListener.center();
        }
    }

    private boolean turnWithAnim(int direction) {
        if (mCurBitmap == null || !turn(direction)) {
            return false;
        }
        if (mPageMode != PageMode.NONE) {
            mDirection = direction;
            mOffset = 0;
            startAnim();
        }
        invalidate();
        return true;
    }

    private void startAnim() {
        mScroller.startScroll((int) mOffset, 0, mViewWidth - (int) mOffset, 0, ANIM_DURATION);
        invalidate();
    }

    /**
     * Keeps the shown page as the one being left and lets the loader draw the new one.
     */
    private boolean turn(int direction) {
        Bitmap bitmap = mPrevBitmap;
        mPrevBitmap = mCurBitmap;
        mCurBitmap = bitmap;
        if (direction > 0 ? mPageLoader.next() : mPageLoader.prev()) {
            if (mTouchListener != null) {
                if (direction > 0) {
                    mTouchListener.nextPage();
                } else {
                    mTouchListener.prePage();
                }
            }
            return true;
        }
        mCurBitmap = mPrevBitmap;
        mPrevBitmap = bitmap;
        return false;
    }

    public interface ReaderAdListener {
        /**
         * The ad to show on the ad page, or null when none is loaded.
         */
        View getAdView();

        /**
         * Asked when a chapter opens, so a fresh ad is ready for its end.
         */
        void onRequestAd();

        View getCoverPageView();
    }

    public interface TouchListener {
        /**
         * Called when a touch starts; false ignores the rest of it.
         */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }
}
