/*
 * Adapts RxJava Observer callbacks to three abstract hooks: each item goes straight to onSuccess,
 * an error is turned into a ResponseThrowable by ExceptionHandle before onFail, and completion
 * calls onFinish.
 */
package com.solbeno.feimeng.api;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    /**
     * No server code check happens here, so a non-200 BaseModel still reaches onSuccess.
     */
    @Override
    public void onNext(T baseEntity) {
        onSuccess(baseEntity);
    }

    @Override
    public void onError(Throwable e) {
        onFail(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * 成功
     */
    public abstract void onSuccess(T t);

    /**
     * 失败，返回异常信息
     */
    public abstract void onFail(ExceptionHandle.ResponseThrowable responeThrowable);

    /**
     * 结束
     */
    public abstract void onFinish();


    private void exitLogin() {
    }

}
