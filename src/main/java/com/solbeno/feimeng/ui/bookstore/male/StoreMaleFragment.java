/*
 * Shows the male bookstore page: a banner, a four-entry category bar and five book sections, all
 * filled from one combined response. Each resume or pull-to-refresh asks the presenter for data,
 * and the presenter answers through onLoadDataSuccess or onLoadDataFailure. Those callbacks check
 * whether the page manager is still loading, which decides between switching the whole page and
 * just closing the refresh animation. initView wires the click handlers that open the category,
 * area, detail, web and delegate screens. A static field caches one instance and is cleared in
 * onDestroy.
 */
package com.solbeno.feimeng.ui.bookstore.male;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.MaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.MaleCombineBean;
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
import com.socks.library.KLog;

import java.util.List;

public class StoreMaleFragment extends ZBaseFragment<StoreMalePresenter,StoreMaleModel> implements StoreMaleContract.View{

    /**
     * Category bar labels, paired by index with images. The same strings are repeated as literals
     * in the four click handlers in initView, so all three places must change together.
     */
    private static final String[] titles={"玄幻","仙侠","都市","灵异"};
    /**
     * Icons for the category bar, one for each entry of titles and in the same order.
     */
    private static final int[] images={
            R.drawable.ic_store_male_navi_first,
            R.drawable.ic_store_male_navi_second,
            R.drawable.ic_store_male_navi_third,
            R.drawable.ic_store_male_navi_forth
    };

