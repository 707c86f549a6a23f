/*
 * Loads the female store page in one step. getData starts the banner request and the girl
 * book-mall request, then Flowable.zip pairs their results into one FemaleCombineBean for the
 * view. A non-200 code in either response becomes an error, so the view gets both parts or a
 * failure message. Only the newest subscription is kept, so a new call cancels the previous
 * request, and the stream ends at the fragment's DESTROY event.
 */
package com.solbeno.feimeng.ui.bookstore.female;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.FemaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.FemaleCombineBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

import org.reactivestreams.Subscription;

public class StoreFemalePresenter extends StoreFemaleContract.Presenter {

    /**
     * Left empty; banners are loaded inside getData.
     */
    @Override
    void getBanner(String type) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Subscription of the latest getData request; set in onSubscribe.
     */
    private Subscription subscription;

    public void getData(String type) {
        // Cancelling first keeps an older, slower request from delivering after a newer one.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        Flowable<BaseModel<List<BannerBean>>> bannerFlowable = RetrofitManager.getSingleton().getApiService().getBanner(type);
        Flowable<BaseModel<FemaleBookDataFirstBean>> combineFlowable = RetrofitManager.getSingleton().getApiService().bookMallGirl();
        Flowable.zip(combineFlowable, bannerFlowable, new BiFunction<BaseModel<FemaleBookDataFirstBean>, BaseModel<List<BannerBean>>, FemaleCombineBean>() {
            @Override
            public FemaleCombineBean apply(BaseModel<FemaleBookDataFirstBean> femaleBookDataFirstBeanBaseModel, BaseModel<List<BannerBean>> listBaseModel) throws Exception {
                // The book data is checked first, so when both responses fail, its message is the
                // one shown.
                if (femaleBookDataFirstBeanBaseModel.getCode() != 200) {
                    throw new RuntimeException(femaleBookDataFirstBeanBaseModel.getMessage());
                } else if (listBaseModel.getCode() != 200) {
                    throw new RuntimeException(listBaseModel.getMessage());
                }
                FemaleCombineBean combineBean = new FemaleCombineBean();
                combineBean.setRecommendData(femaleBookDataFirstBeanBaseModel.getData());
                combineBean.setBannerList(listBaseModel.getData());
                return combineBean;
            }
        }).compose(BaseSchedulers.flowableCompose(500L))
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<FemaleCombineBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Stored so the next getData call can cancel this request.
                        StoreFemalePresenter.this.subscription = s;
                    }

                    @Override
                    public void onSuccess(FemaleCombineBean data) {
                        mView.onLoadDataSuccess(data);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onLoadDataFailure(e.message);
                    }
                });
    }
}
