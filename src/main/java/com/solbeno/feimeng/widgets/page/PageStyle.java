package com.solbeno.feimeng.widgets.page;

import android.graphics.Color;

/**
 * Reading backgrounds, in the order of the reader's seven background swatches: text colour and
 * background colour.
 */
public enum PageStyle {
    BG_0("#333333", "#F5F1E8"),
    BG_1("#3C2F1E", "#EFE2C3"),
    BG_2("#2B3A2C", "#CCE8CF"),
    BG_3("#22313F", "#D6E6F2"),
    BG_4("#4A2C34", "#F4DDE3"),
    BG_5("#2F2F2F", "#DDDDDD"),
    BG_6("#D8CFC0", "#3E3A35");

    private int fontColor;
    private int bgColor;

    PageStyle(String fontColor, String bgColor) {
        this.fontColor = Color.parseColor(fontColor);
        this.bgColor = Color.parseColor(bgColor);
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
