package com.solbeno.feimeng.widgets.page;

import android.graphics.Typeface;

/**
 * Reader typefaces, in the order of the three font buttons; each is one of the platform's own.
 */
public enum PageTypeface {
    DEFAULT(Typeface.DEFAULT),
    CHINESE(Typeface.SERIF),
    MICROSOFT(Typeface.SANS_SERIF);

    private Typeface typeface;

    PageTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
