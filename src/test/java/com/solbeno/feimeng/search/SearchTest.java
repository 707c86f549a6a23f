package com.solbeno.feimeng.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeno.feimeng.AppTestCase;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.detail.BookDetailTest;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.main.MainActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.searchhead.SearchHead;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestCase {

    /** The 书城 tab's search box opens search; both its headers fill from the server. */
    private SearchActivity openSearch() throws Exception {
        final MainActivity main = start(MainActivity.class);
        waitFor("the store's search box", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.ll_search) != null;
            }
        });
        click(main.findViewById(R.id.ll_search));
        final SearchActivity search = next(main, SearchActivity.class);
        waitFor("hot words and hot books", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = search.findViewById(R.id.recyclerView);
                SearchHead head = BookDetailTest.find(root, SearchHead.class);
                GridBookView grid = BookDetailTest.find(root, GridBookView.class);
                return head != null && head.isShown() && grid != null && grid.isShown();
            }
        });
        return search;
    }

    @Test
    public void b15_openShowsHotWordsAndHotBooks() throws Exception {
        SearchActivity search = openSearch();
        View root = search.findViewById(R.id.recyclerView);
        SearchHead head = BookDetailTest.find(root, SearchHead.class);
        RecyclerView chips = head.findViewById(R.id.recyclerView);
        assertEquals(8, chips.getAdapter().getItemCount());
        GridBookView grid = BookDetailTest.find(root, GridBookView.class);
        assertEquals("热门搜索", ((TextView) grid.findViewById(R.id.tv_title)).getText().toString());
        View first = grid.findViewById(R.id.grid_first);
        assertEquals("星砂纪元", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("98231人已阅读", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        click(first);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("args_bid"));
    }
}
