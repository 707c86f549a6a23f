package com.solbeno.feimeng.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment base whose data load waits: lazyLoad() runs once the fragment is visible (user visible
 * hint set and not hidden) and its onActivityCreated has run. It runs again only after the view
 * was destroyed and built anew.
 */
public abstract class ZBaseLazyFragment<T extends ZBasePresenter, E extends ZBaseModel> extends ZBaseFragment<T, E> {

    private boolean activityCreated;
    private boolean lazyLoaded;

    protected abstract void lazyLoad();

    @Override
    protected void dispatchLogicToChild() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    /**
     * Checked here, not in onActivityCreated, so a subclass's own onActivityCreated (which sets
     * up what lazyLoad uses) has finished first.
     */
    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        if (activityCreated && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }
}
