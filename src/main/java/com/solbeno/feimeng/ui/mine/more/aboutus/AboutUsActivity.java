/*
 * Shows the company's about page. initView wires the title bar's back button and starts loadData,
 * which fetches an AboutBean through RetrofitManager and keeps PageManager in step with the
 * request. A successful reply switches to the content and fills the picture and four text views
 * from the bean. A failed one shows the error page, and a tap there repeats the whole request.
 */
package com.solbeno.feimeng.ui.mine.more.aboutus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.api.BaseModel;
import com.solbeno.feimeng.api.BaseSchedulers;
import com.solbeno.feimeng.api.BaseSubscriber;
import com.solbeno.feimeng.api.ExceptionHandle;
import com.solbeno.feimeng.api.RetrofitManager;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.bean.AboutBean;
import com.solbeno.feimeng.utils.image.ImageUtils;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 关于我们: company picture, introduction and contacts from aboutCompany.
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * All seven fields are filled by AboutUsActivity_ViewBinding from the ids in these
     * annotations. They must be set before initView runs, since it uses titleBar at once.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.pm)
    PageManager pageManager;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_gz_number)
    TextView tvGzNumber;
    @BindView(R.id.tv_link_we)
    TextView tvLinkWe;
    @BindView(R.id.tv_site)
    TextView tvSite;

    @Override
    public int getLayoutId() {
        // This layout must hold every id bound above, or binding fails.
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        // Each initView call starts a fresh request.
        loadData();
    }

    /**
     * The loading page covers the content until the reply; a failure shows the error page, and a
     * tap on it loads again.
     */
    private void loadData() {
        pageManager.showLoading();
        RetrofitManager.getSingleton().getApiService()
                .getAboutInfo()
                .compose(BaseSchedulers.<BaseModel<AboutBean>>flowableCompose())
                .compose(this.<BaseModel<AboutBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<BaseModel<AboutBean>>() {
                    @Override
                    public void onSuccess(BaseModel<AboutBean> model) {
                        // The data must be non-null, as onGetAboutSuccess reads it without a
                        // check.
                        onGetAboutSuccess(model.getData());
                    }

                    @Override
                    public void onFail(ExceptionHandle.ResponseThrowable e) {
                        pageManager.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                });
    }

    private void onGetAboutSuccess(AboutBean bean) {
        pageManager.showContent();
        // Without a company picture the logo from the layout stays.
        if (!TextUtils.isEmpty(bean.getCompany_img())) {
            ImageUtils.getInstance().displayImage(ivLogo, bean.getCompany_img());
        }
        // Texts are set as the server sends them; setText with null shows an empty view.
        tvIntro.setText(bean.getCompany_intro());
        tvGzNumber.setText(bean.getCompany_gznumber());
        tvLinkWe.setText(bean.getLink_we());
        tvSite.setText(bean.getCompany_site());
    }
}
