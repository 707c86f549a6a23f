/*
 * Builds the bookstore's selection page: a banner, five book sections, a recent-read row and four
 * shortcut entries. Each resume calls loadData, which hands the request to the presenter. The
 * presenter answers with onLoadDataSuccess or onLoadDataFailure, and these fill the views and then
 * end either the full-page loading state or a pull-to-refresh, depending on which one PageManager
 * is showing. Clicks open other screens through pushActivity. The fragment is registered with
 * EventBus from onCreate to onDestroy so that a logout can hide the recent-read row.
 */
package com.solbeno.feimeng.ui.bookstore.choise;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.bean.store.StoreBookDataFirstBean;
import com.solbeno.feimeng.bean.store.StoreCombineBean;
import com.solbeno.feimeng.constants.AreaTypeConstants;
import com.solbeno.feimeng.event.LoginEvent;
import com.solbeno.feimeng.manager.LoginManager;
import com.solbeno.feimeng.ui.bookstore.area.AreaActivity;
import com.solbeno.feimeng.ui.bookstore.choise.category.BookCategoryActivity;
import com.solbeno.feimeng.ui.bookstore.choise.finish.BookFinishActivity;
import com.solbeno.feimeng.ui.bookstore.choise.newbook.BookNewActivity;
import com.solbeno.feimeng.ui.bookstore.choise.rank.BookRankActivity;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.ui.webview.WebViewActivity;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.BannerView;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreChoiceFragment extends ZBaseFragment<StoreChoicePresenter, StoreChoiceModel> implements StoreChoiceContract.View {
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.bannerView)
    BannerView bannerView;
    @BindView(R.id.gbv_first)
    GridBookView gridFirst;
    @BindView(R.id.gbv_second)
    GridBookView gridSecond;
    @BindView(R.id.hv_first)
    HVBookView hvFirst;
    @BindView(R.id.hv_second)
    HVBookView hvSecond;
    @BindView(R.id.vb_first)
    VerticalBookView vbFirst;
    @BindView(R.id.rl_recent_read)
    RelativeLayout rlRecent;
    @BindView(R.id.tv_recent_read_content)
    TextView tvRecentReadContent;
    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.ll_new)
    LinearLayout llNew;

    /**
     * Shared instance handed out by getInstance(); every call after the first returns this same
     * object until it is destroyed.
     */
    private static StoreChoiceFragment fragment;
    /**
     * True until the first onResume. The first resume loads with the full-page loading view, and
     * later resumes refresh instead.
     */
    private boolean isFirstIn = true;
    /**
     * Last recommendation payload received. It is written and read only in onGetDataSuccess.
     */
    private StoreBookDataFirstBean mBean;
    /**
     * Written by onGetRecentReadSuccess and read by the recent-read row's click listener to build
     * the detail intent.
     */
    private RecentReadBean recentReadBean;


    /**
     * Creates the fragment lazily, on the first call or after onDestroy has cleared the shared
     * instance.
     */
    public static StoreChoiceFragment getInstance() {
        if (fragment == null) {
            fragment = new StoreChoiceFragment();
        }

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store_choise;
    }


    //加载数据
    private void loadData(boolean isLoading) {
        if (isLoading) {
            pageManager.showLoading();
        }
        // The presenter cancels any request still in flight before starting this one, so the
        // newest call is the one whose result is wanted.
        mPresenter.getData("jx");
    }

    @Override
    protected void initView() {
        // Pull-to-refresh reloads the whole page, and load-more stays off because the page is one
        // fixed set of sections rather than a paged list.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        rlRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                // The row becomes visible only through onGetRecentReadSuccess, which stores
                // recentReadBean first, so a click reads the record from the last load that showed
                // the row.
                intent.putExtra("args_bid", recentReadBean.getId());
                intent.putExtra("args_chapter_name", recentReadBean.getChaptername());
                pushActivity(intent);
            }
        });
        llRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(new Intent(mContext, BookRankActivity.class));
            }
        });
        llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(new Intent(mContext, BookCategoryActivity.class));
            }
        });
        llFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(new Intent(mContext, BookFinishActivity.class));
            }
        });
        llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(new Intent(mContext, BookNewActivity.class));
            }
        });
        // The five book sections use indexes 0 to 4 of CHOICE_TITLE, the same indexes used for
        // their titles in onGetDataSuccess. The "more" action passes that title as both the title
        // and the type of the area screen.
        gridFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.CHOICE_TITLE[0], AreaTypeConstants.CHOICE_TITLE[0]);
            }


        });

        gridSecond.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {

                goArea(AreaTypeConstants.CHOICE_TITLE[1], AreaTypeConstants.CHOICE_TITLE[1]);
            }
        });

        hvFirst.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {

                goArea(AreaTypeConstants.CHOICE_TITLE[2], AreaTypeConstants.CHOICE_TITLE[2]);
            }
        });
        hvSecond.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {

                goArea(AreaTypeConstants.CHOICE_TITLE[3], AreaTypeConstants.CHOICE_TITLE[3]);
            }
        });

        vbFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.CHOICE_TITLE[4], AreaTypeConstants.CHOICE_TITLE[4]);
            }
        });

    }

    /**
     * Opens the area list screen, passing the section title and type as intent extras.
     */
    private void goArea(String title, String type) {
        Intent intent = new Intent(mContext, AreaActivity.class);
        intent.putExtra("args_title", title);
        intent.putExtra("args_type", type);
        pushActivity(intent);
    }

    /**
     * A null bean is ignored, so tapping an empty slot opens nothing.
     */
    private void goBookDetail(StoreBookBean bean) {
        if (bean != null) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("args_bid", bean.getId());
            pushActivity(intent);
        }
    }

    /**
     * No child fragments exist, so there is nothing to forward.
     */
    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    public void onGetBannerSuccess(final List<BannerBean> list) {
        KLog.e("onGetBannerSuccess");
        // Posting to the banner view runs the setup on the UI thread through the view's message
        // queue, not directly inside this callback.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                bannerView.setData(list)
                        .setOnItemClickListener(new BannerView.OnBannerItemClickListener() {
                            @Override
                            public void onClicked(BannerBean bean) {
                                String link = bean.getLink();
                                KLog.e("link->" + link);
                                // A banner is routed by its link. A non-empty link starting with
                                // "http" opens the web view. Any other non-empty link is taken as
                                // a book id; for example, a link of 12345 opens the detail page
                                // for book 12345. An empty link shows the banner's own content in
                                // DelegateActivity.
                                if (!TextUtils.isEmpty(link)) {
                                    if (link.startsWith("http") || link.startsWith("https")) {
                                        Intent intent = new Intent(mContext, WebViewActivity.class);
                                        intent.putExtra("title_ARGS", "");
                                        intent.putExtra("url_args", link);
                                        pushActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                                        intent.putExtra("args_bid", link);
                                        pushActivity(intent);
                                    }
                                } else {
                                    String bannerContent = bean.getBanner_content();
                                    Intent intent = new Intent(mContext, DelegateActivity.class);
                                    intent.putExtra("args_type", DelegateActivity.TYPE_BANNER);
                                    intent.putExtra("args_title", "");
                                    intent.putExtra("args_content", bannerContent);
                                    pushActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.e("onResume");
        // After the first visit, a page already showing content refreshes under the pull indicator
        // and keeps its sections on screen. A page stuck in loading or error state goes through
        // the full loading view again.
        if (isFirstIn) {
            isFirstIn = false;
            //网络请求数据
            loadData(true);
        } else {
            if (pageManager.isContent()) {
                //下拉刷新
                smartRefreshLayout.autoRefresh();
                loadData(false);
            } else {
                loadData(true);
            }
        }
    }


    @Override
    public void onGetDataSuccess(StoreBookDataFirstBean bean) {
        // Each section takes the data list of its own group from the payload. All five group
        // getters are dereferenced without checks, so every group is expected to be present.
        mBean = bean;
        // Sections are filled in the same index order as their click listeners: 0 and 1 are grids,
        // 2 and 3 are horizontal views, and 4 is the vertical list.
        gridFirst.setData(mBean.getZblt().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.CHOICE_TITLE[0])
                .setLabelBackgroundFirst();

        gridSecond.setData(mBean.getCnxh().getData())
                .setLabelBackgroundFirst().setTitleText(AreaTypeConstants.CHOICE_TITLE[1])
                .setLabelBackgroundSecond();

        hvFirst.setData(mBean.getZbtj().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.CHOICE_TITLE[2])
                .setLabelBackgroundThird();

        hvSecond.setData(mBean.getBqzd().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.CHOICE_TITLE[3])
                .setLabelBackgroundForth();
        vbFirst.setData(mBean.getHrlz().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.CHOICE_TITLE[4])
                .setLabelBackgroundFirst();

    }

    /**
     * Fills the banner, then the recommendation sections, then the recent-read row, and only after
     * that ends the loading or refresh state. If no recent-read record came back, because the user
     * is logged out or the list was empty, the row is hidden.
     */
    @Override
    public void onLoadDataSuccess(StoreCombineBean bean) {
        //轮播图
        onGetBannerSuccess(bean.getBannerList());
        //推荐数据
        onGetDataSuccess(bean.getRecommendData());
        //最近阅读
        if (bean.getRecentReadBean() != null) {
            onGetRecentReadSuccess(bean.getRecentReadBean());
        } else {
            rlRecent.setVisibility(View.GONE);
        }

        // PageManager still in the loading state means loadData(true) started this request.
        // Otherwise it was a pull refresh, and only the indicator needs closing.
        if (pageManager.isLoading()) {
            pageManager.showContent();
        } else {
            smartRefreshLayout.finishRefresh(true);
        }
    }

    //## 获取最近阅读
    private void onGetRecentReadSuccess(RecentReadBean recentReadBean) {
        KLog.e("onGetRecentReadSuccess");
        this.recentReadBean = recentReadBean;
        if (LoginManager.getInstance().isLogin()) {
            rlRecent.setVisibility(View.VISIBLE);
            tvRecentReadContent.setText("\u6700\u65b0\u9605\u8bfb\uff1a" + this.recentReadBean.getChaptername());
        } else {
            rlRecent.setVisibility(View.GONE);
        }
    }


    /**
     * The message is always shown as a toast. A full-page load switches to the error view, whose
     * retry runs another full load. A failed pull refresh only closes the indicator with failure
     * and leaves the earlier content in place.
     */
    @Override
    public void onLoadDataFailure(String e) {
        KLog.e("onLoadDataFailure");
        MToast.showText(e);
        if (pageManager.isLoading()) {
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(true);
                }
            });
        } else {
            smartRefreshLayout.finishRefresh(false);
        }
    }

    //## 登录状态改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {

        if (!event.isLogin()) {
            rlRecent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so login events reach this
        // instance for its whole lifetime.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
}
