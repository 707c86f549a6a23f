/*
 * Supplies seven tab labels and seven matching RankListFragment pages to BaseRankFragment, so all
 * seven tabs are shown. The page at index i loads the ranking type named in its newInstance call
 * with attr 2, and its label is titles[i].
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RankFemaleFragment extends BaseRankFragment {

    String[] titles = {"人气榜", "畅销榜", "完结榜", "飙升榜", "好评榜", "新书榜", "收藏榜"};

    @Override
    protected String[] getTitles() {
        return titles;
    }

    @Override
    protected List<Fragment> getFragments() {
        // A new list on each call, in the same order as titles.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(RankListFragment.newInstance("ListPopular", 2));
        fragmentList.add(RankListFragment.newInstance("Bestsellers", 2));
        fragmentList.add(RankListFragment.newInstance("endList", 2));
        fragmentList.add(RankListFragment.newInstance("soaringList", 2));
        fragmentList.add(RankListFragment.newInstance("ListPraise", 2));
        fragmentList.add(RankListFragment.newInstance("newBooksList", 2));
        fragmentList.add(RankListFragment.newInstance("CollectList", 2));
        return fragmentList;
    }
}
