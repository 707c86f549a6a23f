/*
 * Shows a web page whose address and title come from intent extras, with a progress bar, a page
 * manager for the error state, and back navigation through the page's history. initView sizes the
 * header, sets up the WebView through initWebView and starts the load, and from then on the
 * WebViewClient callbacks drive what the screen shows. These callbacks share loadFailed:
 * onPageStarted clears it, showError sets it, and onPageFinished shows content only while it is
 * still clear. onDestroy tears the WebView down before the base class finishes.
 */
package com.solbeno.feimeng.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.solbeno.feimeng.R;
import com.solbeno.feimeng.base.BaseActivity;
import com.solbeno.feimeng.utils.UIUtils;
import com.solbeno.feimeng.widgets.PageManager;
import com.solbeno.feimeng.widgets.TitleBar;
import com.socks.library.KLog;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.pb_progress)
    ProgressBar pb;
    @BindView(R.id.pm)
    PageManager pm;
    /**
     * Address for the first load and for every retry; whenever an intent exists it is replaced by
     * the URL_ARGS extra.
     */
    private String url = "https://www.baidu.com";
    private String title;
    /** Set when the current load failed, so its onPageFinished keeps the error screen. */
    private boolean loadFailed;

    /**
     * Intent extra keys callers use for the page address and the title bar text.
     */
    public static final String URL_ARGS = "url_args";
    public static final String TITLE_ARGS = "title_ARGS";

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL_ARGS);
            title = intent.getStringExtra(TITLE_ARGS);
        }
        titleBar.setTitleTextColorWhite()
                .setTitleText(title)
                .setLeftImageWhite()
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popActivity();
                    }
                });
        // Posted so it runs after layout, when titleBar.getHeight gives a real value instead of 0.
        // The header image covers status bar plus title bar, so 24 px plus 120 px gives 144 px,
        // and the title bar moves down by the status bar height.
        iv.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = UIUtils.getStatusBarHeight();
                int titleHeight = titleBar.getHeight();
                float px88pt = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 88, getResources().getDisplayMetrics());
                KLog.e("f->" + px88pt);
                KLog.e("titleHeight->" + titleHeight);
                KLog.e("a->" + (int) px88pt);
                ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
                ivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivParams.height = titleHeight + statusBarHeight;
                iv.setLayoutParams(ivParams);

                ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
                titleBarParams.topMargin = statusBarHeight;
                titleBar.setLayoutParams(titleBarParams);
            }
        });
        // initWebView leaves the WebView invisible, and the next line shows it again for the first
        // load; a retry from showError keeps it hidden until onPageFinished.
        initWebView();
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Called before the first loadUrl, so that load already uses these settings and both clients.
     */
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        // 设置默认加载的可视范围是大视野范围
        webSettings.setLoadWithOverviewMode(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //出现缩放工具setBuiltInZoomControls
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放控制条setDisplayZoomControls
        webSettings.setDisplayZoomControls(false);
        //不缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //默认编码
        webSettings.setDefaultTextEncodingName("utf-8");
        /** 获取焦点 */
        webView.requestFocus();
        /** 当webView中可以滚动的时候,滚动条设置 */
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            /** 在当前WebView内加载链接 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
            //页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load starts with loadFailed cleared, so an error from an earlier page
                // does not keep this page's content hidden.
                loadFailed = false;
                super.onPageStarted(view, url, favicon);
            }

            //页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                // pm is null once the bindings are cleared, so late callbacks skip the UI update.
                // A failed load also ends here; its error screen stays.
                if (pm != null && !loadFailed) {
                    pb.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    pm.showContent();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                //收到HTTP认证请求
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            //加载网页错误
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Fires for error statuses on any resource the page loads; only the main document's
                // fails the page.
                if (request.isForMainFrame()) {
                    showError();
                }
            }

            @Override
            //SSL证书错误
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error shows the same error screen as a network failure.
                showError();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older form of the error callback; any failure it reports shows the error screen.
                KLog.e("error1-->" + description);
                showError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                KLog.e("error2-->");
                // Failures of subresources, such as an image, are ignored; only a failure of the
                // main document shows the error screen.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        /*************** 加载进度  ************/
        webView.setWebChromeClient(new WebChromeClient() {
            // The page's own title is ignored, so the title bar keeps the text from the intent.
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                KLog.e("progress->" + newProgress);
                // pb is null once the bindings are cleared, so progress that arrives after that is
                // skipped.
                if (pb != null) {
                    pb.setProgress(newProgress);
                }
            }
        });
        // Hidden until a load finishes without error; onPageFinished makes it visible.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示错误界面
     */
    private void showError() {
        // Set even when pm is already null, so onPageFinished for this failed load leaves the
        // error screen in place.
        loadFailed = true;
        if (pm != null) {
            // The retry hides the WebView and reloads the same url; onPageStarted clears
            // loadFailed, and onPageFinished shows the page again if no error follows.
            pm.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.setVisibility(View.INVISIBLE);
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first; the activity closes only when there is no
        // earlier page.
        if (!webView.canGoBack()) {//WebView不能回退页面时调用系统的操作
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the cache, history and SSL choices while the WebView still exists, then removes
        // and destroys it, before the base class finishes destruction.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();//清除当前webview访问的历史记录
            webView.clearSslPreferences();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
