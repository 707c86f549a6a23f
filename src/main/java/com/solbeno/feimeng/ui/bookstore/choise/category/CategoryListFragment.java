/*
 * Reusable paged book list for one category. newInstance stores a category name and a channel attr
 * in the arguments. requestData sends them with the inherited requestPage to the category-books
 * endpoint, and the response's page numbers and items go to the lazy list base class through
 * onGetListSuccess2, or an error message through onGetListFailure2. Tapping a row opens the book
 * detail screen with that book's id.
 */
package com.solbeno.feimeng.ui.bookstore.choise.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseLazyListFragment;
import com.solbeno.feimeng.bean.category.CategoryBookBean;
import com.solbeno.feimeng.bean.category.CategoryBookListBean;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

/**
 * 分类 - 二级页面 - 本Fragment是复用的
 */
public class CategoryListFragment extends BaseLazyListFragment {
    public static final String ARGS_TYPE = "ARGS_TYPE";
    public static final String ARGS_ATTR = "ARGS_ATTR";

    /**
     * Holds the last response received; it is replaced on each successful page.
     */
    private CategoryBookListBean mBean;

    /**
     * @param type 分类名称
     * @param attr 男频（1） 女频（2） 出版（3）
     */
    public static CategoryListFragment newInstance(String type, int attr) {
        // Build instances through this factory: requestData reads both arguments, and
        // getArguments() is null for an instance made with the plain constructor.
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_TYPE, type);
        bundle.putInt(ARGS_ATTR, attr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initAdapter() {
        adapter = new CategoryListAdapter(R.layout.item_store_category_publish, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList directly, the same list handed to the adapter in
                // initAdapter.
                CategoryBookBean bookBean = (CategoryBookBean) mList.get(position);
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("args_bid", bookBean.getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void initView2() {
    }

    @Override
    protected boolean canLoadMore() {
        // Returns true, which lets the base class page further; currentPage and totalPage from
        // each response are recorded for it.
        return true;
    }

    @Override
    public void requestData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("attr", getArguments().getInt(ARGS_ATTR));
        params.put("type", getArguments().getString(ARGS_TYPE));
        params.put("page", requestPage);

        // The request runs through the shared Retrofit service, is scheduled by BaseSchedulers,
        // and is bound to the fragment's DESTROY event, so no callback arrives after the fragment
        // is destroyed.
        RetrofitManager
                .getSingleton()
                .getApiService()
                .getClassBooksScreenMessage(params)
                .compose(BaseSchedulers.flowableCompose())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<CategoryBookListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<CategoryBookListBean> model) {
                        onGetDataSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onGetDataFailure(e.message);
                    }
                });
    }

    public void onGetDataSuccess(CategoryBookListBean bookListBean) {
        mBean = bookListBean;
        // Page numbers are copied before onGetListSuccess2 so the base class sees this response's
        // position; for example, current_page 2 with last_page 5 leaves three pages after it.
        currentPage = mBean.getCurrent_page();
        totalPage = mBean.getLast_page();
        super.onGetListSuccess2(mBean.getData());
    }

    public void onGetDataFailure(String msg) {
        super.onGetListFailure2(msg);
    }
}
