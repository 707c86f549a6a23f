/*
 * Supplies the values BaseCategoryFragment asks for. The labels and color match the male fragment,
 * but the category code is 3 and hideCategory returns true.
 */
package com.solbeno.feimeng.ui.bookcategory.publish;

import android.graphics.Color;

import com.solbeno.feimeng.ui.bookcategory.BaseCategoryFragment;

import java.util.Arrays;
import java.util.List;

/**
 * @description : 出版分类碎片
 */

public class CategoryPublishFragment extends BaseCategoryFragment {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected List<String> getCategoryList() {
        return Arrays.asList("全部", "玄幻", "仙侠", "都市", "灵异");
    }

    @Override
    protected int selectedColor() {
        return Color.parseColor("#6cb1ea");
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected int getCategory() {
        return 3;
    }

    @Override
    protected boolean hideCategory() {
        // Of the three category fragments, only this one returns true here.
        return true;
    }
}
