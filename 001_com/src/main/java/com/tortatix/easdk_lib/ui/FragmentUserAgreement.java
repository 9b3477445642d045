/*
 * Shows the agreement page from AppInfoPrefs.getAgreementUrl in a WebView and turns page links
 * into SDK actions: a URL containing "cancel" fails the login and finishes the activity, one
 * containing "agree" clears the show-privacy flag and opens FragmentStartLogin, and one containing
 * both "close" and "item" pops this fragment. initData reads the "extra_only_show" argument, and
 * initWebView (called from createContentView after view injection) uses it to pick the URL, so the
 * argument must be read before the content view is built. In view-only mode the page gets
 * "?type=setpage", load errors are ignored and back works. Otherwise the first load error reveals
 * a reload button, later errors open a retry/skip/cancel dialog, and back is swallowed.
 */
package com.tortatix.easdk_lib.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;

/**
 * 显示用户协议，隐私政策
 */

public class FragmentUserAgreement extends BaseFragment{
    /**
     * Filled by ViewInjector.inject in createContentView, matched by resource id name; null before
     * that call.
     */
    @ViewMapping(str_ID = "ea_fragment_user_agreement_webview",type = "id")
    private WebView webView;
    @ViewMapping(str_ID = "ea_webview_progressbar",type = "id")
    private ProgressBar progressBar;
    @ViewMapping(str_ID = "ea_agreement_reload_btn", type = "id")
    private Button reloadButton;

    /**
     * Inflated root of the page; injection and initWebView both work on the views under it.
     */
    private RelativeLayout rootLayout;

    private WebSettings webSettings;

    /**
     * Set to true on the first load error and never reset, so every later error skips the reload
     * button and opens the dialog.
     */
    private boolean reloadTried = false;

