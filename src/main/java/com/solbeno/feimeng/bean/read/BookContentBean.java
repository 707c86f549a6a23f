/*
 * Mutable holder of a book id and its chapter text; unlike most beans here it is not Serializable.
 */
package com.solbeno.feimeng.bean.read;

/**
 * One chapter's text as booksChapterInfo returns it.
 */
public class BookContentBean {

    private String bid;
    /**
     * Whole chapter body; DownloadTask stores it in BookRepository under the chapter's name.
     */
    private String text;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
