/*
 * Mutable record that CacheManager writes as JSON and DownloadTask advances; every field has a
 * setter, so addBook can build a fresh record before its first save.
 */
package com.solbeno.feimeng.bean.cache;

import com.solbeno.feimeng.bean.BookChapterDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * One book in the download cache: its catalogue, and how many of its chapters (index of total)
 * the download has gone through.
 */
public class BookDownloadCacheBean implements Serializable {

    private String bid;
    private String name;
    private String pic;
    /**
     * A copy of the catalogue given to CacheManager.addBook, walked in order by DownloadTask.
     */
    private List<BookChapterDetailBean> data;
    /**
     * Count of catalogue entries the download has passed, stored or skipped; a task built when
     * index >= total starts as FINISHED.
     */
    private int index;
    /**
     * Set to the catalogue size when the book is added, so an empty catalogue gives 0 of 0 and a
     * task that is finished at once.
     */
    private int total;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<BookChapterDetailBean> getData() {
        return data;
    }

    public void setData(List<BookChapterDetailBean> data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
