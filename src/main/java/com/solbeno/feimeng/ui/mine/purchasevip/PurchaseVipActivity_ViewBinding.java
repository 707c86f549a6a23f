/*
 * Fills PurchaseVipActivity's eleven view fields from its layout by id: the title bar, the page
 * manager, four VIP cards, the buy and label texts, and three rows. unbind clears them again. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. Unbinding twice throws.
 */
package com.solbeno.feimeng.ui.mine.purchasevip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.solbeno.feimeng.widgets.VipCard;

public class PurchaseVipActivity_ViewBinding implements Unbinder {
    private PurchaseVipActivity target;

    @UiThread
    public PurchaseVipActivity_ViewBinding(PurchaseVipActivity target) {
        // Delegates to the two-argument constructor with the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseVipActivity_ViewBinding(PurchaseVipActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another class, and the message
        // names the field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.pm = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pm'", PageManager.class);
        // vipCardFirst to vipCardForth map one to one to the ids vip_first to vip_forth.
        target.vipCardFirst = Utils.findRequiredViewAsType(source, R.id.vip_first, "field 'vipCardFirst'", VipCard.class);
        target.vipCardSecond = Utils.findRequiredViewAsType(source, R.id.vip_second, "field 'vipCardSecond'", VipCard.class);
        target.vipCardThird = Utils.findRequiredViewAsType(source, R.id.vip_third, "field 'vipCardThird'", VipCard.class);
        target.vipCardForth = Utils.findRequiredViewAsType(source, R.id.vip_forth, "field 'vipCardForth'", VipCard.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.llAli = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'llAli'", LinearLayout.class);
        target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseVipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so a later unbind meets the guard above and throws.
        this.target = null;

        // All eleven fields are nulled so the activity holds no views after unbinding.
        target.titleBar = null;
        target.pm = null;
        target.vipCardFirst = null;
        target.vipCardSecond = null;
        target.vipCardThird = null;
        target.vipCardForth = null;
        target.tvBuy = null;
        target.tvLabel = null;
        target.llInfo = null;
        target.llAli = null;
        target.llWx = null;
    }
}
