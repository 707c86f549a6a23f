package com.solbeno.feimeng.api;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Thread switching for API calls: the call runs on the io scheduler and its result arrives on the
 * Android main thread.
 */
public class BaseSchedulers {

    public static <T> FlowableTransformer<T, T> flowableCompose() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same, but the call starts only delayMillis ms after subscription (again on each retry).
     */
    public static <T> FlowableTransformer<T, T> flowableCompose(final long delayMillis) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.delaySubscription(delayMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                        .compose(BaseSchedulers.<T>flowableCompose());
            }
        };
    }
}
