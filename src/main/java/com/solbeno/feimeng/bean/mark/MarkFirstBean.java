/*
 * Serializable page of MarkBean items with current_page and last_page counters, built the same way
 * as AreaListBean.
 */
package com.solbeno.feimeng.bean.mark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarkFirstBean implements Serializable {

    private long current_page;
    private long last_page;
    private List<MarkBean> data;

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

    public List<MarkBean> getData() {
        // Creates and stores an empty list on first read, so callers always get a non-null list
        // that keeps their additions.
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<MarkBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Reads the data field directly instead of going through getData, so an unset list prints
        // as data=null and no list is created.
        return "MarkFirstBean{" +
                "current_page=" + current_page +
                ", last_page=" + last_page +
                ", data=" + data +
                '}';
    }
}
