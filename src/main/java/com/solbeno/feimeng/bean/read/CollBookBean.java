/*
 * Plain mutable pair with no JSON-style field names; it is not Serializable, so it cannot go into
 * an Intent as a Serializable extra.
 */
package com.solbeno.feimeng.bean.read;

import com.solbeno.feimeng.bean.BookChapterDetailBean;

import java.util.List;

/**
 * The book open in the reader: its id and its catalogue.
 */
public class CollBookBean {

    private String _id;
    private List<BookChapterDetailBean> bookChapterDetailBeanList;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<BookChapterDetailBean> getBookChapterDetailBeanList() {
        return bookChapterDetailBeanList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here too.
     */
    public void setBookChapterDetailBeanList(List<BookChapterDetailBean> bookChapterDetailBeanList) {
        this.bookChapterDetailBeanList = bookChapterDetailBeanList;
    }
}
