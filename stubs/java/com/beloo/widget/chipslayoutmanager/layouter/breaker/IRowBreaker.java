// Stand-in for ChipsLayoutManager (not served): true ends the row after that item.
package com.beloo.widget.chipslayoutmanager.layouter.breaker;

public interface IRowBreaker {

    boolean isItemBreakRow(int position);
}
