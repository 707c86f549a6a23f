// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x ClassicsHeader over the served 2.x one.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The setters the app chains return this class, so the chain ends in a 1.x RefreshHeader.
 */
public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ClassicsHeader setTextSizeTitle(float size) {
        super.setTextSizeTitle(size);
        return this;
    }

    @Override
    public ClassicsHeader setEnableLastTime(boolean enable) {
        super.setEnableLastTime(enable);
        return this;
    }

    @Override
    public ClassicsHeader setAccentColor(int accentColor) {
        super.setAccentColor(accentColor);
        return this;
    }

    @Override
    public ClassicsHeader setProgressResource(int resId) {
        super.setProgressResource(resId);
        return this;
    }
}
