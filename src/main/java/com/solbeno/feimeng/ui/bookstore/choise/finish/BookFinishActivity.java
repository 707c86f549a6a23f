/*
 * Paged list of finished books built on the MVP list base. requestData asks BookFinishPresenter
 * for the inherited requestPage; the presenter fetches through BookFinishModel and calls back
 * onGetListSuccess or onGetListFailure. Those hand the items, or the error message, to the base
 * list through onGetListSuccess2 or onGetListFailure2. The title bar pops the screen on back and
 * opens search from its right image.
 */
package com.solbeno.feimeng.ui.bookstore.choise.finish;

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
import com.socks.library.KLog;

/**
 * 页面：完结专区
 */
public class BookFinishActivity extends BaseListActivity<BookFinishPresenter, BookFinishModel, StoreBookBean> implements BookFinishContract.View {

    @Override
    public void initView2(Bundle savedInstanceState) {
        // The right side shows only the search image: the side itself and the image are both made
        // visible, and the right text is hidden.
        titleBar.setTitleText("完结专区")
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
        adapter = new BookFinishAdapter(R.layout.item_book_finish, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击书籍进入详情
                KLog.e("bid1->" + mList.get(position).getId());
                // The book id is passed under args_bid to open the matching detail page; the
                // category list uses the same key.
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("args_bid", mList.get(position).getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {
        //获取数据
        mPresenter.getList(requestPage);
    }

    @Override
    public void onGetListSuccess(BookListBean bean) {
        // The current page is recorded before onGetListSuccess2 so the base class works from this
        // response's page.
        this.currentPage = bean.getCurrent_page();
        this.totalCount = bean.getLast_page();
        super.onGetListSuccess2(bean.getData());
    }

    @Override
    public void onGetListFailure(String msg) {
        super.onGetListFailure2(msg);
    }
}
