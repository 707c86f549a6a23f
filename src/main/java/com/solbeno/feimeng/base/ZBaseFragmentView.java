package com.solbeno.feimeng.base;

/**
 * Fragment flavour of ZBaseView; adds nothing.
 */
public interface ZBaseFragmentView extends ZBaseView {
}
