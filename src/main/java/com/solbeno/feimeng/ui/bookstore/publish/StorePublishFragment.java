/*
 * Shows the bookstore publish page: a banner and four book sections, all filled from one combined
 * request that the presenter makes with tag "cb". Each resume starts a load. The page manager's
 * state tells whether a result ends a full-screen load or a pull-to-refresh, and both the success
 * and failure handlers switch off the matching indicator. Clicks on books, banners and the section
 * "more" buttons open the detail, web, delegate or area screens through pushActivity.
 */
package com.solbeno.feimeng.ui.bookstore.publish;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.ZBaseFragment;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.PublishBookDataFirstBean;
import com.solbeno.feimeng.bean.store.PublishCombineBean;
import com.solbeno.feimeng.bean.store.StoreBookBean;
import com.solbeno.feimeng.constants.AreaTypeConstants;
import com.solbeno.feimeng.ui.bookstore.area.AreaActivity;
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

public class StorePublishFragment extends ZBaseFragment<StorePublishPresenter, StorePublishModel> implements StorePublishContract.View {

	/**
	 * Static, so every getInstance call shares this one object.
	 */
	private static StorePublishFragment fragment = null;

	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static StorePublishFragment getInstance() {
		if (fragment == null) {
			fragment = new StorePublishFragment();
		}
		return fragment;
	}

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
	@BindView(R.id.vb_first)
	VerticalBookView vbFirst;

	/**
	 * True until the first onResume, which always does a full-screen load.
	 */
	private boolean isFirstIn = true;

	private PublishBookDataFirstBean mBean;

	@Override
	public void onResume() {
		super.onResume();
		KLog.e("onResume");
		// The first resume shows the loading page. Later resumes reload quietly behind the refresh
		// header if content is already shown, or fall back to a full load, for example after the
		// error page.
		if (isFirstIn) {
			isFirstIn = false;
			loadData(true);
		} else {
			if (pageManager.isContent()) {
				smartRefreshLayout.autoRefresh();
				loadData(false);
			} else {
				loadData(true);
			}
		}
	}

	/**
	 * isLoading selects the full-screen loading state. The result handlers check that state to
	 * decide whether to show content or the error page, or only to finish the refresh.
	 */
	private void loadData(boolean isLoading) {
		if (isLoading) {
			pageManager.showLoading();
		}
		// The presenter cancels any request still running, so repeated calls leave only the newest
		// one to report back.
		mPresenter.getData("cb");
	}

