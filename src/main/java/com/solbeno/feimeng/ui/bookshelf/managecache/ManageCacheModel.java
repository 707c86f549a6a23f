/*
 * Supplies a Flowable that, when subscribed, waits two seconds and then emits a list of five newly
 * constructed BookCacheBean objects.
 */
package com.solbeno.feimeng.ui.bookshelf.managecache;

import com.solbeno.feimeng.bean.BookCacheBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ManageCacheModel implements ManageCacheContract.Model {
    @Override
    public Flowable<List<BookCacheBean>> getList() {
        // Starting from a single item means the map runs exactly once per subscription, on
        // whatever thread the caller's schedulers assign.
        return Flowable.just(this)
                .map(new Function<ManageCacheModel, List<BookCacheBean>>() {
                    @Override
                    public List<BookCacheBean> apply(ManageCacheModel model) throws Exception {
                        // Blocks the thread the map runs on for two seconds before the list is
                        // built.
                        Thread.sleep(2 * 1000);
                        List<BookCacheBean> list = new ArrayList<>();
                        for(int i = 0; i < 5; i ++) {
                            list.add(new BookCacheBean());
                        }
                        return list;
                    }
                });
    }
}
