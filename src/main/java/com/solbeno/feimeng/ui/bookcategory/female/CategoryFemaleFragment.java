/*
 * Supplies the values BaseCategoryFragment asks for: five labels led by 全部, the selected color
 * #e16a70, load-more on, category code 2, and the category row left visible.
 */
package com.solbeno.feimeng.ui.bookcategory.female;

import android.graphics.Color;

import com.solbeno.feimeng.ui.bookcategory.BaseCategoryFragment;

import java.util.Arrays;
import java.util.List;

/**
 * @description : 女生分类碎片
 */

public class CategoryFemaleFragment extends BaseCategoryFragment {

    @Override
    protected void initView() {
        // Adds nothing to the base setup; it only forwards to it.
        super.initView();
    }

    @Override
    protected List<String> getCategoryList() {
        return Arrays.asList("全部", "古言", "现言", "穿越", "悬疑");
    }

    @Override
    protected int selectedColor() {
        return Color.parseColor("#e16a70");
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    @Override
    protected int getCategory() {
        return 2;
    }

    @Override
    protected boolean hideCategory() {
        return false;
    }
}
