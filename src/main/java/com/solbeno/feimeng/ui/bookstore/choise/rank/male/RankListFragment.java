/*
 * Shows one paged ranking list inside a rank tab. newInstance stores the ranking type and attr in
 * the arguments, and requestData sends them with the page number to the booksRanking API. Each
 * response sets currentPage and totalPage before its items go to the base list fragment. Tapping a
 * row opens that book's detail screen.
 */
package com.solbeno.feimeng.ui.bookstore.choise.rank.male;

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

public class RankListFragment extends BaseLazyListFragment {

    public static final String ARGS_TYPE = "ARGS_TYPE";
    public static final String ARGS_ATTR = "ARGS_ATTR";

    /**
     * requestData reads both values from these arguments, so instances are built through this
     * method.
     */
    public static RankListFragment newInstance(String type, int attr) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_TYPE, type);
        bundle.putInt(ARGS_ATTR, attr);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initAdapter() {
        adapter = new RankListAdapter(R.layout.item_store_rank_publish, mList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes mList, the same list the adapter shows, so the cast
                // expects every entry to be a CategoryBookBean.
                CategoryBookBean book = (CategoryBookBean) mList.get(position);
                // 进入Detail页面
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                intent.putExtra("args_bid", book.getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attr", getArguments().getInt(ARGS_ATTR));
        map.put("type", getArguments().getString(ARGS_TYPE));
        // requestPage, kept by the base list fragment, selects which page of the ranking is
        // fetched.
        map.put("page", requestPage);

        // The shared compose applies the scheduling. The request is dropped at DESTROY, so no
        // callback reaches a destroyed fragment.
        RetrofitManager.getSingleton().getApiService().booksRanking(map).compose(BaseSchedulers.<BaseModel<CategoryBookListBean>>flowableCompose()).compose(this.<BaseModel<CategoryBookListBean>>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new BaseSubscriber<BaseModel<CategoryBookListBean>>() {
            @Override
            public void onSuccess(BaseModel<CategoryBookListBean> basemodel) {
                onGetDataSuccess(basemodel.getData());
            }

            @Override
            public void onFail(ExceptionHandle.ResponseThrowable e) {
                onGetDataFailure(e.message);
            }
        });
    }

    private CategoryBookListBean mBean;

    public void onGetDataSuccess(CategoryBookListBean bean) {
        mBean = bean;
        // The page counters come from the response's current and last page and are set before the
        // items are handed on.
        currentPage = mBean.getCurrent_page();
        totalPage = mBean.getLast_page();
        super.onGetListSuccess2(mBean.getData());
    }

    public void onGetDataFailure(String msg) {
        super.onGetListFailure2(msg);
    }


    @Override
    public void initView2() {

    }

    @Override
    protected boolean canLoadMore() {
        // Paging is always enabled for ranking lists.
        return true;
    }
}
