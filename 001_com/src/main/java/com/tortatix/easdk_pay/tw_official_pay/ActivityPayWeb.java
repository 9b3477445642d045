/*
 * Runs the official web payment in a WebView and reports the outcome to the game's pay callback.
 * The page URL is built from the game id resource, the order and player extras in the launching
 * Intent, and the SDK header JSON. The callback is static and is set with setPayCallback before
 * the activity starts. answerPay hands it at most one result: reaching a URL containing
 * "gamepaysuccess" is a success, and destroying the activity without that is a cancel. Reaching
 * the success page also records a purchase event when a tracker exists.
 */
package com.tortatix.easdk_pay.tw_official_pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.Header;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.BaseActivity;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;

import java.util.HashMap;

public class ActivityPayWeb extends BaseActivity {

    /**
     * Injected by ViewInjector.inject in initViews, so it is null before that.
     */
    @ViewMapping(str_ID = "ea_pay_webview", type = "id")
    private WebView webView;

    @ViewMapping(str_ID = "ea_pay_delete", type = "id")
    private ImageButton deleteButton;

    @ViewMapping(str_ID = "ea_tw_progressbar", type = "id")
    private ProgressBar progressBar;

    /**
     * Set to this in initViews before initLayout, because buildPayUrl reads the game id resource
     * and the header data through it.
     */
    protected Context context;

    /**
     * Static, so it outlives the activity and is shared by every instance; it holds the callback
     * until answerPay clears it.
     */
    private static IEASdkAPICallback.ISdkPayCallback payCallback;

    /**
     * Call this before starting the activity, or no result is reported. A later call replaces any
     * callback that has not yet been answered.
     */
    public static void setPayCallback(IEASdkAPICallback.ISdkPayCallback callback) {
        payCallback = callback;
    }

    /**
     * Tells the game how the page ended, once: reaching the success page is paid, leaving before
     * it is cancelled.
     */
    private void answerPay(boolean paid) {
        // The field is read and cleared before any call. After the success page, onDestroy finds
        // null and sends no cancel.
        IEASdkAPICallback.ISdkPayCallback callback = payCallback;
        payCallback = null;
        if (callback == null) {
            return;
        }
        if (paid) {
            callback.onPaySuccess(getIntent().getStringExtra("orderNum"));
        } else {
            callback.onPayCancel();
        }
    }

    private void initLayout() {
        WebSettings webSettings = webView.getSettings();

        // 设置WebView是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放的Button
        webSettings.setDisplayZoomControls(false);

        // 设置加载页面是否全屏显示
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // 设置网页图片是否加载
        webSettings.setLoadsImagesAutomatically(true);

        // 设置是否开启JS
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置当HTML里面的text超过屏幕宽度的时候，是否需要换行
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 设置webview是否开启保存密码与表单功能
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 是否开启Dom缓存，默认是关闭

        webSettings.setDomStorageEnabled(false);

        // 获取焦点
        webView.requestFocus();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                Logger.debug("doUpdateVisitedHistory");
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                Logger.debug("onFormResubmission");
                // Leaves the default, which does not resend a reposted form, so reloading a
                // submitted page does not repeat the POST.
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar and the clickable flag change only on the visible-to-gone transition, so
                // a repeated finish call changes nothing.
                if (progressBar != null
                        && progressBar.getVisibility() == View.VISIBLE) {
                    webView.setClickable(false);
                    progressBar.setVisibility(View.GONE);
                }
                Logger.debug("onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown again whenever a new page starts, including pages reached
                // through links inside the checkout.
                if (progressBar != null
                        && progressBar.getVisibility() == View.GONE) {
                    webView.setClickable(true);
                    progressBar.setVisibility(View.VISIBLE);
                }
                // This is a substring match, so a URL with gamepaysuccess anywhere in it counts as
                // paid. answerPay ignores every repeat.
                if (url.contains("gamepaysuccess")) {
                    answerPay(true);
                }
                // Unlike the callback, the purchase event is recorded each time a success URL
                // starts, and only when a tracker exists. Its values come from the launching
                // Intent's extras, with from set to client and the app's channel added.
                if (url.contains("gamepaysuccess") && AdStatistics.getInstance().getTracker() != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("goodsType", getIntent().getStringExtra("goodsType"));
                    map.put("orderNum", getIntent().getStringExtra("orderNum"));
                    map.put("productId", getIntent().getStringExtra("productId"));
                    map.put("user", getIntent().getStringExtra("playerId"));
                    map.put("from", "client");
                    map.put("channel", AppUtils.getChannel(ActivityPayWeb.this));
                    AdStatistics.getInstance().getTracker()
                            .recordEvent("Third_Purchase", map);
                    Logger.debug("recordEvent");
                }


                Logger.debug("onPageStarted url = " + url);
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged. The game gets its answer as a cancel when the
                // activity is destroyed.
                Logger.debug("onReceivedError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // Default handling, so the WebView loads the request itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        // Listeners are bound here, after the first load is requested, rather than directly from
        // initViews.
        webView.loadUrl(buildPayUrl());
        bindListeners();
    }

    /**
     * Extras are URL encoded before being concatenated, and a missing extra appears as the text
     * "null".
     */
    private String buildPayUrl() {
        // Each value is encoded on its own, so characters such as & or = inside an id stay within
        // its parameter; a role id "a&b" becomes "a%26b".
        String url = "https://pay.game-portal.example/eventm/game_apkpay?wtype=1&game="
                + Uri.encode(ResourceUtils.getStringValue(context, "game_id"))
                + "&roleid="
                + Uri.encode(getIntent().getStringExtra("roleId"))
                + "&zone="
                + Uri.encode(getIntent().getStringExtra("serverId"))
                + "&user="
                + Uri.encode(getIntent().getStringExtra("playerId"))
                + "&goodsType="
                + Uri.encode(getIntent().getStringExtra("goodsType"))
                + "&orderNum="
                + Uri.encode(getIntent().getStringExtra("orderNum"))
                + "&productId="
                + Uri.encode(getIntent().getStringExtra("productId"))
                + "&headerdata=" + Uri.encode(Header.getHeaderJson(context));

        Logger.debug(url);
        return url;
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish leads to onDestroy, where a page that was never paid answers the game
                // with onPayCancel.
                finish();
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {

                    // While the bar shows, the first back press only hides it and re-enables
                    // clicks. The load itself is not stopped here.
                    if (progressBar != null
                            && progressBar.getVisibility() == View.VISIBLE) {
                        webView.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }

                    if (webView.canGoBack()) {

                        // Going back starts a page load, so the bar is shown ahead of
                        // onPageStarted.
                        if (progressBar != null
                                && progressBar.getVisibility() == View.GONE) {
                            webView.setClickable(false);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        webView.goBack();
                        return true;
                    } else {
                        // On the first page, back finishes the activity, which answers cancel if
                        // unpaid. Returning false leaves the key event unconsumed.
                        finish();
                    }
                }

                return false;
            }
        });

    }

    /**
     * Nothing is read here; the extras are read through getIntent() when the URL is built and when
     * a success is reported or recorded.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel reaches the game only if no success was answered first, since answerPay cleared
        // the callback then.
        answerPay(false);
    }

    @Override
    protected void initViews() {
        context = this;
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(context,
                        "ea_activity_third_pay_web"), null);
        setContentView(content);
        ViewInjector.inject(this, content);
        initLayout();
    }

}
