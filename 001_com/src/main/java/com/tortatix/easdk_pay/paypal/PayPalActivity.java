/*
 * Shows a PayPal checkout page in a WebView and turns the way that page ends into a result for the
 * game's pay callback. handleIntent reads the checkout URL and the order, player, server and role
 * ids that PayPalManager put in the Intent. It takes the callback from the PayPalManager
 * singleton. initViews then inflates the layout, injects the views and loads the URL. When a page
 * under the PayPal result path starts, a "success" result sends ConfirmOrderTask to confirm the
 * order with the server, and any other result fails at once. The close button and a back press on
 * the first page also go through notifyPayFailed.
 */
package com.tortatix.easdk_pay.paypal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.ConfirmOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.BaseActivity;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;

/**
 * 用于打开paypal支付成功失败后的跳转界面
 *
 */
public class PayPalActivity extends BaseActivity {

    /**
     * Filled by ViewInjector.inject from the resource id named in the annotation, so it is null
     * until initViews has injected the views.
     */
    @ViewMapping(str_ID = "ea_pay_webview", type = "id")
    private WebView webView;

    @ViewMapping(str_ID = "ea_pay_close", type = "id")
    private ImageButton closeButton;

    @ViewMapping(str_ID = "ea_webview_progressbar", type = "id")
    private ProgressBar progressBar;

    /**
     * Order id created by PayPalManager; it is sent to the server for confirmation and passed to
     * onPaySuccess.
     */
    private String orderId;

    private String payUrl;

    private String playerId;

    private String gameServerId;

    private String gameRoleId;

    /**
     * Taken from PayPalManager rather than from the Intent; it may be null, so every use checks it
     * first.
     */
    private IEASdkAPICallback.ISdkPayCallback payCallback;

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
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                Logger.debug("onPageStarted url : " + url);

                // Only the result page is acted on, and other pages of the flow just show
                // progress. For ".../paypal/result?result=success" the order is confirmed.
                // result=cancel, or a URL with no result parameter (getQueryParameter gives null,
                // and the constant-first equals copes with that), fails the payment.
                if (url.contains("/v5/order/pwrd/apw/paypal/result")) {
                    String result = Uri.parse(url).getQueryParameter("result");

                    Logger.debug("Paypal result: " + result);

                    if ("success".equals(result)) {
                        // The activity stays open until the task's handlers report the outcome and
                        // close it.
                        new ConfirmOrderTask(PayPalActivity.this,
                                orderId).execute();
                    } else {
                        notifyPayFailed();
                    }
                }

            }

            // Loads every link in this same WebView and returns true, so navigation stays inside
            // the page flow and onPageStarted sees the result URL.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which matches the bar's default maximum.
                progressBar.setProgress(newProgress);
            }
        });

        // payUrl is set in handleIntent, which must run before initViews for this load to have a
        // URL.
        webView.loadUrl(payUrl);

    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyPayFailed();
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back walks the WebView history first. On the first page it fails the payment and
                // returns false, so the key event is not consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        notifyPayFailed();
                    }
                }

                return false;
            }
        });
    }

    /**
     * Shared exit for every path that does not end in a confirmed order: it tells the game the
     * payment failed, if a callback was given, and then calls closeActivity().
     */
    private void notifyPayFailed() {
        if (payCallback != null) {
            payCallback.onPayFail();
        }
        closeActivity();
    }

    /**
     * Confirms the order with the server after PayPal reports success. It keeps its own copy of
     * the order id, passed in when the result page starts, and reads the player, server and role
     * ids from the activity.
     */
    private class ConfirmOrderTask extends BaseResultAsyncTask {

        private Context context;

        private String orderId;

        public ConfirmOrderTask(Context context, String orderId) {
            super(context);
            this.context = context;
            this.orderId = orderId;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return confirmOrder(params);
        }

        protected StandardBaseResult<ConfirmOrderBean> confirmOrder(
                Object... params) {
            // Arguments go in the order role, server, order, pay type, player. The params given to
            // execute() are not used.
            return new ApiClient(context).confirmPwrdOrder(gameRoleId,
                    gameServerId, orderId, "paypal", playerId);
        }

        @Override
        protected void onFailure() {
            // Failure paths record a client-side recharge event through reportPaymentEvent before
            // failing. The success path records the server-confirmed order data instead.
            super.onFailure();
            Logger.error("PayPalActivity---Order onError");
            // 运营事件：支付完成事件(HTML)
            reportPaymentEvent();
            notifyPayFailed();
        }

        @Override
        protected void onSuccess(StandardBaseResult result) {
            super.onSuccess(result);
            // The game hears of success before tracking runs, so a tracking error cannot hold back
            // the callback.
            if (payCallback != null) {
                payCallback.onPaySuccess(orderId);
            }
            // 统计支付数据
            if (AdStatistics.getInstance().getTracker() != null && result != null
                    && result.getResult() != null) {
                // Product money arrives as a string and is parsed with Double.valueOf, so "4.99"
                // gives 4.99. A value that is not a number throws; the exception is caught and
                // logged, and only the tracking event is lost.
                ConfirmOrderBean confirmOrderBean = (ConfirmOrderBean) result
                        .getResult();
                try {
                    AdStatistics.getInstance()
                            .getTracker()
                            .onRecharge(Double
                                    .valueOf(confirmOrderBean.getProduct_money()),
                                    confirmOrderBean
                                            .getProduct_money_currency(),
                                    confirmOrderBean.getProduct_id(),
                                    confirmOrderBean.getCountry(),
                                    confirmOrderBean.getPay_type(),
                                    "server");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("PayPalActivity---confirmOrderBean product money is not a double!");
                }
            }

            // Reached whether or not tracking succeeded. Success never goes through
            // notifyPayFailed.
            closeActivity();
        }

        @Override
        protected void onMessageHandled(StandardBaseResult result) {
            super.onMessageHandled(result);
            // Reports the same client event and failure as onFailure.
            Logger.error("PayPalActivity---Order onFail");
            // 运营事件：支付完成事件(HTML)
            reportPaymentEvent();
            notifyPayFailed();
        }
    }

    /**
     * Records the recharge from client-side data only. It uses the amount stored by the last
     * PayPalManager.startPay, puts the order id in the product id position, and leaves currency
     * and country empty because no server data is at hand on these paths.
     */
    private void reportPaymentEvent() {
        if (AdStatistics.getInstance().getTracker() != null) {
            AdStatistics
                    .getInstance()
                    .getTracker()
                    .onRecharge(PayPalManager.getInstance().getAmount(), "",
                            orderId, "",
                            "paypal", "client");
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // These extra keys must match the ones PayPalManager.CreateOrderTask puts; a missing extra
        // leaves its field null.
        payUrl = intent.getStringExtra("paypalUrl");
        orderId = intent.getStringExtra("order_id");
        playerId = intent.getStringExtra("player_id");
        gameServerId = intent.getStringExtra("game_server_id");
        gameRoleId = intent.getStringExtra("game_role_id");
        payCallback = PayPalManager.getInstance().getPayCallback();
    }

    @Override
    protected void initViews() {
        // The views are injected before initLayout and bindListeners, because both use them.
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(context,
                        "ea_activity_third_pay_paypal"), null);
        setContentView(content);
        ViewInjector.inject(this, content);
        initLayout();
        bindListeners();
    }

}
