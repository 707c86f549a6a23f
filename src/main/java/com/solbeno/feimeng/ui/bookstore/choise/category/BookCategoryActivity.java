/*
 * Hosts the book category screen as three tabs (male, female and publishing), built by the
 * inherited rank-activity scaffold from getFragments and getTitles, and wires the title bar's back
 * and search actions.
 */
package com.solbeno.feimeng.ui.bookstore.choise.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.ui.bookstore.choise.rank.BaseBookRankActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：书籍分类列表
 */
public class BookCategoryActivity extends BaseBookRankActivity {

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Both gendered tabs receive the inherited defaultChildPosition, and each builds its own
        // nested tabs of CategoryListFragment.
        fragmentList.add(new CategoryMaleFragment().setDefaultPosition(defaultChildPosition));//男频
        fragmentList.add(new CategoryFemaleFragment().setDefaultPosition(defaultChildPosition));//女频
        // The publishing tab has no sub-categories, so it lists attr 3 books with an empty type.
        fragmentList.add(CategoryListFragment.newInstance("", 3));//出版
        return fragmentList;
    }

    @Override
    protected String[] getTitles() {
        // Titles follow the order of getFragments, so index 0 labels the male fragment and index 2
        // the publishing list.
        return new String[]{"男频类", "女频类", "出版类"};
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        titleBar.setTitleText("分类")
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                })
                .setDividerVisible(false)
                .setRightImage(R.drawable.ic_finish_search)
                .setRightVisible(true)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pushActivity(new Intent(mContext, SearchActivity.class));
                    }
                });
    }
}
