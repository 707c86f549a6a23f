/*
 * Shows a paged list of books for one category, with the title and category name taken from Intent
 * extras. Rows use BookFinishAdapter, and tapping a row opens the book detail screen with that
 * book's id. requestData sends category_name and page to booksTypeList directly through
 * RetrofitManager. Results return through the BookFinishContract.View methods onGetListSuccess and
 * onGetListFailure, which set the paging fields and then forward to the base class's
 * onGetListSuccess2 and onGetListFailure2.
 */
package com.solbeno.feimeng.ui.bookstore.category;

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
import com.solbeno.feimeng.base.BaseListActivity;
import com.solbeno.feimeng.bean.store.BookListBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishAdapter;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishContract;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishModel;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishPresenter;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.search.SearchActivity;
import com.socks.library.KLog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class CategoryActivity extends BaseListActivity<BookFinishPresenter, BookFinishModel, StoreBookBean> implements BookFinishContract.View {

    public static final String ARGS_TYPE = "args_type";
    public static final String ARGS_TITLE = "args_title";

    /**
     * There are two sets of category names: the TYPE_TITLE_ values are the longer forms and the
     * TYPE_ values the shorter ones. Several pairs are identical, for example TYPE_TITLE_DS and
     * TYPE_DS. This class reads neither set itself.
     */
    public static final String TYPE_TITLE_XX = "仙侠";
    public static final String TYPE_TITLE_XDYQ = "现代言情";
    public static final String TYPE_TITLE_DS = "都市";
    public static final String TYPE_TITLE_XH = "玄幻";
    public static final String TYPE_TITLE_LY = "灵异";
    public static final String TYPE_TITLE_XZXY = "刑侦悬疑";
    public static final String TYPE_TITLE_CYGT = "穿越宫廷";
    public static final String TYPE_TITLE_GDYQ = "古代言情";

    public static final String TYPE_DS = "都市";
    public static final String TYPE_XH = "玄幻";
    public static final String TYPE_XX = "仙侠";
    public static final String TYPE_LY = "灵异";
    public static final String TYPE_XZXY = "悬疑";
    public static final String TYPE_CYGT = "穿越";
    public static final String TYPE_GDYQ = "古言";
    public static final String TYPE_XDYQ = "现言";

    private String title;
    private String type;

    @Override
    public void initView2(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // If there is no Intent, title and type stay null, and the request then sends a null
        // category_name.
        if (intent != null) {
            title = intent.getStringExtra(ARGS_TITLE);
            type = intent.getStringExtra(ARGS_TYPE);
        }

        titleBar.setTitleText(title)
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

                Intent intent = new Intent(mContext, BookDetailActivity.class);
                // mList is typed as StoreBookBean here, so the id is read without a cast; position
                // indexes the same list the adapter displays.
                intent.putExtra("args_bid", mList.get(position).getId());
                pushActivity(intent);
            }
        });
    }

    @Override
    public void requestData() {

        HashMap<String, Object> params = new HashMap<>();
        // The raw extra is sent unchanged as category_name, and requestPage selects which page is
        // fetched.
        params.put("category_name", type);
        params.put("page", requestPage);

        // Type arguments are written out explicitly so both transformers match
        // BaseModel<BookListBean> in this generic subclass. bindUntilEvent(DESTROY) drops the
        // response once the activity is gone. No earlier request is cancelled here.
        RetrofitManager.getSingleton().getApiService().booksTypeList(params)
                .compose(BaseSchedulers.<BaseModel<BookListBean>>flowableCompose())
                .compose(this.<BaseModel<BookListBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<BookListBean>>() {
                    @Override
                    public void onSuccess(BaseModel<BookListBean> bookListBeanBaseModel) {
                        onGetListSuccess(bookListBeanBaseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable t) {
                        onGetListFailure(t.message);
                    }
                });
    }

    @Override
    public void onGetListSuccess(BookListBean bookListBean) {
        // last_page is stored in totalCount, so totalCount is a page count; both values are logged
        // before the items are passed on.
        currentPage = bookListBean.getCurrent_page();
        totalCount = bookListBean.getLast_page();

        KLog.e("currentPage->" + currentPage);
        KLog.e("totalCount->" + totalCount);

        super.onGetListSuccess2(bookListBean.getData());
    }

    /**
     * The error message is passed unchanged to the base class's failure handling.
     */
    @Override
    public void onGetListFailure(String message) {
        super.onGetListFailure2(message);
    }
}
