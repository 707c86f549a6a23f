/*
 * Shows the female bookstore page: a banner, four category shortcuts and five book sections, all
 * filled from one combined request through StoreFemalePresenter.getData. onResume starts a load
 * each time the page returns. A full-page loading state is used on first entry or when content
 * isn't showing; otherwise the pull-down spinner runs. onLoadDataSuccess and onLoadDataFailure
 * check whether PageManager is still loading, then either switch the page state or just end the
 * refresh. Taps on books, section "more" buttons, shortcuts and banners each push an activity with
 * string extras.
 */
package com.solbeno.feimeng.ui.bookstore.female;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.FemaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.FemaleCombineBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.constants.AreaTypeConstants;
import com.solbeno.feimeng.ui.bookstore.area.AreaActivity;
import com.solbeno.feimeng.ui.bookstore.category.CategoryActivity;
import com.solbeno.feimeng.ui.detail.BookDetailActivity;
import com.solbeno.feimeng.ui.webview.DelegateActivity;
import com.solbeno.feimeng.ui.webview.WebViewActivity;
import com.solbeno.feimeng.utils.toast.MToast;
import com.solbeno.feimeng.widgets.BannerView;
import com.solbeno.feimeng.widgets.BookNavi;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class StoreFemaleFragment extends ZBaseFragment<StoreFemalePresenter, StoreFemaleModel> implements StoreFemaleContract.View {

    /**
     * Parallel to images by index; the four shortcut handlers below repeat these titles with their
     * own type strings, so change them together.
     */
    private static final String[] titles = {"现代言情", "古代言情", "刑侦悬疑", "穿越宫廷"};
    private static final int[] images = {R.drawable.ic_store_female_navi_first, R.drawable.ic_store_female_navi_second, R.drawable.ic_store_female_navi_third, R.drawable.ic_store_female_navi_forth};

    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.bannerView)
    BannerView bannerView;

    @BindView(R.id.book_navi)
    BookNavi bookNavi;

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

    /**
     * Last recommendation payload, stored and read in onGetDataSuccess.
     */
    private FemaleBookDataFirstBean mBean;

    /**
     * This is one shared instance. getInstance returns the same object until it is destroyed, so
     * fields such as isFirstIn persist between uses within one host.
     */
    private static StoreFemaleFragment fragment;

    public static StoreFemaleFragment getInstance() {
        if (fragment == null) {
            fragment = new StoreFemaleFragment();
        }
        return fragment;
    }

    /**
     * True until the first onResume; because it sits on the shared instance it resets only when
     * getInstance builds a new fragment.
     */
    private boolean isFirstIn = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            isFirstIn = false;
            loadData(true);
        } else {
            // With content already on screen, refresh in place under the pull-down spinner so
            // existing books stay visible; in the loading or error state, fall back to the full
            // loading page.
            if (pageManager.isContent()) {
                smartRefreshLayout.autoRefresh();
                // getData cancels any earlier request, so overlapping loads leave only the newest
                // one running.
                loadData(false);
            } else {
                loadData(true);
            }
        }
    }

    @Override
    protected void initView() {
        // Pull-down refresh only; the page has no paging, so load-more stays off.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // No loading page here: the spinner is already up, and the result callbacks close
                // it with finishRefresh.
                loadData(false);
            }
        });

        // Each shortcut opens CategoryActivity with a display title and a shorter type string as
        // extras.
        bookNavi.setImages(images)
                .setTitles(titles)
                .setOnClickListener(new BookNavi.OnClickListener() {
                    @Override
                    public void onClickedFirst() {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("args_title","现代言情");
                        intent.putExtra("args_type", "现言");
                        pushActivity(intent);
                    }

                    @Override
                    public void onClickedSecond() {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("args_title","古代言情");
                        intent.putExtra("args_type", "古言");
                        pushActivity(intent);
                    }

                    @Override
                    public void onClickedThird() {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("args_title","刑侦悬疑");
                        intent.putExtra("args_type", "悬疑");
                        pushActivity(intent);
                    }

                    @Override
                    public void onClickedForth() {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("args_title","穿越宫廷");
                        intent.putExtra("args_type", "穿越");
                        pushActivity(intent);
                    }
                });

        // Each of the five sections sends book taps to goBookDetail and its "more" tap to goArea
        // with one index into both AreaTypeConstants arrays: gridFirst 0, gridSecond 1, hvFirst 2,
        // hvSecond 3, vbFirst 4.
        gridFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bookBean) {
                goBookDetail(bookBean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.FEMALE_TITLE_TYPE[0], AreaTypeConstants.FEMALE_TITLE[0]);
            }
        });
        gridSecond.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bookBean) {
                goBookDetail(bookBean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.FEMALE_TITLE_TYPE[1], AreaTypeConstants.FEMALE_TITLE[1]);
            }
        });
        hvFirst.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bookBean) {
                goBookDetail(bookBean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.FEMALE_TITLE_TYPE[2], AreaTypeConstants.FEMALE_TITLE[2]);
            }
        });
        hvSecond.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bookBean) {
                goBookDetail(bookBean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.FEMALE_TITLE_TYPE[3], AreaTypeConstants.FEMALE_TITLE[3]);
            }
        });
        vbFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bookBean) {
                goBookDetail(bookBean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.FEMALE_TITLE_TYPE[4], AreaTypeConstants.FEMALE_TITLE[4]);
            }
        });
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    public int getLayoutId() {
        // Uses the male store layout, so every id bound in the view binding must exist there; a
        // missing one makes binding fail.
        return R.layout.fragment_book_store_male;
    }

    /**
     * A null book is ignored; otherwise only its id goes on, as args_bid.
     */
    private void goBookDetail(StoreBookBean bookBean) {
        if (bookBean != null) {
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("args_bid", bookBean.getId());
            pushActivity(intent);
        }
    }

    private void goArea(String type, String areaTitle) {
        Intent intent = new Intent(mContext, AreaActivity.class);
        intent.putExtra("args_title", areaTitle);
        intent.putExtra("args_type", type);
        pushActivity(intent);
    }

    @Override
    public void onGetBannerSuccess(List<BannerBean> data) {
        // Banner data and its click listener are replaced on every successful load.
        bannerView.setData(data)
                .setOnItemClickListener(new BannerView.OnBannerItemClickListener() {
                    @Override
                    public void onClicked(BannerBean bannerBean) {
                        String link = bannerBean.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            // Routing by link: any link beginning "http" (which also covers
                            // "https") opens the web view; any other non-empty link, such as 1024,
                            // is passed as a book id; an empty or null link shows the banner's own
                            // content in DelegateActivity.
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
                            String content = bannerBean.getBanner_content();
                            Intent intent = new Intent(mContext, DelegateActivity.class);
                            intent.putExtra("args_type", DelegateActivity.TYPE_BANNER);
                            intent.putExtra("args_title", "");
                            intent.putExtra("args_content", content);
                            pushActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onLoadDataSuccess(FemaleCombineBean combineBean) {
        // Banner and sections are filled before the state switch, so the content is ready when it
        // appears.
        onGetBannerSuccess(combineBean.getBannerList());
        onGetDataSuccess(combineBean.getRecommendData());
        // Still loading means the load came from loadData(true), so the full page swaps to
        // content; otherwise it was a pull refresh and only the spinner ends.
        if (pageManager.isLoading()) {
            pageManager.showContent();
        } else {
            smartRefreshLayout.finishRefresh(true);
        }
    }

    public void onGetDataSuccess(FemaleBookDataFirstBean bean) {
        this.mBean = bean;
        // Section i takes FEMALE_TITLE[i], the same index its "more" button sends to goArea; each
        // of the five data groups must be present in bean.
        gridFirst.setData(mBean.getRmjp().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.FEMALE_TITLE[0])
                .setLabelBackgroundFirst();
        gridSecond.setData(mBean.getGdyq().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.FEMALE_TITLE[1])
                .setLabelBackgroundSecond();
        hvFirst.setData(mBean.getXdyq().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.FEMALE_TITLE[2])
                .setLabelBackgroundThird();
        hvSecond.setData(mBean.getCygt().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.FEMALE_TITLE[3])
                .setLabelBackgroundForth();
        vbFirst.setData(mBean.getXzxy().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.FEMALE_TITLE[4])
                .setLabelBackgroundFirst();

    }

    @Override
    public void onLoadDataFailure(String message) {
        // The message is shown whichever state follows.
        MToast.showText(message);
        if (pageManager.isLoading()) {
            // Retry restarts with the full loading page.
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        } else {
            smartRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * Empty because banner errors reach onLoadDataFailure: the presenter combines both requests,
     * so one failure fails the whole load.
     */
    @Override
    public void onGetBannerFailure(String message) {

    }

    /**
     * true shows the full loading page first; the request is the same either way, with type
     * "girl".
     */
    private void loadData(boolean isLoading) {
        if (isLoading) {
            pageManager.showLoading();
        }
        mPresenter.getData("girl");
    }

    @Override
    public void onDestroy() {
        // Dropped with its host, so the next getInstance builds a fresh fragment.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
}
