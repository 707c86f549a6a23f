/*
 * Female-channel category page with four sub-tabs, each a CategoryListFragment querying attr 2
 * with its category name as the type.
 */
package com.solbeno.feimeng.ui.bookstore.choise.category;

import android.support.v4.app.Fragment;

import com.solbeno.feimeng.ui.bookstore.choise.rank.male.BaseRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 - 女频Fragment
 */
public class CategoryFemaleFragment extends BaseRankFragment {
    @Override
    protected String[] getTitles() {
        // These labels match the type strings passed at the same index in getFragments, so the two
        // lists must be kept in step.
        return new String[]{"古言", "现言", "穿越", "悬疑"};
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CategoryListFragment.newInstance("古言", 2));
        fragmentList.add(CategoryListFragment.newInstance("现言", 2));
        fragmentList.add(CategoryListFragment.newInstance("穿越", 2));
        fragmentList.add(CategoryListFragment.newInstance("悬疑", 2));
        return fragmentList;
    }
}