	@Override
	protected void dispatchLogicToChild() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_book_store_publish;
	}

	@Override
	protected void initView() {
		smartRefreshLayout.setEnableRefresh(true);
		smartRefreshLayout.setEnableLoadMore(false);
		// Pulling down reloads without the loading page, so the result ends the refresh animation
		// instead.
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				loadData(false);
			}
		});
		// The "more" button of each section opens the area screen for its PUBLISH_TITLE entry. The
		// indices 0 to 3 match the order in which onGetDataSuccess fills the sections.
		gridFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
			@Override
			public void onClickItem(StoreBookBean bean) {
				goBookDetail(bean);
			}

			@Override
			public void onClickMore() {
				goArea(AreaTypeConstants.PUBLISH_TITLE[0], AreaTypeConstants.PUBLISH_TITLE[0]);
			}
		});
		gridSecond.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
			@Override
			public void onClickItem(StoreBookBean bean) {
				goBookDetail(bean);
			}

			@Override
			public void onClickMore() {
				goArea(AreaTypeConstants.PUBLISH_TITLE[1],
						AreaTypeConstants.PUBLISH_TITLE[1]);
			}
		});
		hvFirst.setOnBookItemClickListener(new HVBookView.OnBookItemClickListener() {
			@Override
			public void onClickItem(StoreBookBean bean) {
				goBookDetail(bean);
			}

			@Override
			public void onClickMore() {
				goArea(AreaTypeConstants.PUBLISH_TITLE[2], AreaTypeConstants.PUBLISH_TITLE[2]);
			}
		});
		vbFirst.setOnItemClickListener(new HVBookView.OnBookItemClickListener() {
			@Override
			public void onClickItem(StoreBookBean bean) {
				goBookDetail(bean);
			}

			@Override
			public void onClickMore() {
				goArea(AreaTypeConstants.PUBLISH_TITLE[3], AreaTypeConstants.PUBLISH_TITLE[3]);
			}
		});
	}

	/**
	 * Every caller here passes the same PUBLISH_TITLE string as both type and title.
	 */
	private void goArea(String type, String title) {
		Intent intent = new Intent(mContext, AreaActivity.class);
		intent.putExtra("args_title", title);
		intent.putExtra("args_type", type);
		pushActivity(intent);
	}

	private void goBookDetail(StoreBookBean bean) {
		// A null bean is ignored, so clicking it opens nothing.
		if (bean != null) {
			Intent intent = new Intent(mContext, BookDetailActivity.class);
			intent.putExtra("args_bid", bean.getId());
			pushActivity(intent);
		}
	}

	@Override
	public void onGetBannerSuccess(List<BannerBean> list) {
		// Replaces the banner data and its click handler each time data arrives, so a refresh
		// rebinds both.
		bannerView.setData(list)
				.setOnItemClickListener(new BannerView.OnBannerItemClickListener() {
					@Override
					public void onClicked(BannerBean bean) {
						String link = bean.getLink();
						// A non-empty link containing http opens the web view with that link as
						// its URL. Any other non-empty link is used as a book id; for example,
						// 12345 opens book detail for id 12345.
						if (!TextUtils.isEmpty(link)) {
							if (link.contains("http") || link.contains("https")) {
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
							// With no link, the delegate screen shows the banner's own content in
							// banner mode.
							String banner_content = bean.getBanner_content();
							Intent intent = new Intent(mContext, DelegateActivity.class);
							intent.putExtra("args_type", DelegateActivity.TYPE_BANNER);
							intent.putExtra("args_title", "");
							intent.putExtra("args_content", banner_content);
							pushActivity(intent);
						}
					}
				});
	}

	@Override
	public void onLoadDataSuccess(PublishCombineBean bean) {
		// The banner and sections are filled before the indicator changes, so the content is in
		// place when the loading page is hidden.
		onGetBannerSuccess(bean.getBannerList());
		onGetDataSuccess(bean.getRecommendData());
		// If the loading page is still showing, this was a full load. Otherwise the request came
		// from a refresh, which is finished as successful.
		if (pageManager.isLoading()) {
			pageManager.showContent();
		} else {
			smartRefreshLayout.finishRefresh(true);
		}
	}

	public void onGetDataSuccess(PublishBookDataFirstBean bean) {
		// Keeps the bean and fills the four sections from its four groups. Each group's data is
		// read without a null check, so the bean and every group must be present.
		mBean = bean;
		gridFirst.setData(mBean.getYsrt().getData())
				.setLabelBackgroundFirst()
				.setTitleText(AreaTypeConstants.PUBLISH_TITLE[0])
				.setLabelBackgroundFirst();
		gridSecond.setData(mBean.getZbhs().getData())
				.setLabelBackgroundFirst()
				.setTitleText(AreaTypeConstants.PUBLISH_TITLE[1])
				.setLabelBackgroundSecond();
		hvFirst.setData(mBean.getCbhs().getData())
				.setLabelBackgroundFirst()
				.setTitleText(AreaTypeConstants.PUBLISH_TITLE[2])
				.setLabelBackgroundThird();
		vbFirst.setData(mBean.getRqhs().getData())
				.setLabelBackgroundFirst()
				.setTitleText(AreaTypeConstants.PUBLISH_TITLE[3])
				.setLabelBackgroundForth();
	}

	@Override
	public void onLoadDataFailure(String error) {
		MToast.showText(error);
		// Mirrors onLoadDataSuccess. A full load shows the error page, whose retry starts another
		// full load. A refresh is finished as failed, and the current content stays.
		if (pageManager.isLoading()) {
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
}
