/*
 * Empty base fragment that binds ZBaseFragment to the ZBaseFragmentView contract.
 */
package com.solbeno.feimeng.base;

public abstract class BaseFragment<T extends ZBasePresenter, E extends ZBaseModel> extends ZBaseFragment<T, E> implements ZBaseFragmentView {

}
