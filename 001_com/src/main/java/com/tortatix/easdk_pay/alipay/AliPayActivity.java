/*
 * Runs one Alipay payment on a translucent screen. onCreate reads the order details from the
 * launching intent and starts a server order-creation task. That task's result supplies an order
 * id and an order string, and a worker thread hands the string to the Alipay PayTask. The SDK's
 * result map comes back through the main-thread handler, where a success status starts a server
 * confirmation task. Each outcome ends in closeActivity, after either onPaySuccess or onPayFail on
 * the callback stored by AliPayLauncher.
 */
package com.tortatix.easdk_pay.alipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.ConfirmOrderBean;
import com.tortatix.easdk_base.bean.CreateOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.ui.BaseActivity;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;
import com.tortatix.easdk_interface.ActivityTracker;

import java.util.Map;

public class AliPayActivity extends BaseActivity {

    /**
     * Taken from the AliPayLauncher singleton in onCreate. It stays null if startPay was never
     * called, so every use is null-checked.
     */
    private IEASdkAPICallback.ISdkPayCallback payCallback = null;
    private final String orderIdKey = "order_id";
    private final String successCode = "9000";
    /**
     * Filled once in onCreate from intent extras and read later by both server tasks. A missing
     * string extra leaves null, and a missing price leaves 0.
     */
    private String productId, playerId, productTitle, gameOrderId, gameServerId, gameRoleId;
    private double productPrice;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs there. This is how the worker thread's pay result reaches the
     * UI thread, where the confirm task may be started.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map) msg.obj);
                    Logger.debug("AliPayActivity---AliPay Result: " + payResult.getMemo());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String orderId = msg.getData().getString(orderIdKey);
                    // The order id travels in the message's Bundle and the SDK result map in
                    // msg.obj; both are set by the pay thread in AliPayCreateOrderTask.onSuccess.
                    // Any status other than successCode, or a null one, fails at once without
                    // contacting the server.
                    if (TextUtils.equals(resultStatus, successCode)) {
                        new AliPayConfirmOrderTask(AliPayActivity.this, orderId).execute();
                    } else {
                        payFailAndClose();
                    }
                    break;
            }
        }
    };

    /**
     * Shared failure exit: it notifies the callback if one is present, then closes the screen.
     */
    private void payFailAndClose() {
        if (payCallback != null) {
            payCallback.onPayFail();
        }
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
        setContentBackground(Color.argb(0x96, 0x00, 0x00, 0x00));
        payCallback = AliPayLauncher.getInstance().getPayCallback();
        productId = getIntent().getStringExtra("product_id");
        playerId = getIntent().getStringExtra("player_id");
        productTitle = getIntent().getStringExtra("product_title");
        productPrice = getIntent().getDoubleExtra("product_price", 0);
        gameOrderId = getIntent().getStringExtra("game_order_id");
        gameServerId = getIntent().getStringExtra("game_server_id");
        gameRoleId = getIntent().getStringExtra("game_role_id");

        //先创建订单,再去到支付流程
        new AliPayCreateOrderTask(this).execute();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
    }

    /**
     * Records a purchase from the client side, using the intent's price and product id, tagged
     * "client". It is called only from the confirm task's failure paths, where no server bean
     * exists.
     */
    private void reportPayEvent() {
        if (null != AdStatistics.getInstance().getTracker())
            AdStatistics.getInstance().getTracker().recordPurchase(productPrice, "", productId, "", "aliPay", "client");
    }

    /**
     * Creates the server order in the background. On success it hands the returned order string to
     * the Alipay SDK; on either failure path it ends the attempt.
     */
    private class AliPayCreateOrderTask extends BaseResultAsyncTask {
        private Context context;

        public AliPayCreateOrderTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected StandardBaseResult<CreateOrderBean> doInBackground(Object... params) {
            ApiClient apiClient = new ApiClient(context);
            // The price is sent as text built by string concatenation, e.g. 6.0 becomes "6.0", and
            // the pay type is fixed to "aliPay".
            return apiClient.createPwrdOrder(playerId, gameOrderId, gameRoleId, gameServerId, "aliPay", productPrice + "", productTitle, productId);
        }

        @Override
        protected void onSuccess(StandardBaseResult stdResult) {
            super.onSuccess(stdResult);
            // The cast assumes the result is a CreateOrderBean, matching the return type of
            // doInBackground.
            final String orderId = ((CreateOrderBean) stdResult.getResult()).getOrder_id();
            Logger.debug("AliPayActivity---Order success,now start to pay! orderid=" + orderId);
            final String resultStr = ((CreateOrderBean) stdResult.getResult()).getResultStr();
            // Without an order string there is nothing to pass to PayTask, so the attempt fails
            // here before any thread starts.
            if (RegexUtil.isEmpty(resultStr)) {
                payFailAndClose();
                return;
            }
            // PayTask.payV2 waits for the Alipay flow to finish and returns its result map, so it
            // runs on a new thread rather than the main thread. Its true argument asks the SDK to
            // show its loading view.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    //1.发起支付
                    PayTask alipay = new PayTask(AliPayActivity.this);
                    Map<String, String> result = alipay.payV2(resultStr, true);
                    //2.通知线程去通知服务器订单成功
                    Bundle bundle = new Bundle();
                    bundle.putString(orderIdKey, orderId);
                    Message notifyMsg = new Message();
                    // what = 1 is the only case handleMessage acts on.
                    notifyMsg.what = 1;
                    notifyMsg.setData(bundle);
                    notifyMsg.obj = result;
                    handler.sendMessage(notifyMsg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        protected void onFailure() {
            super.onFailure();
            Logger.error("AliPayActivity---Order onError");
            payFailAndClose();
        }

        /**
         * The task's second failure path; like onFailure, it ends the attempt through
         * payFailAndClose.
         */
        @Override
        protected void onMessageHandled(StandardBaseResult stdResult) {
            super.onMessageHandled(stdResult);
            Logger.error("AliPayActivity---Order onFail");
            payFailAndClose();
        }
    }

    /**
     * Confirms the order with the server once Alipay reports success. Only its success path calls
     * onPaySuccess, passing the server order id from order creation.
     */
    private class AliPayConfirmOrderTask extends BaseResultAsyncTask {
        private Context context;
        private String orderId;

        public AliPayConfirmOrderTask(Context context, String orderId) {
            super(context);
            this.context = context;
            this.orderId = orderId;
        }

        @Override
        protected StandardBaseResult<ConfirmOrderBean> doInBackground(Object... params) {
            ApiClient apiClient = new ApiClient(context);
            return apiClient.confirmPwrdOrder(gameRoleId, gameServerId, orderId, "aliPay", playerId);
        }

        @Override
        protected void onSuccess(StandardBaseResult stdResult) {
            super.onSuccess(stdResult);
            // The game is told of success before the ad report, so a failing report cannot change
            // the outcome.
            if (payCallback != null) {
                payCallback.onPaySuccess(orderId);
            }
            // 上报到广告数据
            if (null != AdStatistics.getInstance().getTracker() && null != stdResult && null != stdResult.getResult()) {
                ConfirmOrderBean confirmBean = (ConfirmOrderBean) stdResult.getResult();
                try {
                    // product_money arrives as text, and Double.valueOf turns "6.00" into 6.0. A
                    // null or non-numeric value throws; the catch logs it, and the close below
                    // still runs.
                    String productMoney = confirmBean.getProduct_money();
                    double productMoneyValue = Double.valueOf(productMoney);
                    AdStatistics.getInstance().getTracker().recordPurchase(productMoneyValue, "", confirmBean.getProduct_id(), confirmBean.getCountry(),
                            confirmBean.getPay_type(), "server");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("AliPayActivity---confirmOrderBean product_money not a double type!");
                }
            }
            closeActivity();
        }

        @Override
        protected void onFailure() {
            super.onFailure();
            Logger.error("AliPayActivity---Order onError");
            // Both failure paths first record a client-side purchase from the intent's price, then
            // report failure and close.
            reportPayEvent();
            payFailAndClose();
        }

        @Override
        protected void onMessageHandled(StandardBaseResult stdResult) {
            super.onMessageHandled(stdResult);
            Logger.error("AliPayActivity---Order onFail");
            reportPayEvent();
            payFailAndClose();
        }
    }
}
