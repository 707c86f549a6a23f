/*
 * Loads the publish page by requesting the banners and the publish-section data together. Both
 * replies are zipped into one combined bean, which is reported to the view, or an error message is
 * reported instead. One stored subscription lets a new request cancel the one still running. The
 * stream is tied to the fragment's lifecycle.
 */
package com.solbeno.feimeng.ui.bookstore.publish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.PublishBookDataFirstBean;
import com.solbeno.feimeng.bean.store.PublishCombineBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

import org.reactivestreams.Subscription;

public class StorePublishPresenter extends StorePublishContract.Presenter {

	/**
	 * Subscription of the latest getData stream, kept so the next call can cancel it.
	 */
	private Subscription subscription;

	@Override
	public void onStart() {

	}

	public void getData(String tag) {
		// Cancelling first means only the newest request can reach the view; for example, two
		// quick refreshes produce one result.
		if (null != subscription) {
			subscription.cancel();
			subscription = null;
		}
		Flowable<BaseModel<List<BannerBean>>> flowableBanner = RetrofitManager.getSingleton()
				.getApiService().getBanner(tag);

		Flowable<BaseModel<PublishBookDataFirstBean>> flowablePublish = RetrofitManager.getSingleton()
				.getApiService().bookMallPublish();

		// zip waits for both responses and pairs them, so the view gets the banners and the
		// sections together or neither.
		Flowable.zip(flowablePublish, flowableBanner, new BiFunction<BaseModel<PublishBookDataFirstBean>, BaseModel<List<BannerBean>>, PublishCombineBean>() {
			@Override
			public PublishCombineBean apply(BaseModel<PublishBookDataFirstBean> publishBookDataFirstBeanBaseModel, BaseModel<List<BannerBean>> listBaseModel) throws Exception {
				// A code other than 200 in either reply throws with the server's message. This
				// errors the stream instead of emitting a half-filled bean. The publish reply is
				// checked first.
				if (publishBookDataFirstBeanBaseModel.getCode() != 200) {
					throw new RuntimeException(publishBookDataFirstBeanBaseModel.getMessage());
				}
				if (listBaseModel.getCode() != 200) {
					throw new RuntimeException(listBaseModel.getMessage());
				}
				PublishCombineBean combineBean = new PublishCombineBean();
				combineBean.setRecommendData(publishBookDataFirstBeanBaseModel.getData());
				combineBean.setBannerList(listBaseModel.getData());
				return combineBean;
			}
		})
				.compose(BaseSchedulers.<PublishCombineBean>flowableCompose(500L))
				.compose(mFragment.<PublishCombineBean>bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new BaseSubscriber<PublishCombineBean>() {
					@Override
					public void onSubscribe(Subscription s) {
						super.onSubscribe(s);
						// Stored here because the subscription exists only once the stream starts.
						subscription = s;
					}

					@Override
					public void onSuccess(PublishCombineBean bean) {
						mView.onLoadDataSuccess(bean);
					}

					@Override
					public void onFail(ExceptionHandle.ResponseThrowable responseThrowable) {
						mView.onLoadDataFailure(responseThrowable.message);
					}
				});
	}

	@Override
	void getBanner(String tag) {
	}

	@Override
	public void onDestroy() {
	}
}
