package com.solbeno.feimeng.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Tab switcher: puts all fragments into one container, hidden, and shows one at a time. Show and
 * hide keep each fragment alive, so switching calls onHiddenChanged, not onResume.
 */
public class FragmentController {

    private final FragmentManager mFragmentManager;
    private final ArrayList<Fragment> mFragments;

    public FragmentController(FragmentActivity activity, int containerId, ArrayList<Fragment> fragments) {
        mFragmentManager = activity.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment);
            }
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    public void showFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
        }
        transaction.commit();
    }
}
