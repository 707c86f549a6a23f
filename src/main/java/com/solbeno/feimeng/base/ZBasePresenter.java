package com.solbeno.feimeng.base;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter base. The ZBase activity or fragment creates it from its type arguments and attaches
 * itself: mActivity is set for an activity, mFragment for a fragment (the other stays null).
 */
public abstract class ZBasePresenter<V extends ZBaseView, M extends ZBaseModel> {

    protected V mView;
    protected M mModel;
    protected RxAppCompatActivity mActivity;
    protected RxFragment mFragment;

    public void attach(V view, M model, RxAppCompatActivity activity, RxFragment fragment) {
        mView = view;
        mModel = model;
        mActivity = activity;
        mFragment = fragment;
        onStart();
    }

    public abstract void onStart();

    public abstract void onDestroy();

    /**
     * Creates the first type argument of owner's class chain that is a subclass of bound, e.g. the
     * presenter of {@code LoginActivity extends BaseActivity<LoginPresenter, LoginModel>}; null
     * when the chain has none (raw subclasses).
     */
    static <X> X newTypeArgument(Object owner, Class<X> bound) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return bound.cast(((Class<?>) arg).newInstance());
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return null;
    }
}
