/*
 * An activity that shows either a remote URL or an inline HTML string in a JS-bridge WebView,
 * under the template toolbar and loading pager. Callers start it through the two static helpers,
 * which put the content and title into intent extras. initView wires progress and error callbacks
 * and configures WebSettings. It then loads the url extra, falls back to the data extra, and
 * leaves when neither is present. Back presses step through the WebView history before leaving the
 * activity.
 */
package com.baozi.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baozi.frame.R;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.presenter.EmptyPresenter;
import com.baozi.mvp.templet.TemplateLoadingActivity;
import com.baozi.mvp.templet.options.ToolbarOptions;
import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;

public class SimpleWebActivity extends TemplateLoadingActivity<BasePresenter> {

    /**
     * Shown when a page starts, hidden when it finishes, and fed progress by the chrome client.
     */
    ProgressBar progressBar;

    public static void startWithData(Context context, String data, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);

        // A non-activity context such as an Application cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public WebView getWebView() {
        // The view is looked up on every call and cast, so the layout's wv_content view must be a
        // WVJBWebView.
        return (WVJBWebView) findView(R.id.wv_content);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        progressBar = (ProgressBar) findView(R.id.pb_web_view);

        WVJBWebView wvjbWebView = (WVJBWebView) getWebView();

        // The client subclasses WVJBWebViewClient and calls super in each override, so the JS
        // bridge still sees every page event.
        wvjbWebView.setWebViewClient(new WVJBWebViewClient(wvjbWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            //android6.0以上的网页加载时候的错误回调
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure swaps in the error page; a failed image or script
                // inside a page that has loaded is ignored.
                if (request.isForMainFrame())
                {
                    getLoadingPager().showError(null);
                }
            }

            //加载失败的回调（6.0以下）
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above, errors are handled by the overload above, so this check
                // keeps the legacy callback from showing the error page a second time.
                if (Build.VERSION.SDK_INT < 23) {
                    getLoadingPager().showError(null);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            //加载https的时候的SSL证书错误
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        wvjbWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });

        WebSettings settings = wvjbWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache kept in the app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

        settings.setDatabaseEnabled(true); // 启用数据库

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);


        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other files or other origins, and from API 21
        // an https page may not load http resources.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String title = getTitleExtra();
        if (!TextUtils.isEmpty(title)) {
            getToolbarHelper().setTitle(title);
        }
        String url = getUrlExtra();
        // The url extra wins when both extras are set; data is used only when url is empty.
        if (!TextUtils.isEmpty(url)) {
            wvjbWebView.loadUrl(url);
        } else {
            String data = getDataExtra();
            if (!TextUtils.isEmpty(data)) {
                wvjbWebView.loadData(data, "text/html; charset=UTF-8", null);
            } else {
                // With nothing to show, the WebView has no history, so this finishes the activity
                // through super.onBackPressed().
                onBackPressed();
            }
        }

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.layout_web_view;
    }

    @Override
    public void onBackPressed() {
        if (!goBackInWebView()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when it stepped back a page, so onBackPressed leaves the activity once the
     * history is empty.
     */
    public boolean goBackInWebView() {
        WebView webView = getWebView();
        boolean handled = false;
        if (webView.canGoBack()) {
            webView.goBack();
            handled = true;
        }
        return handled;
    }

    @Nullable
    public String getTitleExtra() {
        Intent intent = getIntent();
        return intent.getStringExtra("title");
    }

    public String getDataExtra() {
        Intent intent = getIntent();
        return intent.getStringExtra("data");
    }

    public String getUrlExtra() {
        String url = null;
        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected BasePresenter createBasePresenter() {
        // The page needs no presenter logic, so an EmptyPresenter fills the template's slot.
        return new EmptyPresenter();
    }

    @Override
    public ToolbarOptions getToolbarOptions() {
        // Adds a 6-unit toolbar elevation on top of the template's default options.
        return super.getToolbarOptions().elevation(6.0F);
    }
}
