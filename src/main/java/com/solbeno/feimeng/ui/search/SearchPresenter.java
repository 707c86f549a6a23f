/*
 * Search presenter whose getRecommend, onStart and onDestroy all have empty bodies.
 */
package com.solbeno.feimeng.ui.search;

public class SearchPresenter extends SearchContract.Presenter {
    @Override
    void getRecommend() {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {

    }
}
