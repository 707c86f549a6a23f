// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x header interface, a 2.x RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
