/*
 * Loads the male bookstore page by zipping the book-mall request with a banner request into one
 * combined bean, which it reports to the view. One subscription is kept, so a new getData call
 * cancels any request still in flight. The stream also ends when the fragment is destroyed.
 */
package com.solbeno.feimeng.ui.bookstore.male;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.store.MaleBookDataFirstBean;
import com.solbeno.feimeng.bean.store.MaleCombineBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.List;

import org.reactivestreams.Subscription;

public class StoreMalePresenter extends StoreMaleContract.Presenter {

    private Subscription subscription;

    /**
     * Only the banner request uses type; the book request takes no argument.
     */
    public void getData(String type) {
        // Cancelling first means that an earlier, slower response can no longer reach the view
        // after a newer request has started.
        if ( subscription != null){
            subscription.cancel();
            subscription = null;
        }

        Flowable<BaseModel<List<BannerBean>>> flowableBanner = RetrofitManager.getSingleton().getApiService().getBanner(type);

        // Book data and banners are loaded together and merged into one bean
        Flowable.zip(RetrofitManager.getSingleton().getApiService().bookMallBoys(),flowableBanner, new BiFunction<BaseModel<MaleBookDataFirstBean>, BaseModel<List<BannerBean>>, MaleCombineBean>() {
            @Override
            public MaleCombineBean apply(BaseModel<MaleBookDataFirstBean> maleBookDataFirstBeanBaseModel, BaseModel<List<BannerBean>> listBaseModel) throws Exception {
                // A code other than 200 in either response is raised as an error instead of a
                // result. The book response is checked first, so its message is the one used when
                // both fail.
                if (maleBookDataFirstBeanBaseModel.getCode() != 200) {
                    throw new RuntimeException(maleBookDataFirstBeanBaseModel.getMessage());
                }
                if (listBaseModel.getCode() != 200) {
                    throw new RuntimeException(listBaseModel.getMessage());
                }
                MaleCombineBean bean = new MaleCombineBean();
                bean.setRecommendData(maleBookDataFirstBeanBaseModel.getData());
                bean.setBannerList(listBaseModel.getData());
                return bean;
            }
        }).compose(BaseSchedulers.flowableCompose(500))
                .compose(mFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseSubscriber<MaleCombineBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Kept so that the next getData call can cancel this load.
                        subscription = s;
                    }

                    @Override
                    public void onSuccess(MaleCombineBean combineBean) {
                        mView.onLoadDataSuccess(combineBean);
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        mView.onLoadDataFailure(e.message);
                    }
                });
    }

    @Override
    void getBanner(String type) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

}
