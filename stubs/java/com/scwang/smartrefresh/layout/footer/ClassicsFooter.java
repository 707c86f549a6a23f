// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x ClassicsFooter over the served 2.x one.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * REFRESH_FOOTER_NOTHING is the inherited 2.x static: a value assigned through this class is read
 * by every footer built afterwards as its "no more data" text.
 */
public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ClassicsFooter setProgressResource(int resId) {
        super.setProgressResource(resId);
        return this;
    }
}
