/*
 * Defines the three roles of the publish page: the presenter loads data through the model, then
 * hands the view the banners and the combined page data, or an error message.
 */
package com.solbeno.feimeng.ui.bookstore.publish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.base.ZBaseModel;
import com.solbeno.feimeng.base.ZBasePresenter;
import com.solbeno.feimeng.base.ZBaseView;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.PublishCombineBean;

import io.reactivex.Flowable;

import java.util.List;

public interface StorePublishContract {

	interface View extends ZBaseView {
		void onGetBannerSuccess(List<BannerBean> list);

		void onLoadDataSuccess(PublishCombineBean bean);

		void onLoadDataFailure(String error);
	}

	abstract class Presenter extends ZBasePresenter<View, Model> {
		abstract void getBanner(String tag);
	}

	interface Model extends ZBaseModel {
		/**
		 * Returns the banner response for the given tag as a stream that the caller subscribes to.
		 */
		Flowable<BaseModel<List<BannerBean>>> getBanner(String tag);
	}
}
