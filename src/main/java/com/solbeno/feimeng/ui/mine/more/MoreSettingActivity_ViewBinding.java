/*
 * Butter Knife view binding for MoreSettingActivity. The constructor finds each annotated view by
 * id under the source view and assigns it to the activity's fields: the title bar, the version and
 * cache texts, the four tappable rows and the page manager. unbind() clears those fields so the
 * activity no longer holds its views.
 */
package com.solbeno.feimeng.ui.mine.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;

public class MoreSettingActivity_ViewBinding implements Unbinder {
    private MoreSettingActivity target;

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target) {
        // With no source view given, the lookups start from the window's decor view, so it must
        // run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreSettingActivity_ViewBinding(MoreSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or the view is of another class,
        // naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
        target.rlUserDelegate = Utils.findRequiredViewAsType(source, R.id.rl_user_delegate, "field 'rlUserDelegate'", RelativeLayout.class);
        target.rlPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.rl_private_policy, "field 'rlPrivatePolicy'", RelativeLayout.class);
        target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
        // The page manager is bound like the other views, so R.id.pm must exist in the layout used
        // by getLayoutId.
        target.pageManager = Utils.findRequiredViewAsType(source, R.id.pm, "field 'pageManager'", PageManager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreSettingActivity target = this.target;
        // Bindings clear once; calling unbind() again throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.titleBar = null;
        target.tvVersion = null;
        target.tvCache = null;
        target.rlClearCache = null;
        target.rlUserDelegate = null;
        target.rlPrivatePolicy = null;
        target.rlAboutUs = null;
        target.pageManager = null;
    }
}
