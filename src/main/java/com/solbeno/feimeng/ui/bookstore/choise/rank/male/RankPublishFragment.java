/*
 * Supplies the same seven tab titles and list keys as RankMaleFragment; the only difference is
 * that each RankListFragment here gets 3 as its second argument.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RankPublishFragment extends BaseRankFragment {

    /**
     * Parallel to getFragments by position; both lists must keep seven entries in the same order.
     */
    String[] titles = {"人气榜", "畅销榜"
            , "完结榜", "飙升榜", "好评榜", "新书榜",  "收藏榜"};


    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        // Built fresh on each call; only the trailing 3 sets these pages apart from the other
        // ranking screen.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RankListFragment.newInstance("ListPopular",3));
        fragmentList.add(RankListFragment.newInstance("Bestsellers",3));
        fragmentList.add(RankListFragment.newInstance("endList",3));
        fragmentList.add(RankListFragment.newInstance("soaringList",3));
        fragmentList.add(RankListFragment.newInstance("ListPraise",3));
        fragmentList.add(RankListFragment.newInstance("newBooksList",3));
        fragmentList.add(RankListFragment.newInstance("CollectList",3));

        return fragmentList;
    }
}
