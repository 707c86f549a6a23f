/*
 * Male-channel category page with four sub-tabs, each a CategoryListFragment querying attr 1 with
 * its category name as the type.
 */
package com.solbeno.feimeng.ui.bookstore.choise.category;

import android.support.v4.app.Fragment;

import com.solbeno.feimeng.ui.bookstore.choise.rank.male.BaseRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 - 男频Fragment
 */
public class CategoryMaleFragment extends BaseRankFragment {

    @Override
    protected String[] getTitles() {
        return new String[]{"玄幻", "仙侠", "都市", "灵异"};
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Each type string repeats the title at the same index in getTitles, and attr 1 marks the
        // male channel for the request.
        fragmentList.add(CategoryListFragment.newInstance("玄幻", 1));
        fragmentList.add(CategoryListFragment.newInstance("仙侠", 1));
        fragmentList.add(CategoryListFragment.newInstance("都市", 1));
        fragmentList.add(CategoryListFragment.newInstance("灵异", 1));
        return fragmentList;
    }
}