    @BindView(R.id.smartRefresh) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.pm) PageManager pageManager;
    @BindView(R.id.bannerView) BannerView bannerView;
    @BindView(R.id.book_navi) BookNavi bookNavi;
    @BindView(R.id.gbv_first) GridBookView gridFirst;
    @BindView(R.id.gbv_second) GridBookView gridSecond;
    @BindView(R.id.hv_first) HVBookView hvFirst;
    @BindView(R.id.hv_second) HVBookView hvSecond;
    @BindView(R.id.vb_first) VerticalBookView vbFirst;

    /**
     * True until the first onResume. That first resume loads behind the full loading page; later
     * resumes choose a path from the page state.
     */
    private boolean isFirstIn = true;
    /**
     * Last book data delivered; each successful load replaces it before the sections are refilled.
     */
    private MaleBookDataFirstBean mBean;

    /**
     * Backing field for getInstance; onDestroy resets it to null when it still points at the
     * destroyed fragment.
     */
    private static StoreMaleFragment fragment;

    /**
     * Every call returns the same cached instance until it is destroyed, so fields such as
     * isFirstIn keep their values for as long as it is cached.
     */
    public static StoreMaleFragment getInstance(){
        if ( fragment == null){
            fragment = new StoreMaleFragment();
        }
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store_male;
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.e("onResume");
        if ( isFirstIn){
            isFirstIn = false;
            loadData(true);
        }else {
            if ( pageManager.isContent()){
                // This only starts the animation and the next line sends the request; getData
                // cancels any request it still tracks, so overlapping loads report only once.
                smartRefreshLayout.autoRefresh();
                loadData(false);
            }else {
                loadData(true);
            }
        }
    }

    /**
     * isLoading chooses the full loading page over the pull-to-refresh indicator, and the result
     * callbacks read that page state back to know which one to close. The "boy" argument only
     * selects the banner type in the presenter.
     */
    private void loadData(boolean isLoading){
        if ( isLoading){
            pageManager.showLoading();
        }
        mPresenter.getData("boy");
    }

    /**
     * Fills the five sections in layout order; the section given MALE_TITLE_TEXT[i] here uses
     * MALE_TITLE[i] in its More handler in initView. The bean must carry all five sections, since
     * each is read without a null check.
     */
    public void onGetDataSuccess(MaleBookDataFirstBean bean){
        this.mBean=bean;
        gridFirst.setData(this.mBean.getRmtj().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.MALE_TITLE_TEXT[0])
                .setLabelBackgroundFirst();
        gridSecond.setData(this.mBean.getXuanhuan().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.MALE_TITLE_TEXT[1])
                .setLabelBackgroundSecond();
        hvFirst.setData(this.mBean.getXianxia().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.MALE_TITLE_TEXT[2])
                .setLabelBackgroundThird();
        hvSecond.setData(this.mBean.getDushi().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.MALE_TITLE_TEXT[3])
                .setLabelBackgroundForth();
        vbFirst.setData(this.mBean.getLingyi().getData())
                .setLabelBackgroundFirst()
                .setTitleText(AreaTypeConstants.MALE_TITLE_TEXT[4])
                .setLabelBackgroundFirst();
    }

    @Override
    protected void initView() {
        // Pull-down refresh reloads everything quietly; loading more pages is switched off.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        // setImages and setTitles return the navigator, so the click listener is set on the same
        // instance. Each handler opens the category screen and passes its entry's label as both
        // the title and the type.
        bookNavi.setImages(images).setTitles(titles).setOnClickListener(new BookNavi.OnClickListener() {
            @Override
            public void onClickedFirst() {
                Intent intent = new Intent(mContext,CategoryActivity.class);
                intent.putExtra("args_title","玄幻");
                intent.putExtra("args_type","玄幻");
                pushActivity(intent);
            }

            @Override
            public void onClickedSecond() {
                Intent intent = new Intent(mContext,CategoryActivity.class);
                intent.putExtra("args_title","仙侠");
                intent.putExtra("args_type","仙侠");
                pushActivity(intent);
            }

            @Override
            public void onClickedThird() {
                Intent intent = new Intent(mContext,CategoryActivity.class);
                intent.putExtra("args_title","都市");
                intent.putExtra("args_type","都市");
                pushActivity(intent);
            }

            @Override
            public void onClickedForth() {
                Intent intent = new Intent(mContext,CategoryActivity.class);
                intent.putExtra("args_title","灵异");
                intent.putExtra("args_type","灵异");
                pushActivity(intent);
            }
        });


        // Each section's item click opens book detail. Its More button opens the area screen with
        // the MALE_TITLE entry at that section's index, 0 to 4 in layout order. The horizontal
        // sections use setOnBookItemClickListener and the others use setOnItemClickListener, all
        // with the same listener type.
        gridFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.MALE_TITLE[0],AreaTypeConstants.MALE_TITLE[0]);
            }
        });

        gridSecond.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.MALE_TITLE[1],AreaTypeConstants.MALE_TITLE[1]);
            }
        });

        hvFirst.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.MALE_TITLE[2],AreaTypeConstants.MALE_TITLE[2]);
            }
        });

        hvSecond.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.MALE_TITLE[3],AreaTypeConstants.MALE_TITLE[3]);
            }
        });

        vbFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
            @Override
            public void onClickItem(StoreBookBean bean) {
                goBookDetail(bean);
            }

            @Override
            public void onClickMore() {
                goArea(AreaTypeConstants.MALE_TITLE[4],AreaTypeConstants.MALE_TITLE[4]);
            }
        });
    }


    /**
     * Callers here pass the same MALE_TITLE value as both type and title.
     */
    private void goArea(String type,String title){
        Intent intent = new Intent(mContext,AreaActivity.class);
        intent.putExtra("args_type",type);
        intent.putExtra("args_title",title);
        pushActivity(intent);
    }

    /**
     * A click that carries no book is ignored. Otherwise the book id goes under args_bid, the same
     * key the banner uses for links that are not web addresses.
     */
    private void goBookDetail(StoreBookBean bookBean){
        if ( bookBean != null){
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            intent.putExtra("args_bid",bookBean.getId());
            pushActivity(intent);
        }
    }

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    public void onGetBannerSuccess(List<BannerBean> beans) {
        // setData returns the banner view, so the click listener is chained onto it; the banner is
        // filled again on every successful load.
        bannerView.setData(beans)
                .setOnItemClickListener(new BannerView.OnBannerItemClickListener() {
                    @Override
                    public void onClicked(BannerBean bannerBean) {
                        String link = bannerBean.getLink();
                        KLog.e("link->"+link);
                        // A web link opens in the web view, any other link is taken as a book id
                        if ( !TextUtils.isEmpty(link)){
                            if ( link.startsWith("http") || link.startsWith("https")){
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("title_ARGS", "");
                                intent.putExtra("url_args", link);
                                pushActivity(intent);
                            }else {
                                Intent intent = new Intent(mContext,BookDetailActivity.class);
                                intent.putExtra("args_bid",link);
                                pushActivity(intent);
                            }
                        }else {
                            // TextUtils.isEmpty treats null like an empty string, so a banner with
                            // no link at all lands here and shows its inline banner content
                            // through the delegate screen.
                            String bannerContent = bannerBean.getBanner_content();
                            Intent intent = new Intent(mContext,DelegateActivity.class);
                            intent.putExtra("args_type",DelegateActivity.TYPE_BANNER);
                            intent.putExtra("args_title","");
                            intent.putExtra("args_content",bannerContent);
                            pushActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onLoadDataSuccess(MaleCombineBean combineBean) {
        onGetBannerSuccess(combineBean.getBannerList());
        onGetDataSuccess(combineBean.getRecommendData());
        if ( pageManager.isLoading()){
            pageManager.showContent();
        }else {
            smartRefreshLayout.finishRefresh(true);
        }
    }

    @Override
    public void onLoadDataFailure(String message) {
        // The message is always toasted. A load started from the loading page then becomes the
        // error page, whose retry brings the loading page back. A quiet refresh just closes its
        // indicator as failed and keeps the old content.
        MToast.showText(message);
        if ( pageManager.isLoading()){
            pageManager.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(true);
                }
            });
        }else {
            smartRefreshLayout.finishRefresh(false);
        }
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
