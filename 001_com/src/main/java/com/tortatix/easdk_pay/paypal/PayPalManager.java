/*
 * Starts a PayPal payment. A singleton keeps the game's pay callback and amount, creates the order
 * on the server in a background task, and on success opens PayPalActivity with the returned
 * checkout URL and the ids that activity needs. PayPalActivity reads the same callback and amount
 * back from the singleton, so each startPay replaces whatever an earlier payment stored.
 * Order-creation errors and an empty checkout URL go straight to onPayFail.
 */
package com.tortatix.easdk_pay.paypal;

import android.content.Context;
import android.content.Intent;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.CreateOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;

public class PayPalManager {

    private static PayPalManager instance;

    protected PayPalManager() {
    }

    /**
     * Created lazily; the method is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized PayPalManager getInstance() {
        if (instance == null) {
            instance = new PayPalManager();
        }
        return instance;
    }

    private IEASdkAPICallback.ISdkPayCallback payCallback;

    public IEASdkAPICallback.ISdkPayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Kept for PayPalActivity's client-side recharge event, which has no amount of its own.
     */
    private double amount;

    public void startPay(Context context, String playerId, String moneyType,
                         String productId, double amount, String gameId, String serverId,
                         String roleId, IEASdkAPICallback.ISdkPayCallback payCallback) {
        this.payCallback = payCallback;
        this.amount = amount;
        new CreateOrderTask(context, playerId, moneyType, productId, amount,
                gameId, serverId, roleId).execute();
    }

    private class CreateOrderTask extends BaseResultAsyncTask {

        private Context context;

        private String productId;
        private String playerId;
        private String moneyType;
        private double amount;
        private String gameId;
        private String roleId;
        private String serverId;

        public CreateOrderTask(Context context, String playerId,
                               String moneyType, String productId, double amount,
                               String gameId, String serverId, String roleId) {
            super(context);
            this.context = context;

            this.productId = productId;
            this.playerId = playerId;
            this.moneyType = moneyType;
            this.amount = amount;
            this.gameId = gameId;
            this.serverId = serverId;
            this.roleId = roleId;
        }

        protected StandardBaseResult<CreateOrderBean> createOrder(
                Object... params) {

            // The amount is sent as text, so 4.99 becomes "4.99" and 5 becomes "5.0". The pay type
            // is fixed to "paypal", and the params are ignored.
            return new ApiClient(context).createPwrdOrder(playerId, gameId,
                    roleId, serverId, "paypal", amount + "",
                    productId, moneyType);
        }

        @Override
        protected void onFailure() {
            super.onFailure();
            if (payCallback != null) {
                payCallback.onPayFail();
            }
        }

        @Override
        protected void onMessageHandled(StandardBaseResult result) {
            super.onMessageHandled(result);
            if (payCallback != null) {
                payCallback.onPayFail();
            }
        }

        @Override
        protected void onSuccess(StandardBaseResult result) {
            super.onSuccess(result);
            // The result payload is cast to CreateOrderBean. Its result string holds the checkout
            // URL, and its order id is passed to the activity for confirmation.
            String payPalUrl = ((CreateOrderBean) result.getResult())
                    .getResultStr();

            Logger.debug("PayPalManager---payPalUrl: " + payPalUrl);

            // With no URL there is nothing to show, so the payment fails without opening the
            // activity.
            if (RegexUtil.isEmpty(payPalUrl)) {
                if (payCallback != null) {
                    payCallback.onPayFail();
                }
                return;
            }

            // These keys must match those that PayPalActivity.handleIntent reads.
            Intent intent = new Intent(context, PayPalActivity.class);
            intent.putExtra("player_id", playerId);
            intent.putExtra("game_server_id", serverId);
            intent.putExtra("game_role_id", roleId);
            intent.putExtra("paypalUrl", payPalUrl);
            intent.putExtra("order_id",
                    ((CreateOrderBean) result.getResult()).getOrder_id());
            context.startActivity(intent);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return createOrder(params);
        }
    }

    public double getAmount() {
        return amount;
    }
}
