/*
 * Binds the fragment's annotated view fields to views found by id under a root view, and clears
 * them in unbind. The constructor must run before the fragment uses any of the nine fields.
 * findRequiredViewAsType fails on a missing or wrongly typed view and names the quoted field in
 * its message. unbind drops the target reference first and then nulls each field, so a second call
 * throws IllegalStateException.
 */
package com.solbeno.feimeng.ui.bookstore.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.BannerView;
import com.solbeno.feimeng.widgets.BookNavi;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.gridbook.GridBookView;
import com.solbeno.feimeng.widgets.horizontalvertical.HVBookView;
import com.solbeno.feimeng.widgets.verticalbook.VerticalBookView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreFemaleFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared in unbind; null marks a binding that has already been
     * released.
     */
    private StoreFemaleFragment target;

    @UiThread
    public StoreFemaleFragment_ViewBinding(StoreFemaleFragment target, View source) {
        this.target = target;

        // These ids match the @BindView annotations on the fragment; changing one side means
        // changing the other.
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
        target.bookNavi = Utils.findRequiredViewAsType(source, R.id.book_navi, "field 'bookNavi'", BookNavi.class);
        target.gridFirst = Utils.findRequiredViewAsType(source, R.id.gbv_first, "field 'gridFirst'", GridBookView.class);
        target.gridSecond = Utils.findRequiredViewAsType(source, R.id.gbv_second, "field 'gridSecond'", GridBookView.class);
        target.hvFirst = Utils.findRequiredViewAsType(source, R.id.hv_first, "field 'hvFirst'", HVBookView.class);
        target.hvSecond = Utils.findRequiredViewAsType(source, R.id.hv_second, "field 'hvSecond'", HVBookView.class);
        target.vbFirst = Utils.findRequiredViewAsType(source, R.id.vb_first, "field 'vbFirst'", VerticalBookView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreFemaleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so any later unbind call fails fast instead of touching
            // the fragment again.
            this.target = null;

            target.pageManager = null;
            target.smartRefreshLayout = null;
            target.bannerView = null;
            target.bookNavi = null;
            target.gridFirst = null;
            target.gridSecond = null;
            target.hvFirst = null;
            target.hvSecond = null;
            target.vbFirst = null;
        }
    }
}
