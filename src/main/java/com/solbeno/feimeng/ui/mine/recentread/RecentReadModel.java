/*
 * Produces a list of five default-constructed books after a two-second pause. The pause sits
 * inside map, so it runs on whichever thread subscribes to the returned flowable, not when getList
 * is called.
 */
package com.solbeno.feimeng.ui.mine.recentread;

import com.solbeno.feimeng.bean.RecentReadBean;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RecentReadModel implements RecentReadContract.Model {
    @Override
    public Flowable<List<RecentReadBean>> getList() {
        return Flowable.just(this).map(new Function<RecentReadModel, List<RecentReadBean>>() {
            @Override
            public List<RecentReadBean> apply(RecentReadModel recentReadModel) throws Exception {
                Thread.sleep(2000);
                List<RecentReadBean> list = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    list.add(new RecentReadBean());
                }
                return list;
            }
        });
    }
}
