/*
 * Fetches banners for a tag by passing the call straight to the shared Retrofit API service.
 */
package com.solbeno.feimeng.ui.bookstore.publish;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;

import io.reactivex.Flowable;

import java.util.List;

public class StorePublishModel implements StorePublishContract.Model {
	@Override
	public Flowable<BaseModel<List<BannerBean>>> getBanner(String tag) {
		return RetrofitManager.getSingleton().getApiService().getBanner(tag);
	}
}
