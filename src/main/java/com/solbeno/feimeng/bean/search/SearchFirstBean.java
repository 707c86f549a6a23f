/*
 * Wraps one page of search results: the current page number, the last page number and the list of
 * SearchBean entries on that page.
 */
package com.solbeno.feimeng.bean.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFirstBean implements Serializable {

    /**
     * Both page numbers default to 0 when never set.
     */
    private long current_page;
    private long last_page;
    private List<SearchBean> data;

    public long getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(long current_page) {
        this.current_page = current_page;
    }

    public long getLast_page() {
        return last_page;
    }

    public void setLast_page(long last_page) {
        this.last_page = last_page;
    }

    /**
     * Never returns null. When no list was set, or setData(null) was called, it creates an empty
     * ArrayList, stores it in the field and returns it, so later calls and any additions work on
     * that same list.
     */
    public List<SearchBean> getData() {
        if (data == null)
            data = new ArrayList<>();
        return data;
    }

    public void setData(List<SearchBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SearchFirstBean{" +
                "current_page=" + current_page +
                ", last_page=" + last_page +
                ", data=" + data +
                '}';
    }
}
