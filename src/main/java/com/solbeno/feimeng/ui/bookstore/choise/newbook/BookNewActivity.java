/*
 * Shows a paged list of new books: the base list activity calls requestData with a page number,
 * the presenter fetches that page, and the result comes back through onGetListSuccess or
 * onGetListFailure. Paging numbers from each response are stored in the base class's fields before
 * the rows are handed over. Tapping a row opens the book detail screen for that book's id.
 */
package com.solbeno.feimeng.ui.bookstore.choise.newbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseListActivity;
import com.solbeno.feimeng.bean.store.BookListBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;

public class BookNewActivity extends BaseListActivity<BookNewPresenter, BookNewModel, StoreBookBean> implements BookNewContract.View {
    @Override
    public void initView2(Bundle savedInstanceState) {
        // The left button closes this screen; the right side shows only the search image, and
        // tapping it opens search.
        titleBar.setTitleText("新书专区")
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                })
                .setRightImage(R.drawable.ic_finish_search)
                .setRightVisible(true)
                .setRightTextVisible(false)
                .setRightImageVisible(true)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pushActivity(new Intent(mContext, SearchActivity.class));
                    }
                });
    }

    @Override
    public void initAdapter() {
        adapter = new BookNewAdapter(R.layout.item_book_new, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /*跳转到书籍详细信息页面*/
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                // Reads the id from mList, the list the adapter was built with, and passes it
                // under the args_bid key.
                intent.putExtra("args_bid", mList.get(position).getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {
        mPresenter.getList(requestPage);
    }

    @Override
    public void onGetListSuccess(BookListBean bookListBean) {
        // The paging fields are set before the data is passed on, so they already hold this
        // response's values when the base class handles the rows; totalCount receives the last
        // page number.
        currentPage = bookListBean.getCurrent_page();
        totalCount = bookListBean.getLast_page();
        super.onGetListSuccess2(bookListBean.getData());
    }

    @Override
    public void onGetListFailure(String msg) {
        super.onGetListFailure2(msg);
    }
}
