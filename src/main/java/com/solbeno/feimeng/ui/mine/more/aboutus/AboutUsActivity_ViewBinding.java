/*
 * Fills AboutUsActivity's seven view fields from its layout by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so it works only after
 * the content view is set. unbind may be called once; a second call throws.
 */
package com.solbeno.feimeng.ui.mine.more.aboutus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the given class, and the
        // message names the field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvGzNumber = Utils.findRequiredViewAsType(source, R.id.tv_gz_number, "field 'tvGzNumber'", TextView.class);
        target.tvLinkWe = Utils.findRequiredViewAsType(source, R.id.tv_link_we, "field 'tvLinkWe'", TextView.class);
        target.tvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tvSite'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the guard above catches any
        // later unbind.
        this.target = null;

        // Nulling the fields keeps the activity from holding its views after unbinding.
        target.titleBar = null;
        target.pageManager = null;
        target.ivLogo = null;
        target.tvIntro = null;
        target.tvGzNumber = null;
        target.tvLinkWe = null;
        target.tvSite = null;
    }
}
