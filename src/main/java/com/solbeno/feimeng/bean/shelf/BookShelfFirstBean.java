/*
 * Wraps one page of shelf entries: the current page number, the last page number and the
 * BookShelfBean list on that page.
 */
package com.solbeno.feimeng.bean.shelf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookShelfFirstBean implements Serializable {

    /**
     * Both page numbers default to 0 when never set.
     */
    private long current_page;
    private long last_page;
    private List<BookShelfBean> data;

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
     * Never returns null. A missing list, or one cleared with setData(null), is replaced by a new
     * empty ArrayList that is stored in the field, so callers can iterate over it or add to it
     * directly.
     */
    public List<BookShelfBean> getData() {
        if (data == null)
            data = new ArrayList<>();
        return data;
    }

    public void setData(List<BookShelfBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BookShelfFirstBean{" +
                "current_page=" + current_page +
                ", last_page=" + last_page +
                ", data=" + data +
                '}';
    }
}
