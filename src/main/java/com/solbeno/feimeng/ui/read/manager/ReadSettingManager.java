/*
 * Keeps the reader's settings in SharedPreUtils under fixed keys, through a single lazily made
 * instance. Every getter reads its key afresh with a built-in default, so the next read sees a
 * value set here and no copy is cached. Every setter writes one key without checking its range.
 */
package com.solbeno.feimeng.ui.read.manager;

import com.solbeno.feimeng.ui.read.Constant;
import com.solbeno.feimeng.utils.SharedPreUtils;
import com.solbeno.feimeng.widgets.page.PageMode;
import com.solbeno.feimeng.widgets.page.PageStyle;
import com.solbeno.feimeng.widgets.page.PageTypeface;

/**
 * The reader's saved settings. Enums are stored by ordinal.
 */
public class ReadSettingManager {
    /**
     * These key strings identify the saved values; changing one leaves the old value unread, and
     * reads fall back to the default.
     */
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_LINE_DISTANCE = "shared_read_line_distance";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_page_mode";
    private static final String SHARED_READ_PAGE_STYLE = "shared_read_page_style";
    private static final String SHARED_READ_PAGE_TYPEFACE = "shared_read_page_typeface";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_NIGHT_MODE = "shared_read_night_mode";
    private static final String SHARED_READ_AUTO_TURN_PAGE = "shared_read_auto_turn_page";
    private static final String SHARED_READ_FIRST_READ = "shared_read_first_read";

    /**
     * volatile together with the double null check below gives all threads the same instance,
     * built at most once.
     */
    private static volatile ReadSettingManager sInstance;
    private SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance();

    public static ReadSettingManager getInstance() {
        if (sInstance == null)
            synchronized (ReadSettingManager.class) {
                if (sInstance == null)
                    sInstance = new ReadSettingManager();
            }
        return sInstance;
    }

    private ReadSettingManager() {
    }

    /**
     * 0..255; -1 means none saved, so the system value applies.
     */
    public int getBrightness() {
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS, -1);
    }

    public void setBrightness(int brightness) {
        // There is no range check here; callers must keep the value within 0..255 or -1.
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS, brightness);
    }

    public boolean isBrightnessAuto() {
        return sharedPreUtils.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, false);
    }

    public void setAutoBrightness(boolean auto) {
        sharedPreUtils.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, auto);
    }

    /**
     * 0..3, from the narrowest line spacing to the widest.
     */
    public int getLineDistanceRateIndex() {
        // The default is index 1, the second of the four spacings.
        return sharedPreUtils.getInt(SHARED_READ_LINE_DISTANCE, 1);
    }

    public void setLineDistanceRateIndex(int index) {
        sharedPreUtils.putInt(SHARED_READ_LINE_DISTANCE, index);
    }

    public PageMode getPageMode() {
        // The default is COVER. The stored int indexes values() directly, so a number outside the
        // enum throws ArrayIndexOutOfBoundsException, and reordering the constants changes which
        // mode an old number means.
        return PageMode.values()[sharedPreUtils.getInt(SHARED_READ_PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode mode) {
        sharedPreUtils.putInt(SHARED_READ_PAGE_MODE, mode.ordinal());
    }

    public PageStyle getPageStyle() {
        // Uses the same scheme as getPageMode, with BG_0 as the default.
        return PageStyle.values()[sharedPreUtils.getInt(SHARED_READ_PAGE_STYLE, PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle style) {
        sharedPreUtils.putInt(SHARED_READ_PAGE_STYLE, style.ordinal());
    }

    public PageTypeface getPageTypeface() {
        return PageTypeface.values()[sharedPreUtils.getInt(SHARED_READ_PAGE_TYPEFACE, PageTypeface.DEFAULT.ordinal())];
    }

    public void setPageTypeface(PageTypeface typeface) {
        sharedPreUtils.putInt(SHARED_READ_PAGE_TYPEFACE, typeface.ordinal());
    }

    /**
     * One of Constant.readContentFontSize.
     */
    public int getTextSize() {
        // The default is readContentFontSize[3], which is 40.
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, Constant.readContentFontSize[3]);
    }

    public void setTextSize(int textSize) {
        // Stores the size itself, not its slider index: 44, not 4.
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    public boolean isNightMode() {
        return sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        sharedPreUtils.putBoolean(SHARED_READ_NIGHT_MODE, nightMode);
    }

    public boolean isAutoTurnPage() {
        return sharedPreUtils.getBoolean(SHARED_READ_AUTO_TURN_PAGE, false);
    }

    public void setAutoTurnPage(boolean autoTurnPage) {
        sharedPreUtils.putBoolean(SHARED_READ_AUTO_TURN_PAGE, autoTurnPage);
    }

    public boolean isFirstRead() {
        // Reads true until setFirstRead(false) has been saved.
        return sharedPreUtils.getBoolean(SHARED_READ_FIRST_READ, true);
    }

    public void setFirstRead(boolean firstRead) {
        sharedPreUtils.putBoolean(SHARED_READ_FIRST_READ, firstRead);
    }
}
