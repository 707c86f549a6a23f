/*
 * Supplies a ranking screen built on BaseRankFragment with seven tab titles and seven matching
 * RankListFragment pages; each page gets its own list key and the same second argument, 1.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RankMaleFragment extends BaseRankFragment {

    /**
     * Parallel to getFragments by position: title i labels the page for key i, so a new tab needs
     * an entry at the same index in both.
     */
    String[] titles = {"人气榜", "畅销榜"
            , "完结榜", "飙升榜", "好评榜", "新书榜",  "收藏榜"};


    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        // A new list and new fragments are built on every call.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RankListFragment.newInstance("ListPopular",1));
        fragmentList.add(RankListFragment.newInstance("Bestsellers",1));
        fragmentList.add(RankListFragment.newInstance("endList",1));
        fragmentList.add(RankListFragment.newInstance("soaringList",1));
        fragmentList.add(RankListFragment.newInstance("ListPraise",1));
        fragmentList.add(RankListFragment.newInstance("newBooksList",1));
        fragmentList.add(RankListFragment.newInstance("CollectList",1));

        return fragmentList;
    }
}
