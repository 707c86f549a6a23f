package com.solbeno.feimeng.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of category or ranking books.
 */
public class CategoryBookListBean implements Serializable {

    private long current_page;
    private long last_page;
    private List<CategoryBookBean> data;

    public long getCurrent_page() {
        return current_page;
    }

    public long getLast_page() {
        return last_page;
    }

    /**
     * Never null: a missing list becomes an empty one stored here.
     */
    public List<CategoryBookBean> getData() {
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }
}
