/*
 * Loads the selection page in one combined request. The banner and recommendation calls always
 * run, and the recent-read call is added when a user is logged in. The responses are zipped into
 * one StoreCombineBean after each status code is checked against 200, and the result or failure is
 * reported to the view. getData cancels the previous subscription first, and each stream is bound
 * to the fragment's DESTROY event.
 */
package com.solbeno.feimeng.ui.bookstore.choise;

import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.bean.BannerBean;
import com.solbeno.feimeng.bean.RecentReadBean;
import com.solbeno.feimeng.bean.store.StoreBookDataFirstBean;
import com.solbeno.feimeng.bean.store.StoreCombineBean;
import com.solbeno.feimeng.manager.LoginManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;

import java.util.List;

import org.reactivestreams.Subscription;

public class StoreChoicePresenter extends StoreChoiceContract.Presenter {
    /**
     * Holds the current request's subscription, saved in onSubscribe, so the next getData call can
     * cancel it.
     */
    private Subscription subscription;

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {


    }

    public void getData(String type) {
        // Cancelling first stops an earlier request that is still running, such as a resume load
        // followed quickly by a refresh, from delivering its result after the newer one starts.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        Flowable<BaseModel<List<BannerBean>>> flowableBanner = RetrofitManager.getSingleton().getApiService()
                .getBanner(type);
        Flowable<BaseModel<List<RecentReadBean>>> flowableRead = null;
        // The recent-read request needs the logged-in user's uid. A null flowableRead selects the
        // two-source zip below.
        if (LoginManager.getInstance().isLogin()) {
            flowableRead = RetrofitManager.getSingleton().getApiService()
                    .getUserBooksRecentlyReadList(LoginManager.getInstance().getLoginInfo().getUid());
        }
        Flowable<BaseModel<StoreBookDataFirstBean>> flowableRecommend = RetrofitManager.getSingleton().getApiService()
                .getChoicenessRecommendList();
        if (flowableRead == null) {
            // zip waits for one response from each source and combines them in pairs. An error
            // from any source, or one thrown in apply, fails the combined stream instead of
            // producing a result.
            Flowable.zip(flowableRecommend, flowableBanner, new BiFunction<BaseModel<StoreBookDataFirstBean>,
                    BaseModel<List<BannerBean>>, StoreCombineBean>() {
                @Override
                public StoreCombineBean apply(BaseModel<StoreBookDataFirstBean> recommendBean, BaseModel<List<BannerBean>> bannerBean) throws Exception {
                    // Codes are checked in order, recommendation then banner, and the first
                    // non-200 response's message becomes the exception message. For example, a
                    // recommendation code of 200 and a banner code of 500 throws with the banner's
                    // message.
                    if (recommendBean.getCode() != 200) {
                        throw new RuntimeException(recommendBean.getMessage());
                    }
                    if (bannerBean.getCode() != 200) {
                        throw new RuntimeException(bannerBean.getMessage());
                    }
                    // No recent-read record is set in this branch, so the view hides that row.
                    StoreCombineBean result = new StoreCombineBean();
                    result.setRecommendData(recommendBean.getData());
                    result.setBannerList(bannerBean.getData());
                    return result;
                }
            }).compose(BaseSchedulers.flowableCompose(500L))
                    .compose(mFragment.<StoreCombineBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseSubscriber<StoreCombineBean>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // The base handling runs first, then the subscription is kept for
                            // cancellation by the next getData call.
                            super.onSubscribe(s);
                            subscription = s;
                        }

                        @Override
                        public void onSuccess(StoreCombineBean bean) {
                            mView.onLoadDataSuccess(bean);
                        }

                        @Override
                        public void onFail(ExceptionHandle.ResponseThrowable t) {
                            mView.onLoadDataFailure(t.message);
                        }
                    });
        } else {
            // Same combination as the two-source branch, with the recent-read response added
            // between recommendation and banner.
            Flowable.zip(flowableRecommend, flowableRead, flowableBanner,
                    new Function3<BaseModel<StoreBookDataFirstBean>, BaseModel<List<RecentReadBean>>,
                            BaseModel<List<BannerBean>>, StoreCombineBean>() {
                        @Override
                        public StoreCombineBean apply(BaseModel<StoreBookDataFirstBean> recommendBean, BaseModel<List<RecentReadBean>> readBean, BaseModel<List<BannerBean>> bannerBean) throws Exception {
                            if (recommendBean.getCode() != 200) {
                                throw new RuntimeException(recommendBean.getMessage());
                            }
                            // The recent-read code is checked after the recommendation and before
                            // the banner, so a failure there reports its own message.
                            if (readBean.getCode() != 200) {
                                throw new RuntimeException(readBean.getMessage());
                            }
                            if (bannerBean.getCode() != 200) {
                                throw new RuntimeException(bannerBean.getMessage());
                            }
                            StoreCombineBean result = new StoreCombineBean();
                            result.setBannerList(bannerBean.getData());
                            result.setRecommendData(recommendBean.getData());
                            // Only the first item of the list is used as the recent record. A list
                            // of three items yields item 0, and an empty list yields null, which
                            // hides the row.
                            if (readBean.getData().size() > 0) {
                                result.setRecentReadBean(readBean.getData().get(0));
                            } else {
                                result.setRecentReadBean(null);
                            }

                            return result;
                        }
                    })
                    .compose(BaseSchedulers.flowableCompose())
                    .compose(mFragment.<StoreCombineBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BaseSubscriber<StoreCombineBean>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            super.onSubscribe(s);
                            subscription = s;
                        }

                        @Override
                        public void onSuccess(StoreCombineBean bean) {
                            mView.onLoadDataSuccess(bean);
                        }

                        @Override
                        public void onFail(ExceptionHandle.ResponseThrowable t) {
                            mView.onLoadDataFailure(t.message);
                        }
                    });
        }
    }
}