    /**
     * Comes from the "extra_only_show" argument; stays false when the fragment has no arguments.
     */
    private boolean onlyShow;
    /**
     * Needs the injected views and onlyShow in place; it sets up the button, settings and both
     * clients before starting the first load at its end.
     */
    private void initWebView(){
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view-only mode the tap only hides the button and loads nothing.
                if (!onlyShow) {
                    // Reloads the plain agreement URL, without the view-only suffix.
                    webView.loadUrl(AppInfoPrefs.getAgreementUrl(activity));
                }
                reloadButton.setVisibility(View.GONE);
            }
        });
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(false); // 禁止缩放
        webSettings.setBuiltInZoomControls(false);// 不显示内置缩放控件
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应屏幕大小
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Every load fetches the page again rather than reading a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);
        webView.requestFocus();
        //滚动条覆盖在内容内部
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The client tracks load progress for the bar, reports failures to showLoadError, and maps
        // link URLs to actions.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.debug("FragmentUserAgreementonLoadResource  =  " + url);
                super.onLoadResource(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完毕
                progressBar.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every error reported through this callback goes to showLoadError, whether it
                // concerns the page or one of its files.
                Logger.error("FragmentUserAgreementonReceivedError  =  " + errorCode + "   "  + description + "   "+  failingUrl);
                showLoadError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            //http认证相关
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                                  String realm) {
                Logger.debug("FragmentUserAgreementonReceivedHttpAuthRequest  =  " + host
                        +"   "  + realm + "   ");
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                Logger.error("FragmentUserAgreementonReceivedHttpError");
                // Only the agreement page itself failing counts; a file it fetches (an icon, a
                // script) does not.
                if (request.isForMainFrame()) {
                    showLoadError();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load; showLoadError is not called here, so no
                // reload button or dialog follows.
                handler.cancel();
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The same substring checks as in shouldOverrideUrlLoading appear here, so that
                // main-frame requests from a user's gesture which never trigger an override still
                // run the cancel, agree and close actions. The request is still passed on to the
                // default handling afterward.
                Logger.debug("FragmentUserAgreement重新复写的url = " + request.getUrl());
                // Background requests and requests without a user gesture get default handling and
                // trigger no action.
                if (!request.isForMainFrame() || !request.hasGesture()) {
                    return super.shouldInterceptRequest(view, request);
                }
                // The match is a plain substring test on the whole URL. Any URL whose path or
                // query holds "cancel" counts as a decline, and "cancel" is tested before "agree".
                // This hook runs on a WebView thread; the actions run on the UI thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.getUrl().toString().contains("cancel")){
                            Logger.debug("FragmentUserAgreement 取消协议 " );
                            if (SdkState.getInstance().getLoginCallback() != null) {
                                SdkState.getInstance().getLoginCallback().onLoginFail();
                            }
                            finishActivity();
                        }else if (request.getUrl().toString().contains("agree")){
                            Logger.debug("FragmentUserAgreement 同意协议 " + (Looper.myLooper() == Looper.getMainLooper()));

                            //将同意标记变为false
                            AppInfoPrefs.setShowPrivacyFlag(getActivity(), false);
                            navigateTo(FragmentStartLogin.class, null, 1);
                        }else if (request.getUrl().toString().contains("close") && request.getUrl().toString().contains("item")){
                            popFragment();
                        }
                    }
                });
                // The default response is returned, so interception triggers actions but never
                // replaces what is loaded.
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                return response;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("FragmentUserAgreementshouldOverrideUrlLoading url = " + url);
                if (url.toString().contains("cancel")){
                    Logger.debug("FragmentUserAgreement 取消协议 " );
                    if (SdkState.getInstance().getLoginCallback() != null) {
                        SdkState.getInstance().getLoginCallback().onLoginFail();
                    }
                    finishActivity();
                    return true;
                }else if (url.toString().contains("agree")){
                    Logger.debug("FragmentUserAgreement 同意协议 " + (Looper.myLooper() == Looper.getMainLooper()));

                    // Clearing the flag records the agreement before the login screen opens.
                    AppInfoPrefs.setShowPrivacyFlag(getActivity(), false);
                    navigateTo(FragmentStartLogin.class, null, 1);
                    return true;
                }else if (url.toString().contains("close") && url.toString().contains("item")){
                    popFragment();
                    return true;
                }else{
                    view.loadUrl(url);
                    return true;
                }
            }

        });
        // The chrome client feeds the progress bar and watches page titles for error pages.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);//进度条设置
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Logger.debug("onReceivedIcon  =  " + icon);
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Logger.debug("onReceivedTitle  =  " + title);
                if (!TextUtils.isEmpty(title)){
                    // Error titles such as "404 Not Found" clear history and cache so the failed
                    // page is not kept; any non-empty title skips the super call, only an empty
                    // one reaches it.
                    if (title.contains("400") || title.contains("404") || title.contains("502")) {
                        webView.clearHistory();
                        webView.clearCache(true);
                    }
                }else{
                    super.onReceivedTitle(view, title);
                }
            }
        });

        if (onlyShow) {
            webView.loadUrl(AppInfoPrefs.getAgreementUrl(activity) + "?type=setpage");
        } else {
            webView.loadUrl(AppInfoPrefs.getAgreementUrl(activity));
        }
    }

    /**
     * 展示加载失败提示
     */
    private void showLoadError(){
        // In view-only mode a failed load shows nothing; the user can still leave with back.
        if (onlyShow) {
            return;
        }
        // First failure: only the reload button appears, and the flag makes the next failure
        // escalate.
        if (!reloadTried) {
            reloadButton.setVisibility(View.VISIBLE);
            reloadTried = true;
            return;
        }
        // Second and later failures get a dialog with retry, skip and cancel.
        new AlertDialog.Builder(getActivity()).
                setMessage(ResourceUtils.getString(getActivity(),
                        "ea_lib_agreement_load_fail")).
                setPositiveButton(ResourceUtils.getString(getActivity(),
                                "ea_lib_agreement_retry"),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads the plain URL; a further failure opens this dialog
                                // again, since reloadTried stays true.
                                webView.loadUrl(AppInfoPrefs.getAgreementUrl(activity));
                            }
                        })
                .setNeutralButton(ResourceUtils.getString(getActivity(),
                        "ea_lib_agreement_skip"), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // Skip opens the login screen without clearing the show-privacy flag,
                        // unlike the "agree" link.
                        navigateTo(FragmentStartLogin.class, null, 1);
                    }
                }).setNegativeButton(ResourceUtils.getString(getActivity(), "ea_lib_alert_cancel_text")
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel does the same as a "cancel" link: failed-login callback, then the
                        // activity closes.
                        if (SdkState.getInstance().getLoginCallback() != null) {
                            SdkState.getInstance().getLoginCallback().onLoginFail();
                        }
                        finishActivity();
                    }
                }).show();
    }

    @Override
    protected View createContentView(View containerView) {
        // Black at alpha 150 of 255 dims whatever is behind the page.
        setPageBackground(Color.argb(150, 0, 0, 0));
        rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity, "ea_fragment_user_agreement"), null);
        // Injection must come before initWebView, which uses the injected views right away.
        ViewInjector.inject(this, rootLayout);
        initWebView();
        return rootLayout;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean returns false when the key is absent.
            onlyShow = bundle.getBoolean("extra_only_show");
        }
    }

    @Override
    public void onBack() {
        // Outside view-only mode back does nothing, so the user has to agree, decline or use the
        // error dialog.
        if (onlyShow) {
            super.onBack();
        }
    }
}
