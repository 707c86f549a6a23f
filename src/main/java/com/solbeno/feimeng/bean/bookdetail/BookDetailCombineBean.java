/*
 * Pairs one BookBean with its chapter list so both travel as a single value; unlike both of its
 * parts, it does not implement Serializable.
 */
package com.solbeno.feimeng.bean.bookdetail;

import com.solbeno.feimeng.bean.BookBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BookDetailCombineBean {

    private BookBean bookBean;

    private List<BookChapterDetailBean> catalogueList;

    public BookBean getBookBean() {
        return bookBean;
    }

    public void setBookBean(BookBean bookBean) {
        this.bookBean = bookBean;
    }

    public List<BookChapterDetailBean> getCatalogueList() {
        // A null list is replaced by a stored empty one, so callers can add chapters straight away
        // without a null check.
        if (null == catalogueList) {
            catalogueList = new ArrayList<>();
        }
        return catalogueList;
    }

    public void setCatalogueList(List<BookChapterDetailBean> catalogueList) {
        this.catalogueList = catalogueList;
    }
}
