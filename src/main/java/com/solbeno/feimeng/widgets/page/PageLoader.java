/*
 * Turns a book's catalogue and stored chapter texts into pages of lines and draws the current page
 * into a bitmap that PageView2 shows. Opening a chapter resets the position, reads the text from
 * BookRepository, asks the listener for missing chapters and either sets a waiting status or pages
 * the text. Paging waits until prepareDisplay gives a view size. PageView2 drives turning through
 * next and prev. mStatus decides which calls act, and mPages is non-null only while the status is
 * STATUS_FINISH.
 */
package com.solbeno.feimeng.widgets.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.read.CollBookBean;
import com.solbeno.feimeng.ui.read.manager.BookRepository;
import com.solbeno.feimeng.ui.read.manager.ReadSettingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pages the chapters of one book for its PageView2. A chapter's text comes from BookRepository;
 * a chapter that is not stored yet is asked for through requestChapters and shown once the host
 * calls openChapter. Text size, night mode and background are saved here.
 */
public class PageLoader {
    /**
     * Waiting for the chapter's text (or for the catalogue).
     */
    public static final int STATUS_LOADING = 1;
    /**
     * The chapter is paged and shown.
     */
    public static final int STATUS_FINISH = 2;
    /**
     * Loading the chapter failed.
     */
    public static final int STATUS_ERROR = 3;
    /**
     * The chapter is stored but has no text.
     */
    public static final int STATUS_EMPTY = 4;
    /**
     * The chapter's text is there and is being paged (until the view has a size).
     */
    public static final int STATUS_PARSE = 5;
    /**
     * The catalogue has no chapters.
     */
    public static final int STATUS_CATEGORY_EMPTY = 6;

    /**
     * Sizes here are in units of a 750-wide design; mScale converts them, so on a 1080-pixel-wide
     * screen mScale is 1.44 and the 40-unit side margin becomes 57 pixels.
     */
    private static final int DESIGN_WIDTH = 750;
    // The chapter shown and the ones after it that are asked for at once.
    private static final int REQUEST_COUNT = 4;
    /**
     * Indexed by mLineDistanceIndex in applyTextSize, so that index must stay within 0..3.
     */
    private static final float[] LINE_DISTANCE_RATES = {0.3f, 0.5f, 0.7f, 0.9f};
    /**
     * In night mode these two colours replace the PageStyle's colours in applyColor.
     */
    private static final int NIGHT_FONT_COLOR = Color.parseColor("#7A7A7A");
    private static final int NIGHT_BG_COLOR = Color.parseColor("#1C1C1C");

    private PageView2 mPageView;
    private CollBookBean mCollBook;
    private OnPageChangeListener mPageChangeListener;
    private List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Set only by showPages together with STATUS_FINISH; every other status change clears it, so
     * code that reads it checks the status first.
     */
    private List<TxtPage> mPages;
    /**
     * Index into mChapterList; refreshChapterList falls back to 0 when it is out of range for a
     * new catalogue.
     */
    private int mChapterPos;
    private int mPagePos;
    private int mStatus = STATUS_LOADING;
    // The chapter being opened shows its last page (turning back from the next chapter).
    private boolean mOpenAtLast;

    private Paint mTextPaint;
    private Paint mTitlePaint;
    private Paint mTipPaint;
    /**
     * Screen width in pixels divided by DESIGN_WIDTH.
     */
    private float mScale;
    private int mTextSize;
    private int mLineDistanceIndex;
    /**
     * Gap below a line inside a paragraph; mTextPara is the larger gap below a paragraph's last
     * line. The two title fields do the same for the title. All four are set by applyTextSize and
     * used alike by loadPages and drawPage.
     */
    private float mTextInterval;
    private float mTextPara;
    private float mTitleInterval;
    private float mTitlePara;
    private boolean isNightMode;
    private PageStyle mPageStyle;
    private int mBgColor;

    /**
     * Full view size from prepareDisplay; the visible fields below subtract both margins from it.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Stays 0 until prepareDisplay runs, and openCurChapter and reloadPages do no paging while it
     * is 0.
     */
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mMarginWidth;
    private int mMarginHeight;
    private int mAdWidth;
    /**
     * Room loadPages keeps for the ad after a chapter's last line.
     */
    private int mAdHeight;
    /**
     * Percent, used for the width of the battery fill in drawPage.
     */
    private int mBatteryLevel = 100;
    private String mTime;

