package com.solbeno.feimeng.bean.store;

/**
 * One page of books: a StoreBookDataSecondBean plus paging.
 */
public class BookListBean extends StoreBookDataSecondBean {

    private long current_page;
    private long last_page;

    public long getCurrent_page() {
        return current_page;
    }

    public long getLast_page() {
        return last_page;
    }
}
