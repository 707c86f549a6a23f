/*
 * Supplies the values BaseCategoryFragment asks for: five labels led by 全部, the selected color
 * #6cb1ea, load-more on, category code 1, and the category row left visible.
 */
package com.solbeno.feimeng.ui.bookcategory.male;

import android.graphics.Color;

import com.solbeno.feimeng.ui.bookcategory.BaseCategoryFragment;

import java.util.Arrays;
import java.util.List;

/**
 * @description : 男生分类碎片
 */

public class CategoryMaleFragment extends BaseCategoryFragment {

    @Override
    protected void initView() {
        // Adds nothing to the base setup; it only forwards to it.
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
        return 1;
    }

    @Override
    protected boolean hideCategory() {
        return false;
    }
}