    /**
     * Created by PageView2.getPageLoader; the text size, night mode, page style and typeface all
     * come from the saved settings.
     */
    PageLoader(PageView2 pageView, CollBookBean collBook, int lineDistanceIndex) {
        mPageView = pageView;
        mCollBook = collBook;
        mLineDistanceIndex = lineDistanceIndex;
        ReadSettingManager setting = ReadSettingManager.getInstance();
        mTextSize = setting.getTextSize();
        isNightMode = setting.isNightMode();
        mPageStyle = setting.getPageStyle();

        mScale = pageView.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
        mMarginWidth = (int) (40 * mScale);
        mMarginHeight = (int) (80 * mScale);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setFakeBoldText(true);
        mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTipPaint.setTextSize(24 * mScale);
        mTextPaint.setTypeface(setting.getPageTypeface().getTypeface());
        mTitlePaint.setTypeface(setting.getPageTypeface().getTypeface());
        applyTextSize();
        applyColor();
        // Footer time as hours and minutes; it changes only when updateTime is called.
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public PageView2 getPageView() {
        return mPageView;
    }

    public CollBookBean getCollBook() {
        return mCollBook;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public boolean isChapterOpen() {
        return mStatus == STATUS_FINISH;
    }

    public void setAdWidth(int adWidth) {
        mAdWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        mAdHeight = adHeight;
    }

    /**
     * Turns the book's catalogue into chapters, reports them and opens the current chapter.
     */
    public void refreshChapterList() {
        // A new list is built instead of clearing the old one, so a list handed to
        // onCategoryFinish earlier is not changed here.
        mChapterList = new ArrayList<>();
        List<BookChapterDetailBean> beans = mCollBook.getBookChapterDetailBeanList();
        if (beans != null) {
            for (BookChapterDetailBean bean : beans) {
                TxtChapter chapter = new TxtChapter();
                chapter.setTitle(bean.getChaptername());
                chapter.setLink(bean.getChapterid());
                mChapterList.add(chapter);
            }
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPages = null;
            mPageView.drawCurPage();
            return;
        }
        // Keeps the current chapter when the new catalogue still has it; with mChapterPos 12 and
        // 10 chapters it opens chapter 0.
        skipToChapter(mChapterPos < mChapterList.size() ? mChapterPos : 0);
    }

    /**
     * Opens the current chapter once the host has stored it; while it is still missing the
     * loading page stays.
     */
    public void openChapter() {
        // false: the chapters were already requested when the chapter was first opened, so no
        // request is sent again.
        openCurChapter(false);
    }

    public void chapterError() {
        mStatus = STATUS_ERROR;
        mPages = null;
        mPageView.drawCurPage();
    }

    public void closeBook() {
        mPageChangeListener = null;
        mChapterList = new ArrayList<>();
        mPages = null;
        mStatus = STATUS_LOADING;
    }

    public void skipToChapter(int pos) {
        openChapterAt(pos, false);
    }

    public boolean skipNextChapter() {
        if (mChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mChapterPos + 1);
        return true;
    }

    public boolean skipPreChapter() {
        if (mChapterPos <= 0) {
            return false;
        }
        skipToChapter(mChapterPos - 1);
        return true;
    }

    /**
     * pos is used as given, and drawPage indexes mPages with it, so callers keep it within 0..page
     * count - 1.
     */
    public void skipToPage(int pos) {
        if (mStatus != STATUS_FINISH) {
            return;
        }
        mPagePos = pos;
        mPageView.drawCurPage();
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(pos);
        }
    }

    /**
     * Turns to the next page as a tap on the right would.
     */
    public boolean skipToNextPage() {
        return mPageView.autoNextPage();
    }

    /**
     * Next page; past the chapter's last page, the next chapter.
     */
    boolean next() {
        // The status check comes first because mPages is null while a chapter is not paged; a
        // chapter still loading moves on to the next one.
        if (mStatus == STATUS_FINISH && mPagePos < mPages.size() - 1) {
            skipToPage(mPagePos + 1);
            return true;
        }
        if (mChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        openChapterAt(mChapterPos + 1, false);
        return true;
    }

    /**
     * Previous page; before the chapter's first page, the previous chapter's last page.
     */
    boolean prev() {
        // Likewise, a chapter that is not paged steps back a whole chapter.
        if (mStatus == STATUS_FINISH && mPagePos > 0) {
            skipToPage(mPagePos - 1);
            return true;
        }
        if (mChapterPos <= 0) {
            return false;
        }
        // true makes the previous chapter open on its last page, as turning back across a chapter
        // boundary should.
        openChapterAt(mChapterPos - 1, true);
        return true;
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        // Saved so the next loader, which reads ReadSettingManager in its constructor, starts in
        // the same mode.
        ReadSettingManager.getInstance().setNightMode(nightMode);
        applyColor();
        mPageView.drawCurPage();
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        applyColor();
        mPageView.drawCurPage();
    }

    /**
     * @param textSize one of Constant.readContentFontSize
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        ReadSettingManager.getInstance().setTextSize(textSize);
        // The paints get their new size before the pages are rebuilt, because loadPages measures
        // with them.
        applyTextSize();
        reloadPages();
    }

    public void setLineDistanceIndex(int index) {
        mLineDistanceIndex = index;
        applyTextSize();
        reloadPages();
    }

    public void setPageTypeface(PageTypeface pageTypeface) {
        mTextPaint.setTypeface(pageTypeface.getTypeface());
        mTitlePaint.setTypeface(pageTypeface.getTypeface());
        reloadPages();
    }

    public void setPageMode(PageMode pageMode) {
        mPageView.setPageMode(pageMode);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    public void updateTime() {
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        mPageView.drawCurPage();
    }

    /**
     * Called from PageView2 when it gets a size. A chapter whose text arrived before the size is
     * in STATUS_PARSE and is paged now; a shown chapter is paged again for the new size.
     */
    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        if (mStatus == STATUS_PARSE) {
            openCurChapter(false);
        } else {
            reloadPages();
        }
    }

    boolean isAdPage() {
        // The status check short-circuits before mPages is read, since mPages is null unless the
        // status is STATUS_FINISH.
        return mStatus == STATUS_FINISH && mPages.get(mPagePos).adTop >= 0;
    }

    /**
     * Only meaningful after isAdPage returned true, which is how PageView2.drawAd calls it.
     */
    float getAdTop() {
        return mPages.get(mPagePos).adTop;
    }

    private void openChapterAt(int pos, boolean atLast) {
        // The listener hears of the new chapter before its text is read, and mPagePos is reset so
        // a shown page never indexes past the new chapter's pages.
        mChapterPos = pos;
        mPagePos = 0;
        mOpenAtLast = atLast;
        mStatus = STATUS_LOADING;
        mPages = null;
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(pos);
        }
        openCurChapter(true);
    }

