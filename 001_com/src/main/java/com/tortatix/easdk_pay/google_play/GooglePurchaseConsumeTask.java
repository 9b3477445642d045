/*
 * Confirms a Google Play purchase with the server and then consumes it through the Play helper,
 * reporting the outcome to the pay callback and to purchase statistics. The background step sends
 * the order to the server, retrying a few times. The server result is kept and consumption starts,
 * and consumeListener then reports success or failure. The failure hooks and both branches of the
 * consume listener end in disposeHelper, which releases the helper and notifies the dispose
 * listener.
 */
package com.tortatix.easdk_pay.google_play;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.ConfirmOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_pay.google_play.util.IabResult;
import com.tortatix.easdk_pay.google_play.util.Purchase;
import com.tortatix.easdk_pay.google_play.util.PurchaseHelper;

/**
 * 关于消耗购买的请求任务
 */
public class GooglePurchaseConsumeTask extends BaseResultAsyncTask {
    private Purchase purchase;
    private PurchaseHelper helper;
    private IEASdkAPICallback.ISdkPayCallback payCallback;
    private Context context;
    private DisposeListener disposeListener;
    /**
     * Server order result saved in onSuccess; it stays null until then, and the consume listener
     * reads it only for statistics.
     */
    private StandardBaseResult<ConfirmOrderBean> orderResult;

    public interface DisposeListener {
        public void onDispose();
    }

    public GooglePurchaseConsumeTask(Context context, Purchase purchase, PurchaseHelper helper,
                                     DisposeListener disposeListener, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.context = context;
        this.purchase = purchase;
        this.helper = helper;
        this.disposeListener = disposeListener;
        // The callback is read from the PaymentState singleton once, at construction, so
        // startPurchase must already have stored it.
        payCallback = PaymentState.getInstance().getPayCallback();
    }

    /**
     * Runs after helper.consumeAsync finishes. On success it reports the developer payload and
     * tracks the price the server returned; otherwise it reports failure.
     */
    PurchaseHelper.ConsumeFinishedListener consumeListener = new PurchaseHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Logger.debug("GooglePurchaseConsumeTask---Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                if(payCallback != null) {
                    payCallback.onPaySuccess(purchase.getDeveloperPayload());
                }

                // 统计代码
                if (orderResult != null && orderResult.getResult() != null) {
                    if (!TextUtils.isEmpty(orderResult.getResult().getProduct_money())) {
                        if (AdStatistics.getInstance().getStatistics() != null) {
                            ConfirmOrderBean bean = orderResult.getResult();
                            int productPrice = 0;
                            try {
                                // A non-integer amount such as "4.99" throws here, so productPrice
                                // stays 0 and the purchase is still tracked with price 0.
                                productPrice = Integer.valueOf(bean.getProduct_money());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error("GooglePurchaseConsumeTask---  error message = " + e.getMessage());
                            }
                            // Tagged "server" because the data comes from the confirmed order,
                            // unlike the "client" records in the failure hooks.
                            AdStatistics.getInstance().getStatistics().trackPurchase(productPrice, bean.getProduct_money_currency(), bean.getProduct_id(), bean.getCountry(), bean.getPay_type(), "server");
                        }
                    }
                }

                Logger.debug("GooglePurchaseConsumeTask---Consumption successful.");
            } else {
                if(payCallback != null) {
                    payCallback.onPayFail();
                }
                Logger.error("GooglePurchaseConsumeTask---Error while consuming: " + result);
            }

            // Runs on success and on failure alike, so the helper is released however consumption
            // ends.
            disposeHelper();

            Logger.debug("GooglePurchaseConsumeTask---End consumption flow.");
        }
    };

    private void disposeHelper() {
        Logger.debug("GooglePurchaseConsumeTask---disposeHelper");
        if(helper != null) {
            helper.dispose();
            // Nulling the field means a later call skips dispose, but the dispose listener is
            // still notified on each call.
            helper = null;
        }

        if (disposeListener != null) {
            disposeListener.onDispose();
        }
    }

    protected StandardBaseResult<ConfirmOrderBean> consumePurchase(Object... params) {
        Logger.debug("GooglePurchaseConsumeTask---Consume purchase:" + purchase);
        // The payload must contain at least two colon-separated parts; the first two become the
        // confirmGoogleOrder arguments.
        String[] parts = purchase.getDeveloperPayload().split(":");
        ApiClient apiClient = new ApiClient(this.context);
        int count = 0;
        StandardBaseResult<ConfirmOrderBean> result = null;
        // 服务器确认订单，失败时最多尝试4次
        do {
            result = apiClient.confirmGoogleOrder(parts[0], parts[1], purchase.getToken(),
                    purchase.getOriginalJson(), purchase.getSignature());
            count++;
        } while (result.getCode() != 0
                && count < 4);
        return result;
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.error("GooglePurchaseConsumeTask---Consume onError.");
        if(payCallback != null) {
            payCallback.onPayFail();
        }

        //统计逻辑
        if (AdStatistics.getInstance().getStatistics() != null && !TextUtils.isEmpty(PaymentState.getInstance().getProductId())) {
            // Without server data, this falls back to the price and product id kept by
            // PaymentState, with an empty currency and country.
            AdStatistics.getInstance().getStatistics().trackPurchase(PaymentState.getInstance().getPrice(), "", PaymentState.getInstance().getProductId(), "", "googleplay", "client");
        }

        disposeHelper();
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        orderResult = result;
        // Consumption starts only after the server has accepted the order.
        helper.consumeAsync(purchase, consumeListener);
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.error("GooglePurchaseConsumeTask---Consume onFail: " + result);
        if(payCallback != null) {
            payCallback.onPayFail();
        }

        //统计逻辑
        if (AdStatistics.getInstance().getStatistics() != null && !TextUtils.isEmpty(PaymentState.getInstance().getProductId())) {
            AdStatistics.getInstance().getStatistics().trackPurchase(PaymentState.getInstance().getPrice(), "", PaymentState.getInstance().getProductId(), "", "googleplay", "client");
        }

        disposeHelper();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return consumePurchase(params);
    }
}
