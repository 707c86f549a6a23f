/*
 * Ranking screen built on the three-tab base. It supplies the three ranking fragments with their
 * matching titles, plus a title bar whose back button closes the screen and whose search icon
 * opens search.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.ui.bookstore.choise.rank.male.RankFemaleFragment;
import com.solbeno.feimeng.ui.bookstore.choise.rank.male.RankMaleFragment;
import com.solbeno.feimeng.ui.bookstore.choise.rank.male.RankPublishFragment;
import com.solbeno.feimeng.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class BookRankActivity extends BaseBookRankActivity {


    @Override
    protected List<Fragment> getFragments() {
        // List order fixes the tab index: 0, 1 and 2 map to the male, female and publish headers,
        // so the fragments and the titles must stay in the same order.
        List<Fragment> list = new ArrayList<>();
        list.add(new RankMaleFragment());
        list.add(new RankFemaleFragment());
        list.add(new RankPublishFragment());
        return list;
    }

    @Override
    protected String[] getTitles() {
        // Exactly three titles, because the base class reads indexes 0 to 2.
        return new String[]{"男频榜", "女频榜", "出版榜"};

    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        titleBar.setTitleText("排行")
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                }).setDividerVisible(false)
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
