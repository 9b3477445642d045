/*
 * Keeps the pay callback in a lazily created process-wide singleton and starts AliPayActivity with
 * the order details as intent extras. The activity reads the callback back from here in onCreate.
 */
package com.tortatix.easdk_pay.alipay;

import android.content.Context;
import android.content.Intent;

import com.tortatix.easdk_base.IEASdkAPICallback;

/***
 *  支付宝支付
 *
 */
public class AliPayLauncher {
    private static AliPayLauncher instance;

    protected AliPayLauncher() {

    }

    public static synchronized AliPayLauncher getInstance() {
        if (instance == null) {
            instance = new AliPayLauncher();
        }
        return instance;
    }

    private IEASdkAPICallback.ISdkPayCallback payCallback = null;

    public IEASdkAPICallback.ISdkPayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Stores the callback before launching, replacing any earlier one, so the activity picks up
     * this call's callback. The extra keys must match those read in AliPayActivity.onCreate.
     */
    public void startPay(Context context, String playId, String productId, String productTitle, double productPrice,
                         String gameOrderId, String gameServerId, String gameRoleId, IEASdkAPICallback.ISdkPayCallback payCallback) {
        this.payCallback = payCallback;
        Intent intent = new Intent(context, AliPayActivity.class);
        intent.putExtra("player_id", playId);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_title", productTitle);
        intent.putExtra("product_price", productPrice);
        intent.putExtra("game_order_id", gameOrderId);
        intent.putExtra("game_server_id", gameServerId);
        intent.putExtra("game_role_id", gameRoleId);
        context.startActivity(intent);
    }
}
