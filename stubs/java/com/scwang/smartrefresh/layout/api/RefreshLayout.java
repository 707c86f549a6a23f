// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x layout interface, a 2.x RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled);
}
