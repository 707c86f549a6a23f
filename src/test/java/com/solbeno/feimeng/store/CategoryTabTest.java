/*
 * Tests the 分类 bottom tab by locating each channel's child fragment inside BookCategoryFragment.
 * The male channel's list is narrowed step by step by category, status and word-count filters
 * until one book is left, and that book opens its detail screen. The female and publish channels
 * are checked for their first rows, with the publish channel hiding its filters and type labels.
 * The tab's search button opens SearchActivity. The test relies on StoreTestCase helpers such as
 * settle, rowCount, state, swipeLeft and rows.
 */
package com.solbeno.feimeng.store;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.bean.category.CategoryBookBean;
import com.solbeno.feimeng.ui.bookcategory.BookCategoryFragment;
import com.solbeno.feimeng.ui.bookcategory.female.CategoryFemaleFragment;
import com.solbeno.feimeng.ui.bookcategory.male.CategoryMaleFragment;
import com.solbeno.feimeng.ui.bookcategory.publish.CategoryPublishFragment;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.widgets.PageManager;

import org.junit.Test;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 分类 bottom tab, its channels and its category / word-count / status filters. */
public class CategoryTabTest extends StoreTestCase {

    private static Fragment page(Class<?> cls) {
        // Scans the category fragment's child fragments for the first instance of cls, and fails
        // if that channel has no page.
        for (Fragment f : BookCategoryFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    private static View in(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static RecyclerView list(Fragment f) {
        return (RecyclerView) in(f, R.id.recyclerView);
    }

    private static String name(RecyclerView rv, int i) {
        // The cast means rows on these lists yields CategoryBookBean items, not views.
        return ((CategoryBookBean) rows(rv).get(i)).getName();
    }

    @Test
    public void channelsAndFiltersNarrowTheList() throws Exception {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rl_category);
        View tab = BookCategoryFragment.getInstance().getView();
        Fragment male = page(CategoryMaleFragment.class);
        RecyclerView rv = list(male);
        settle("男生 page 1", rowCount(rv, 10));
        assertTrue(tab.findViewById(R.id.tv_male).isEnabled());
        assertEquals("星砂纪元", name(rv, 0));
        assertEquals("玄幻", text(rv.getChildAt(0), R.id.tv_type));
        ViewPager channels = tab.findViewById(R.id.viewPager);
        // After swipeLeft the pager is still on item 0, which is the male channel.
        swipeLeft(channels);
        assertEquals(0, channels.getCurrentItem());

        click(in(male, R.id.rl_category_third));               // 仙侠 → type=仙侠
        settle("仙侠", rowCount(rv, 3));
        assertEquals("青灯问道", name(rv, 0));
        click(in(male, R.id.rl_status_third));                 // 完结 → status=1
        settle("仙侠 完结", rowCount(rv, 1));
        click(in(male, R.id.rl_number_second));                // font_number=1: under 300k words
        PageManager pm = (PageManager) in(male, R.id.pm);
        // With 仙侠 and 完结 chosen, the under-300k word filter leaves nothing, so the page manager
        // shows its empty state.
        settle("the empty page", state(pm, "type_empty"));
        click(in(male, R.id.rl_number_third));                 // font_number=2: 300k to 1M words
        settle("青灯问道 again", state(pm, "type_content"));
        assertEquals(1, rows(rv).size());
        assertEquals("青灯问道", name(rv, 0));
        // Tapping the only row starts BookDetailActivity for book 1004.
        click(rv.getChildAt(0));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("args_bid"));

        // Choosing the female channel enables tv_female and disables tv_male.
        click(tab.findViewById(R.id.rl_female));
        assertTrue(tab.findViewById(R.id.tv_female).isEnabled());
        assertFalse(tab.findViewById(R.id.tv_male).isEnabled());
        RecyclerView female = list(page(CategoryFemaleFragment.class));
        settle("女生", rowCount(female, 8));
        assertEquals("一朝醒来是王妃", name(female, 0));

        click(tab.findViewById(R.id.rl_publish));
        Fragment publish = page(CategoryPublishFragment.class);
        settle("出版", rowCount(list(publish), 6));
        // The publish channel hides the category filter block and each row's type label.
        assertEquals(View.GONE, in(publish, R.id.ll_category).getVisibility());
        assertEquals(View.GONE, list(publish).getChildAt(0).findViewById(R.id.tv_type).getVisibility());

        click(tab.findViewById(R.id.rl_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
