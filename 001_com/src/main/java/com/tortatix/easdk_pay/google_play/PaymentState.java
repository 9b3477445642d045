/*
 * Process-wide store for the pay callback, price and product id of the most recently started
 * purchase. Init, product queries and purchases are passed on to GooglePayHelper.
 * GooglePurchaseConsumeTask reads these values later, on failure and for its callback.
 */
package com.tortatix.easdk_pay.google_play;

import android.content.Context;

import com.tortatix.easdk_base.IEASdkAPICallback;

public class PaymentState {
	private static PaymentState instance = null;
    private IEASdkAPICallback.ISdkPayCallback payCallback;
    private double price;
    private String productId;

    protected PaymentState() {
    }

    /**
     * Synchronized, so two threads calling it first still share one instance.
     */
    public static synchronized PaymentState getInstance() {
        if(null == instance) {
            instance = new PaymentState();
        }
        return instance;
    }

    public double getPrice() {
        return price;
    }

    public void init(Context context) {
        GooglePayHelper.getInstance().doConsume(context);
    }

    /**
     * 查询商品信息
     */
    public void queryProducts(Context context, String skuType,
                              IEASdkAPICallback.ISdkGetPurchaseProductCallback productsCallback) {
        GooglePayHelper.getInstance().queryPurchaseProducts(context, skuType, productsCallback);
    }

    /**
     * 启动支付
     */
    public void startPurchase(Context context, String serverId, String productId, double price, String customParams, String roleId, String roleName, IEASdkAPICallback.ISdkPayCallback payCallback) {
        // These values are stored before the purchase starts, so a new call replaces the values
        // kept for an earlier, unfinished one.
        this.payCallback = payCallback;
        this.price = price;
        this.productId = productId;
        GooglePayHelper.getInstance().startPurchase(context, serverId, productId, customParams, roleId, roleName);
    }

    public String getProductId() {
        return productId;
    }

    public IEASdkAPICallback.ISdkPayCallback getPayCallback() {
        return payCallback;
    }
}