    private void openCurChapter(boolean request) {
        if (mChapterList.isEmpty()) {
            return;
        }
        TxtChapter chapter = mChapterList.get(mChapterPos);
        // null means the chapter is not stored; an empty or blank string means it is stored
        // without text.
        String content = BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), chapter.getTitle());
        if (request) {
            // A missing chapter is asked for together with the ones after it; a stored one only
            // asks for those after it. With mChapterPos 5 the window ends at index 8, so a stored
            // chapter 5 requests whichever of 6 to 8 are missing.
            requestChapters(content == null ? mChapterPos : mChapterPos + 1);
        }
        mPages = null;
        if (content == null) {
            mStatus = STATUS_LOADING;
            mPageView.drawCurPage();
            return;
        }
        if (content.trim().isEmpty()) {
            mStatus = STATUS_EMPTY;
            mPageView.drawCurPage();
            return;
        }
        mStatus = STATUS_PARSE;
        // Without a size the status stays STATUS_PARSE and prepareDisplay finishes the paging
        // later.
        if (mVisibleWidth <= 0) {
            return;
        }
        // Asked before loadPages, which checks hasAd to decide whether room is kept for the ad.
        mPageView.requestAd();
        showPages(loadPages(chapter, content), mOpenAtLast ? -1 : 0);
        // Cleared so that later opens, such as openChapter after a download, start at the first
        // page.
        mOpenAtLast = false;
    }

    /**
     * Pages the shown chapter again after a layout change, keeping the place in it.
     */
    private void reloadPages() {
        // Nothing is paged while waiting or showing a tip, but the page is redrawn so new colours
        // or sizes show at once.
        if (mStatus != STATUS_FINISH || mVisibleWidth <= 0) {
            mPageView.drawCurPage();
            return;
        }
        TxtChapter chapter = mChapterList.get(mChapterPos);
        int oldCount = mPages.size();
        int oldPos = mPagePos;
        List<TxtPage> pages = loadPages(chapter, BookRepository.getInstance().getChapterInfo(mCollBook.get_id(), chapter.getTitle()));
        // The same fraction of the chapter is kept: on page 6 of 20 (index 5), a size change
        // giving 10 pages shows index 5 * 10 / 20 = 2; the integer division rounds down.
        showPages(pages, oldPos * pages.size() / oldCount);
    }

    /**
     * @param pos the page to show; -1 for the last
     */
    private void showPages(List<TxtPage> pages, int pos) {
        mPages = pages;
        mStatus = STATUS_FINISH;
        // The host goes to the first page on this report, so the wanted page is set after it.
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageCountChange(pages.size());
        }
        // -1 from showPages' callers means the last page.
        skipToPage(pos < 0 ? pages.size() - 1 : pos);
    }

    /**
     * Asks the host for the chapters from {@code from} up to the window after the current one
     * that are not stored.
     */
    private void requestChapters(int from) {
        List<TxtChapter> list = new ArrayList<>();
        // The loop stops at the catalogue's end and before mChapterPos + REQUEST_COUNT, so at most
        // four chapters are asked for at once.
        for (int i = from; i < mChapterList.size() && i < mChapterPos + REQUEST_COUNT; i++) {
            TxtChapter chapter = mChapterList.get(i);
            if (!BookRepository.getInstance().hasChapter(mCollBook.get_id(), chapter.getTitle())) {
                list.add(chapter);
            }
        }
        // An empty list sends no request.
        if (!list.isEmpty() && mPageChangeListener != null) {
            mPageChangeListener.requestChapters(list);
        }
    }

    /**
     * Splits the text into paragraphs, breaks them into lines that fit mVisibleWidth and fills
     * pages down to mVisibleHeight.
     */
    private List<TxtPage> loadPages(TxtChapter chapter, String content) {
        List<String> paras = new ArrayList<>();
        paras.add(chapter.getTitle());
        // Carriage returns are removed so both line-ending styles split the same way; blank
        // paragraphs are then dropped.
        for (String para : content.replace("\r", "").split("\n")) {
            // Trims ordinary whitespace and the ideographic space U+3000 at both ends, so the
            // two-space indent added below is the only one.
            para = para.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.length() > 0) {
                paras.add("\u3000\u3000" + para);
            }
        }
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        float used = 0;
        // The title is paragraph 0, so title lines always come first on the first page and
        // titleLines counts them there.
        for (int i = 0; i < paras.size(); i++) {
            boolean title = i == 0;
            Paint paint = title ? mTitlePaint : mTextPaint;
            String para = paras.get(i);
            while (para.length() > 0) {
                // A new page starts when the next line's height no longer fits. Only the line
                // itself is checked, not the gap below it, so a page can end with its gap past the
                // visible height.
                if (used + paint.getTextSize() > mVisibleHeight) {
                    pages.add(new TxtPage(lines, titleLines));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    used = 0;
                }
                int count = paint.breakText(para, true, mVisibleWidth, null);
                String line = para.substring(0, count);
                para = para.substring(count);
                boolean end = para.length() == 0;
                // A paragraph's last line ends with "\n", which draws a paragraph gap after it.
                lines.add(end ? line + "\n" : line);
                if (title) {
                    titleLines++;
                    used += paint.getTextSize() + (end ? mTitlePara : mTitleInterval);
                } else {
                    used += paint.getTextSize() + (end ? mTextPara : mTextInterval);
                }
            }
        }
        // The ad goes below the chapter's last line, or on a page of its own when it does not fit.
        float adTop = -1;
        // The ad is placed only when it fits on a page at all; otherwise the last page gets no ad.
        if (mPageView.hasAd() && mAdHeight <= mVisibleHeight) {
            if (used + mAdHeight > mVisibleHeight) {
                pages.add(new TxtPage(lines, titleLines));
                lines = new ArrayList<>();
                titleLines = 0;
                used = 0;
            }
            // adTop is measured from the top of the bitmap, so it includes the top margin.
            adTop = mMarginHeight + used;
        }
        // When the ad was pushed to its own page, this last page has no lines and shows only the
        // ad.
        TxtPage last = new TxtPage(lines, titleLines);
        last.adTop = adTop;
        pages.add(last);
        return pages;
    }

    /**
     * The header is the chapter title, the footer battery, time and page number; the body is
     * either a status tip or the page's lines.
     */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBgColor);
        float tipSize = mTipPaint.getTextSize();
        if (!mChapterList.isEmpty()) {
            // Baseline halfway into the top margin, counted from the tip text's bottom.
            canvas.drawText(mChapterList.get(mChapterPos).getTitle(), mMarginWidth, (mMarginHeight + tipSize) / 2, mTipPaint);
        }
        // Footer: battery and time on the left, page number on the right.
        float footerY = mDisplayHeight - (mMarginHeight - tipSize) / 2;
        // The footer baseline sits in the bottom margin; with a 1334-pixel display, a margin of
        // 115 and tips of 34, it is 1334 - (115 - 34) / 2 = 1293.5.
        float batteryHeight = tipSize * 0.8f;
        float batteryWidth = tipSize * 1.6f;
        float top = footerY - batteryHeight;
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mMarginWidth, top, mMarginWidth + batteryWidth, footerY, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        // The battery's nub, a fifth of its height wide, on the right side of the outline.
        canvas.drawRect(mMarginWidth + batteryWidth, top + batteryHeight / 4, mMarginWidth + batteryWidth + batteryHeight / 5,
                footerY - batteryHeight / 4, mTipPaint);
        // The fill is inset 2 pixels inside the outline; a level of 50 fills half of the inner
        // width.
        canvas.drawRect(mMarginWidth + 2, top + 2, mMarginWidth + 2 + (batteryWidth - 4) * mBatteryLevel / 100f, footerY - 2, mTipPaint);
        canvas.drawText(mTime, mMarginWidth + batteryWidth + tipSize, footerY, mTipPaint);

        if (mStatus != STATUS_FINISH) {
            String tip;
            switch (mStatus) {
                case STATUS_ERROR:
                    tip = "加载失败";
                    break;
                case STATUS_EMPTY:
                    tip = "暂无章节内容";
                    break;
                case STATUS_PARSE:
                    tip = "正在排版请等待...";
                    break;
                case STATUS_CATEGORY_EMPTY:
                    tip = "目录列表为空";
                    break;
                default:
                    tip = "正在拼命加载中...";
                    break;
            }
            // The tip is centred both ways and drawn with the body paint, so it follows the text
            // size and colour.
            canvas.drawText(tip, (mDisplayWidth - mTextPaint.measureText(tip)) / 2, mDisplayHeight / 2f, mTextPaint);
            return;
        }
        // Page numbers shown start at 1; the text is right-aligned to the right margin.
        String page = (mPagePos + 1) + "/" + mPages.size();
        canvas.drawText(page, mDisplayWidth - mMarginWidth - mTipPaint.measureText(page), footerY, mTipPaint);

        TxtPage txtPage = mPages.get(mPagePos);
        // Each line adds its text size before it is drawn as the baseline, then its gap, exactly
        // as loadPages counted used, so the lines land where the page break expected them.
        float y = mMarginHeight;
        for (int i = 0; i < txtPage.lines.size(); i++) {
            boolean title = i < txtPage.titleLines;
            Paint paint = title ? mTitlePaint : mTextPaint;
            String line = txtPage.lines.get(i);
            boolean end = line.endsWith("\n");
            if (end) {
                line = line.substring(0, line.length() - 1);
            }
            y += paint.getTextSize();
            // Title lines are centred in the visible width; body lines start at the left margin.
            float x = title ? mMarginWidth + (mVisibleWidth - paint.measureText(line)) / 2 : mMarginWidth;
            canvas.drawText(line, x, y, paint);
            if (title) {
                y += end ? mTitlePara : mTitleInterval;
            } else {
                y += end ? mTextPara : mTextInterval;
            }
        }
    }

    private void applyTextSize() {
        // mTextSize is in design units: a size of 32 on a 1.44 scale gives 46.08 pixels, and line
        // distance index 1 then gives a 23.04 line gap and a 46.08 paragraph gap.
        float textSize = mTextSize * mScale;
        mTextPaint.setTextSize(textSize);
        mTitlePaint.setTextSize(textSize * 1.2f);
        mTextInterval = textSize * LINE_DISTANCE_RATES[mLineDistanceIndex];
        mTextPara = mTextInterval + textSize * 0.5f;
        mTitleInterval = textSize * 0.5f;
        mTitlePara = textSize * 1.5f;
    }

    private void applyColor() {
        // Text, title and tips share one colour.
        int fontColor = isNightMode ? NIGHT_FONT_COLOR : mPageStyle.getFontColor();
        mBgColor = isNightMode ? NIGHT_BG_COLOR : mPageStyle.getBgColor();
        mTextPaint.setColor(fontColor);
        mTitlePaint.setColor(fontColor);
        mTipPaint.setColor(fontColor);
    }

    /**
     * One page of lines; lines ending in "\n" close a paragraph, and the first titleLines lines
     * are title lines.
     */
    private static class TxtPage {
        List<String> lines;
        int titleLines;
        // Where the ad starts on this page, -1 for none.
        float adTop = -1;

        TxtPage(List<String> lines, int titleLines) {
            this.lines = lines;
            this.titleLines = titleLines;
        }
    }

    public interface OnPageChangeListener {
        /**
         * @param pos the index of the chapter now open
         */
        void onChapterChange(int pos);

        /**
         * The chapters to download and store; openChapter follows once the first is stored.
         */
        void requestChapters(List<TxtChapter> chapters);

        void onCategoryFinish(List<TxtChapter> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);
    }
}
