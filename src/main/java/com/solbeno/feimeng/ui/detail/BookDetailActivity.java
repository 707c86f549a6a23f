/*
 * Shows one book's detail page. It loads the book info and its chapter catalogue together, fills
 * the header, status and shelf button, and offers reading, adding to the shelf, caching the whole
 * book, a catalogue drawer and sharing to QQ or WeChat. initView reads the book id and an optional
 * chapter name from the intent and calls loadData, whose combined result goes first to
 * onGetCatalogueListSuccess and then to onGetInfoSuccess, which fills the views through updateUI.
 * The click handlers share mBean, mCatalogueList and the cached name, cover, status and
 * introduction strings to build ReadActivity intents, so most actions depend on a successful load.
 * Every request and click stream is bound to the activity's destroy event.
 */
package com.solbeno.feimeng.ui.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.solbeno.feimeng.App;
import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.api.RetryWithDelay;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.BookBean;
import com.solbeno.feimeng.bean.BookChapterDetailBean;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.bean.bookdetail.BookDetailCombineBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.constants.AppConstants;
import com.solbeno.feimeng.event.ShelfUpdateEvent;
import com.solbeno.feimeng.manager.CacheManager;
import com.solbeno.feimeng.manager.DownloadManager;
import com.solbeno.feimeng.manager.DownloadTask;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.read.ReadActivity;
import com.solbeno.feimeng.utils.AdaptScreenUtils;
import com.solbeno.feimeng.utils.AppUtil;
import com.solbeno.feimeng.utils.DialogUtils;
import com.solbeno.feimeng.utils.ShareUtils;
import com.solbeno.feimeng.utils.SystemBarUtils;
import com.solbeno.feimeng.utils.image.ImageUtils;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

/**
 * onGetInfoSuccess and onGetInfoFailure are the contract callbacks, and the subscriber in loadData
 * calls them directly.
 */
