package com.solbeno.feimeng.base;

/**
 * View side of an MVP contract: every screen can show and hide a loading dialog.
 */
public interface ZBaseView {

    void showLoadingView();

    void showLoadingView(String text);

    void hideLoadingView();
}
