/*
 * Reactive Streams Subscriber that asks for items up front and then sorts each one by its server
 * code. A BaseModel with code 200 goes to onSuccess; any other code is wrapped, together with its
 * message, in a ResponseThrowable, logged and sent to onFail, and so is a transport error after
 * ExceptionHandle converts it.
 */
package com.solbeno.feimeng.api;

import com.socks.library.KLog;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {
    @Override

    public void onSubscribe(Subscription s) {
        s.request(Integer.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // 服务器code 不为200 会走onFail的回调
        if (t instanceof BaseModel) {
            BaseModel model = (BaseModel) t;
            if (model.getCode() != 200) {
                ExceptionHandle.ResponseThrowable responseThrowable = new ExceptionHandle.ResponseThrowable(model.getMessage(), model.getCode());
                KLog.e("onFail" + responseThrowable.message);
                onFail(responseThrowable);
                return;
            }
        }
        // An item that is not a BaseModel skips the code check and always reaches onSuccess.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        ExceptionHandle.ResponseThrowable responseThrowable = ExceptionHandle.handleException(t);
        KLog.e("onFail" + responseThrowable.message);
        onFail(responseThrowable);
    }

    /**
     * Completion is ignored, so subclasses get no end-of-stream hook.
     */
    @Override
    public void onComplete() {

    }

    /**
     * 成功
     */
    public abstract void onSuccess(T t);

    /**
     * 失败，返回异常信息
     */
    public abstract void onFail(ExceptionHandle.ResponseThrowable responeThrowable);


}