public class BookDetailActivity extends BaseActivity implements
        BookDetailContract.View {

    /**
     * Intent extra key for the book id. initView reads it, and goRead and goDetail write it, so
     * ReadActivity and a nested detail page get the id under the same key.
     */
    public static final String ARGS = "args_bid";
    /**
     * Optional chapter to open when reading. For a logged-in user, the last chapter found in the
     * recent-read list replaces it before the reader opens.
     */
    public static final String ARGS_CHAPTER_NAME = "args_chapter_name";

    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_catalogue)
    RelativeLayout rlCatalogue;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.etv)
    ExpandableTextView tvIntroduction;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_third)
    TextView tvThird;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_catalogue)
    TextView tvCatalogue;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.gridBookView)
    GridBookView gridBookView;

    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_add_shelf)
    TextView tvAddShelf;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    /**
     * Taken from the layout rather than created here. It receives a copy of the catalogue and the
     * book name and status for its header.
     */
    private BookDetailCatalogueFragment catalogueFragment;

    /**
     * Null until the info request succeeds. After a successful shelf add, its is_null value is
     * changed locally.
     */
    private BookBean mBean;

    /**
     * Replaced in initView by the intent extra, which is null if the extra is absent.
     */
    private String bid = "";
    /**
     * bookName, bookPic, bookIntroduction and bookStatus are copied out of mBean by updateUI and
     * passed to ReadActivity as extras.
     */
    private String bookName;
    private String bookPic;
    private String bookIntroduction;
    private String chapterName;
    private String bookStatus;

    /**
     * The subscription of the load in flight, kept so that a new loadData call can cancel it.
     */
    private Subscription subscription;

    /**
     * Built on first use and set to null on every hide, so each new opening builds a fresh dialog.
     */
    private Dialog shareDialog;
    /**
     * The catalogue in server order, passed unchanged to the reader and to the cache manager.
     */
    private List<BookChapterDetailBean> mCatalogueList;

    /**
     * Created in initShare. Only the share dialog handlers use these two handles.
     */
    private IWXAPI iwxapi;
    private Tencent mTencent;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs first so the share handles exist before any view can be clicked.
        initShare();

        Intent intent = getIntent();
        if (intent != null) {
            bid = intent.getStringExtra(ARGS);
            chapterName = intent.getStringExtra(ARGS_CHAPTER_NAME);
        }

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popActivity();
            }
        })
                .setRightVisible(false)
                .setRightTextVisible(false)
                .setRightImageVisible(true)
                .setRightImage(R.drawable.ic_detail_share)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShareDialog();
                    }
                });

        // The drawer's catalogue fragment is declared in the layout, so it is looked up by id
        // rather than added in a transaction.
        catalogueFragment = (BookDetailCatalogueFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        //禁止手势滑动
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The lock mode only blocks gestures. showCatalogue can still open the drawer from code.
        drawer.setFocusableInTouchMode(false);

        initClickListener();

        // Starts the load only after the title bar, drawer and click listeners are wired.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadTask downloadTask = DownloadManager.getInstance().findTask(bid);
        if (downloadTask != null) {
            switch (downloadTask.getState()) {
                case FINISHED:
                    tvCache.setText("缓存完成");
                    break;
                case LOADING:
                    tvCache.setText("缓存中");
                    break;
                default:
                    tvCache.setText("已加入缓存");
                    break;
            }
        } else {
            tvCache.setText("全本缓存");
        }
    }

    private void loadData() {

        // The loading view stays until onGetInfoSuccess shows the content or onGetInfoFailure
        // shows the error view.
        pageManager.showLoading();

        HashMap<String, Object> map = new HashMap<>();
        map.put("bid", bid);
        // The uid is sent only when logged in, so the book info is also fetched for anonymous
        // users.
        if (LoginManager.getInstance().isLogin()) {
            map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());

        }

        // The error view's retry calls loadData again. Cancelling the earlier subscription keeps
        // an older pair of responses from also reaching the views.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }

        // zip waits for both responses and pairs them. An error in either stream, or a throw in
        // apply, ends in onFail, so the page shows content only when both requests succeeded.
        Flowable
                .zip(RetrofitManager.getSingleton().getApiService().getBookInfo(map),
                        RetrofitManager.getSingleton().getApiService().getBooksChapterList(bid, "true"),
                        new BiFunction<BaseModel<BookBean>, BaseModel<List<BookChapterDetailBean>>, BookDetailCombineBean>() {

                            @Override
                            public BookDetailCombineBean apply(BaseModel<BookBean> bookBeanBaseModel, BaseModel<List<BookChapterDetailBean>> listBaseModel) throws Exception {
                                // Any code other than 200 is thrown with the server's message,
                                // which reaches onFail and is shown as the toast. For example,
                                // info 200 with a list error throws at the second check.
                                if (bookBeanBaseModel.getCode() == 200) {
                                    //do nothing
                                } else {
                                    throw new RuntimeException(bookBeanBaseModel.getMessage());
                                }

                                if (listBaseModel.getCode() == 200) {
                                    //do nothing
                                } else {
                                    throw new RuntimeException(listBaseModel.getMessage());
                                }

                                BookDetailCombineBean bean = new BookDetailCombineBean();
                                bean.setBookBean(bookBeanBaseModel.getData());
                                bean.setCatalogueList(listBaseModel.getData());

                                return bean;
                            }
                        })
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.<BookDetailCombineBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BookDetailCombineBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Saved so the next loadData can cancel this load.
                        BookDetailActivity.this.subscription = s;
                    }

                    @Override
                    public void onSuccess(BookDetailCombineBean bookDetailCombineBean) {
                        // The catalogue is stored first, so mCatalogueList is set before
                        // onGetInfoSuccess shows the page whose buttons read it.
                        onGetCatalogueListSuccess(bookDetailCombineBean.getCatalogueList());
                        onGetInfoSuccess(bookDetailCombineBean.getBookBean());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        // Both server errors and transport errors end here. The page then shows
                        // its error view with a retry.
                        onGetInfoFailure(e.message);
                    }
                });
    }

    /**
     * Called on every successful load, so both the stored list and the click listener are replaced
     * each time.
     */
    private void onGetCatalogueListSuccess(List<BookChapterDetailBean> beans) {
        mCatalogueList = beans;
        // A copy, since the drawer reverses its list in place; the reader and the cache keep this
        // order.
        catalogueFragment.setData(new ArrayList<>(beans));

        catalogueFragment.setOnCatalogueClickListener(new BookDetailCatalogueFragment.OnCatalogueClickListener() {
            @Override
            public void onItemClick(BookChapterDetailBean bookChapterDetailBean) {

                Intent intent = new Intent(mContext, ReadActivity.class);

                intent.putExtra("args_bid", bid);
                intent.putExtra("args_name", bookName);
                intent.putExtra("args_status", bookStatus);
                intent.putExtra("args_pic", bookPic);
                intent.putExtra("args_introduction", bookIntroduction);
                // The clicked chapter name is passed only for this launch and does not change the
                // chapterName field.
                intent.putExtra("args_chapter_name", bookChapterDetailBean.getChaptername());

                intent.putExtra("args_catalogue", (Serializable) mCatalogueList);

                pushActivity(intent);
            }
        });

    }

    @SuppressLint("CheckResult")
    private void initClickListener() {
        RxView.clicks(rlCatalogue)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showCatalogue();
                    }
                });

        RxView.clicks(tvRead)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Checks the fragment's copy of the catalogue. With no chapters, the
                        // reader is never opened.
                        if (catalogueFragment.getData().size() <= 0) {
                            MToast.showText("书籍暂无内容");
                            return;
                        }

                        // An anonymous user opens the reader at the intent's chapter. A logged-in
                        // user first fetches the recent-read list so reading can resume where it
                        // stopped.
                        if (!LoginManager.getInstance().isLogin()) {
                            goRead();
                        } else {
                            getRecentBook();
                        }
                    }
                });

        RxView.clicks(tvAddShelf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Adding to the shelf sends the uid, so the user must be logged in.
                        if (!LoginManager.getInstance().isLogin()) {
                            MToast.showText("您还没有登陆");
                            return;
                        }

                        addToShelf();
                    }
                });

        RxView.clicks(tvCache)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Caching needs a login and at least one chapter. The chapter list handed
                        // to the cache manager is mCatalogueList, not the fragment's copy.
                        if (!LoginManager.getInstance().isLogin()) {
                            MToast.showText("您还没有登陆");
                            return;
                        }

                        if (catalogueFragment.getData().size() <= 0) {
                            MToast.showText("书籍暂无内容");
                            return;
                        }

                        // The chapter list is the catalogue loaded with the book info, in its
                        // own order. The progress callbacks only change the cache label.
                        CacheManager.getInstance().addBook(bid, mBean.getName(), mBean.getPic(),
                                mCatalogueList, new DownloadTask.OnProgressListener() {
                                    @Override
                                    public void onProgress(int progress, int maxProgress) {

                                        // Integer percent, held below 100 until the download
                                        // finishes. For example, 50 of 200 gives 25, and 200 of
                                        // 200 gives 100, which is lowered to 99, so the finished
                                        // label comes only from onFinish.
                                        int percent = progress * 100 / maxProgress;
                                        if (percent == 100) {
                                            percent = 99;
                                        }

                                        tvCache.setText("缓存中" + percent + "%");

                                    }

                                    @Override
                                    public void onFinish(int progress, int maxProgress) {
                                        tvCache.setText("缓存完成");
                                    }

                                    @Override
                                    public void onStart(int progress, int maxProgress) {
                                        tvCache.setText("缓存开始");
                                    }

                                    @Override
                                    public void onPause() {
                                        tvCache.setText("缓存已暂停");
                                    }

                                    @Override
                                    public void onPending() {
                                        tvCache.setText("等待缓存");
                                    }
                                });

                    }
                });

    }

    /**
     * Opens the reader with the cached book strings and the current chapterName, which may be the
     * intent value, a value from the recent-read list, or null.
     */
    private void goRead() {
        Intent intent = new Intent(mContext, ReadActivity.class);

        intent.putExtra(ARGS, bid);
        intent.putExtra("args_name", bookName);
        intent.putExtra("args_status", bookStatus);
        intent.putExtra("args_pic", bookPic);
        intent.putExtra("args_introduction", bookIntroduction);
        intent.putExtra("args_chapter_name", chapterName);

        intent.putExtra("args_catalogue", (Serializable) mCatalogueList);

        pushActivity(intent);
    }

    private void getRecentBook() {
        // The loading view covers the page until the recent-read request succeeds or fails. On
        // failure the reader is not opened.
        showLoadingView();

        RetrofitManager.getSingleton()
                .getApiService()
                .getUserBooksRecentlyReadList(LoginManager.getInstance().getLoginInfo().getUid())
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.<BaseModel<List<RecentReadBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<RecentReadBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<RecentReadBean>> listBaseModel) {
                        onGetRecentReadListSuccess(listBaseModel.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onGetRecentReadListFailure(e.message);
                    }
                });
    }

    /**
     * Uses the first entry whose id equals this book id. With no match, or an empty chapter name,
     * chapterName keeps its earlier value. The field persists, so a later read click starts from
     * the chapter found here.
     */
    private void onGetRecentReadListSuccess(List<RecentReadBean> beans) {
        hideLoadingView();

        String recentChapterName = "";

        for (RecentReadBean bean : beans) {
            if (TextUtils.equals(bid, bean.getId())) {
                recentChapterName = bean.getChaptername();
                break;
            }
        }

        if (!TextUtils.isEmpty(recentChapterName)) {
            chapterName = recentChapterName;
        }

        goRead();
    }

    private void onGetRecentReadListFailure(String msg) {
        hideLoadingView();
        MToast.showText("获取书籍阅读记录失败,请稍后重试");
    }

    /**
     * Sends the uid and book id. Login is checked by the click handler before this is called.
     */
    private void addToShelf() {
        showLoadingView();

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getInstance().getLoginInfo().getUid());
        map.put("bid", bid);

        RetrofitManager.getSingleton()
                .getApiService()
                .bookrackAdd(map)
                .compose(BaseSchedulers.flowableCompose())
                .compose(this.<BaseModel<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<String>>() {
                    @Override
                    public void onSuccess(BaseModel<String> stringBaseModel) {
                        onAddToShelfSuccess();
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        onAddToShelfFailure(e.message);
                    }
                });
    }

    /**
     * The posted event lets other screens that show the shelf reload. Setting is_null to "yes"
     * locally disables the button without fetching the book again.
     */
    private void onAddToShelfSuccess() {
        MToast.showText("添加成功");

        //更新书架
        EventBus.getDefault().post(new ShelfUpdateEvent());

        hideLoadingView();

        mBean.setIs_null("yes");
        updateAddToShelf();
    }

    /**
     * The server or transport message is shown as is, and the button stays enabled for another
     * try.
     */
    private void onAddToShelfFailure(String msg) {
        hideLoadingView();

        MToast.showText(msg);
    }

    /**
     * The only drawer listener this class adds. It is kept so showCatalogue can remove the
     * listener from an earlier opening.
     */
    private DrawerLayout.DrawerListener catalogueListener;

    private void showCatalogue() {
        // The system bars are hidden while the drawer is open and shown again when it closes. The
        // listener of an earlier opening is replaced.
        drawer.openDrawer(Gravity.START);

        if (catalogueListener != null) {
            drawer.removeDrawerListener(catalogueListener);
        }
        catalogueListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                hideSystemBar();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                showSystemBar();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawer.addDrawerListener(catalogueListener);
    }

    /**
     * Called when the drawer has fully opened.
     */
    private void hideSystemBar() {
        SystemBarUtils.hideStableStatusBar(this);
        SystemBarUtils.hideStableNavBar(this);
    }

    /**
     * Called when the drawer has fully closed, which reverses hideSystemBar.
     */
    private void showSystemBar() {
        SystemBarUtils.showUnStableStatusBar(this);
        SystemBarUtils.showUnStableNavBar(this);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open catalogue drawer. Only a second back leaves the page.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onGetInfoSuccess(BookBean bean) {
        // Stored before the null check, so mBean stays null when the response had no data, and the
        // failure path runs instead.
        mBean = bean;

        if (mBean == null) {
            onGetInfoFailure("暂无书籍内容");
            return;
        }

        // The share button appears only once a book is present, because the share handlers read
        // mBean.
        titleBar.setRightVisible(true);

        updateUI();
        pageManager.showContent();

        // The recommendation request is sent only when attr is non-empty, because attr is its only
        // parameter.
        if (!TextUtils.isEmpty(mBean.getAttr())) {
            getRecommend();
        }
    }

    private void getRecommend() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("attr", mBean.getAttr());

        RetrofitManager.getSingleton().getApiService()
                .similarRecommendBooks(map)
                .compose(BaseSchedulers.flowableCompose(1))
                .retryWhen(new RetryWithDelay(-2, 1000))
                .compose(this.<BaseModel<List<StoreBookBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<List<StoreBookBean>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<StoreBookBean>> listBaseModel) {
                        // The grid is filled and shown only on success. onFail does nothing, so a
                        // failed request leaves the grid as it was.
                        gridBookView.setTitleText("同类热门推荐")
                                .setLabelBackgroundFirst()
                                .setMoreVisible(false)
                                .setData(listBaseModel.getData())
                                .setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
                                    @Override
                                    public void onClickItem(StoreBookBean bean) {
                                        goDetail(bean);
                                    }

                                    @Override
                                    public void onClickMore() {

                                    }
                                });
                        gridBookView
                                .setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    /**
     * Opens another detail page for the recommended book id. No chapter name is passed, so that
     * page starts without one.
     */
    private void goDetail(StoreBookBean bean) {
        if (bean != null) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra(BookDetailActivity.ARGS, bean.getId());
            pushActivity(intent);
        }
    }

    /**
     * "yes" in is_null marks the book as already on the shelf. The disabled color is the enabled
     * color with alpha 0x80, about half transparent.
     */
    private void updateAddToShelf() {
        if (TextUtils.equals(mBean.getIs_null(), "yes")) {
            tvAddShelf.setEnabled(false);
            tvAddShelf.setTextColor(Color.parseColor("#8054b2ef"));
            tvAddShelf.setText("已在书架");
        } else {
            tvAddShelf.setEnabled(true);
            tvAddShelf.setTextColor(Color.parseColor("#54b2ef"));
            tvAddShelf.setText("添加书架");
        }
    }

    /**
     * Fills every header view from mBean and caches the strings that the reader intents use. It
     * must run only after mBean is known to be non-null.
     */
    private void updateUI() {
        updateAddToShelf();

        ImageUtils.getInstance().displayImage(ivCover, mBean.getPic());
        ivCover.setBackground(null);
        bookPic = mBean.getPic();

        bookName = mBean.getName();
        tvBookName.setText(bookName);

        tvContent.setText(mBean.getAuthor());

        // Only "0" gives the serialising label. Any other value, including null, gives the
        // finished label.
        bookStatus = TextUtils.equals("0", mBean.getBookStatus()) ? "连载" : "完结";
        tvStatus.setText(bookStatus);

        // The drawer header shows the same name and status as the page.
        catalogueFragment.setBookInfo(mBean.getName(), bookStatus);

        tvNumber.setText(mBean.getWord_count() + "字");

        bookIntroduction = mBean.getIntroduction();
        // The introduction is laid out for a width of 690 pt, converted to pixels.
        tvIntroduction.updateForRecyclerView(bookIntroduction, AdaptScreenUtils.pt2Px(690), 0);

        tvFirst.setText(mBean.getTags());
        tvSecond.setText(mBean.getCategory_name());
        // "1" is shown as 男生 and "2" as 女生. Every other value, or none, is shown as 出版.
        switch (String.valueOf(mBean.getAttr())) {
            case "1":
                tvThird.setText("男生");
                break;
            case "2":
                tvThird.setText("女生");
                break;
            default:
                tvThird.setText("出版");
                break;
        }

        tvCatalogue.setText("更新至" + mBean.getLatestSectionName());
        // Elapsed time since the latest chapter update, in whole seconds.
        long time = (System.currentTimeMillis() - mBean.getLateStsectionUpdateDate()) / 1000;

        tvTime.setText(formatTime(time));
    }

    /**
     * Picks the largest whole unit. For example, 90000 s gives 25 hours and so 1 day, 7200 s gives
     * 2 hours, and 300 s gives 5 minutes. Anything under 60 s shows 0 minutes.
     */
    private String formatTime(long time) {

        long hour = time / (60 * 60);
        long day = hour / 24;
        if (day > 0) {
            return day + "天之前";
        }

        if (hour > 0) {
            return hour + "小时之前";
        }

        return (time / 60) + "分钟之前";
    }

    /**
     * The error view's retry runs loadData again, which shows the loading view and cancels any
     * load still pending.
     */
    @Override
    public void onGetInfoFailure(String msg) {
        MToast.showText(msg);
        pageManager.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    /**
     * The dialog and its five listeners are built together. Because hideShareDialog drops the
     * reference, they are rebuilt on the next opening.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = DialogUtils.getShareDialog(this);
            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);

            View qq = shareDialog.findViewById(R.id.ll_qq);
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The install check runs before the dialog is hidden, so the dialog stays open
                    // while the toast shows.
                    if (!mTencent.isQQInstalled(mContext)) {
                        MToast.showText("未安装QQ");
                        return;
                    }

                    hideShareDialog();
                    ShareUtils.shareToQQ(BookDetailActivity.this, mTencent, false,
                            mBean.getName(), mBean.getIntroduction(),
                            "http://share.example:8101/index.html?bookid=" + bid, mBean.getPic(),
                            AppUtil.getAppName());

                }
            });

            View zone = shareDialog.findViewById(R.id.ll_qq_zone);
            zone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!mTencent.isQQInstalled(mContext)) {
                        MToast.showText("未安装QQ");
                        return;
                    }

                    hideShareDialog();
                    // Same share as the QQ option except for the true flag. Both options build the
                    // share link from the book id.
                    ShareUtils.shareToQQ(BookDetailActivity.this, mTencent, true,
                            mBean.getName(), mBean.getIntroduction(),
                            "http://share.example:8101/index.html?bookid=" + bid, mBean.getPic(),
                            AppUtil.getAppName());

                }
            });

            View wx = shareDialog.findViewById(R.id.ll_wx);
            wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!iwxapi.isWXAppInstalled()) {
                        MToast.showText("未安装微信");
                        return;
                    }

                    hideShareDialog();
                    // The two WeChat options differ only in the scene value they pass, 0 here and
                    // 1 below.
                    shareToWX(0);

                }
            });

            View wxFriends = shareDialog.findViewById(R.id.ll_wx_friends);
            wxFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!iwxapi.isWXAppInstalled()) {
                        MToast.showText("未安装微信");
                        return;
                    }

                    hideShareDialog();
                    shareToWX(1);

                }
            });

            View cancel = shareDialog.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideShareDialog();
                }
            });
        }

        // Guards against a second show while the dialog is already on screen.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, but always drops the reference, so the next showShareDialog
     * builds a new one.
     */
    private void hideShareDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }

            shareDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so it is not left attached to a
        // destroyed window.
        hideShareDialog();

        super.onDestroy();
    }

    /**
     * Loads the cover as a 100×100 bitmap for the WeChat thumbnail. Glide's get() blocks its
     * thread until the image loads or fails.
     */
    private void shareToWX(final int scene) {

        showLoadingView();

        Flowable.just(mBean.getPic())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {

                        return Glide.with(mContext)
                                .asBitmap()
                                .load(s)
                                .submit(100, 100)
                                .get();
                    }
                })
                .compose(BaseSchedulers.<Bitmap>flowableCompose())
                .compose(this.<Bitmap>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        hideLoadingView();
                        ShareUtils.shareToWx(iwxapi, bitmap, scene,
                                "http://share.example:8101/index.html?bookid=" + bid,
                                mBean.getName(), mBean.getIntroduction());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        hideLoadingView();

                        // If the cover cannot be loaded, the bundled logo becomes the thumbnail,
                        // so the share still goes ahead.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                        ShareUtils.shareToWx(iwxapi, bitmap, scene,
                                "http://share.example:8101/index.html?bookid=" + bid,
                                mBean.getName(), mBean.getIntroduction());
                    }
                });
    }

    /**
     * Creates the WeChat and QQ API handles that the share dialog uses. It runs at the start of
     * initView.
     */
    private void initShare() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, App.getAppContext());
    }

}
