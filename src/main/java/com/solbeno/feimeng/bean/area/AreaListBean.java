/*
 * One page of AreaBean results together with the page counters current_page and last_page, both 0
 * until set.
 */
package com.solbeno.feimeng.bean.area;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaListBean implements Serializable {

    private long current_page;
    private long last_page;
    private List<AreaBean> data;

    public long getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(long current_page) {
        this.current_page = current_page;
    }

    public List<AreaBean> getData() {
        // Lazily creates and stores an empty list, so getData never returns null and items added
        // to the returned list stay in this object. After setData(null), the next call makes a
        // fresh empty list.
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<AreaBean> data) {
        this.data = data;
    }

    public long getLast_page() {
        return last_page;
    }

    public void setLast_page(long last_page) {
        this.last_page = last_page;
    }
}
