package com.solbeno.feimeng.bean.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bookstore section: its list of books.
 */
public class StoreBookDataSecondBean implements Serializable {

    private List<StoreBookBean> data;

    /**
     * Never null: a missing list becomes an empty one stored here.
     */
    public List<StoreBookBean> getData() {
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }
}
