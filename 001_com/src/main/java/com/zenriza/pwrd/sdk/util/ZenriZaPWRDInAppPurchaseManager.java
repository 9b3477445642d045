/*
 * Runs one in-app purchase through the Play billing service and a backend order service, reporting
 * each outcome as a broadcast. pay() asks the backend to create an order; on success, handler
 * message 1 calls startPay(), which sets up IabHelper if needed and queries owned purchases. An
 * unconsumed purchase found there is confirmed or consumed first; otherwise a purchase flow starts
 * with the payload "orderNumber:price". A finished purchase goes to confirmOrder(), and a backend
 * success leads to consumption through handler message 3. The fields below hold the transaction in
 * progress. The host must forward activity results to handleActivityResult() and call onDestroy()
 * when done.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.IabResult;
import com.zenriza.pwrd.sdk.util.pay.Inventory;
import com.zenriza.pwrd.sdk.util.pay.Purchase;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * One instance handles one purchase at a time: pay() and exchange() overwrite the transaction
 * fields, and the callbacks read them back later.
 */
public class ZenriZaPWRDInAppPurchaseManager {
    /**
     * Must be an Activity whenever a purchase flow is launched, because the inventory listener
     * casts it to start the flow.
     */
    private Context mContext;
    /**
     * Not cancelable, so it stays up until some path calls dissloadingDialog() or posts handler
     * message 2 or 3.
     */
    private LoadingDialog loadingDialog;

    public ZenriZaPWRDInAppPurchaseManager(Context mContext) {
        this.mContext = mContext;
        // The dialog style is looked up by resource name at run time.
        loadingDialog = new LoadingDialog(mContext, ZenriZaPwrdResourceUtil.getStyleId(mContext, "ritaipwrd_load_dialog"));
        loadingDialog.setCancelable(false);
        mHelper = new IabHelper(this.mContext);
        // Registering here ties the receiver to this instance's lifetime; onDestroy() must run to
        // unregister it.
        addBroadcastReceiver();
    }

    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


    /**
     * Only senders holding LOGN_BROAD_PERMISSION reach this receiver, and with a null handler
     * onReceive runs on the main thread.
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        mContext.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(
                RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
    }

    /**
     * Closes the loading dialog on every matching broadcast, whatever its "type" extra, including
     * those this class sends.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到任何支付结果广播都关闭loading
            dissloadingDialog();
        }
    }

    /**
     * Passed to launchPurchaseFlow; the same code comes back through handleActivityResult().
     */
    static final int RC_REQUEST = 10001; // 内购请求码


    IabHelper mHelper;
    /**
     * Price details sent to the backend in confirmOrder(). pay() or the getPrice() callback sets
     * them, and exchange() clears them.
     */
    private String price_amount_micros;
    private String price_currency_code;
    private String googlePrice;
    /**
     * Product and price of the current purchase. A parsed developer payload can overwrite them in
     * confirmOrder(), so broadcasts name the purchase actually confirmed.
     */
    private String mProductId;
    private String mPrice;
    private String mCash;
    /**
     * Order number returned by the backend's initOrder; it becomes the first half of the developer
     * payload.
     */
    private String mOrderNumber; // 订单ID

    /**
     * check() may call this once for each SKU detail returned, or never if the query fails or
     * returns no list.
     */
    public interface CheckPriceCallBack {
        void skuDetail(SkuDetails skuDetails);
    }


    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so backend
     * callbacks are moved onto that thread. Message 1 starts billing, 2 closes the dialog, and 3
     * closes it and consumes the Purchase carried in msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //orderid存在,直接支付
                    startPay();
                    break;
                case 2:
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
                case 3:
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    Purchase mPurchase = (Purchase) msg.obj;
                    //设置消耗商品,便于重复购买
                    LogUtil.debugLog(">>>>>mHelper>>" + mHelper);
                    // Consuming lets the same product be bought again; the result arrives in
                    // mConsumeFinishedListener.
                    mHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
                    break;
            }
        }
    };


    /**
     * Decides whether to finish an earlier purchase or start a new one, depending on what the
     * inventory query returned.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            LogUtil.debugLog("Query inventory finished.");

            // 查询有错误则停止
            if (result.isFailure()) {
                LogUtil.debugLog("Failed to query inventory: " + result);
                dissloadingDialog();
                return;
            }

            LogUtil.debugLog("Query inventory was successful.");

            // 查询成功并获取购买列表，如果有购买，立即消耗
            ArrayList<Purchase> list = (ArrayList<Purchase>) inventory.getAllPurchases();
            // Only the first owned purchase is handled in this pass; any others stay in inventory
            // until a later query.
            if (list.size() > 0) {
                final Purchase gasPurchase = list.get(0);
                LogUtil.debugLog("We have gas. Consuming it......." +
                        gasPurchase.getOriginalJson());
                // State 0 is a completed purchase and is confirmed with the backend first. Any
                // other state skips confirmation and goes straight to consumption through message
                // 3.
                if (gasPurchase.getPurchaseState() == 0) {
                    LogUtil.debugLog("QueryInventoryFinishedListener 确认订单前 查看订单信息---》" + gasPurchase.toString());
                    // Without a payload there is no order number, so confirmOrder() will send an
                    // empty order id and money "0". SKU details are fetched first so the Google
                    // price fields are filled.
                    if (gasPurchase.getDeveloperPayload() == null) {
                        getPrice(gasPurchase.getSku(), new CheckPriceCallBack() {
                            @Override
                            public void skuDetail(SkuDetails skuDetails) {
                                price_amount_micros = skuDetails.getPrice_amount_micros();
                                price_currency_code = skuDetails.getPrice_currency_code();
                                googlePrice = skuDetails.getPrice();
                                // Runs only after the price fields are set. If the SKU query
                                // yields no details, this purchase is not confirmed in this pass.
                                confirmOrder(gasPurchase);
                            }
                        });
                    } else {
                        //DeveloperPayload里面已有OrderId,orderNo
                        confirmOrder(gasPurchase);
                    }
                } else {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = gasPurchase;
                    mHandler.sendMessage(message);
                }
            }
            //如果空即视为没购买，则发起购买
            else if (mProductId != null && mProductId.length() > 0) {
                LogUtil.debugLog("--开始支付......");
                // For example, order "A1" and price "4.99" give "A1:4.99", which confirmOrder()
                // later splits back into its two parts.
                String deverloperPayload = mOrderNumber + ":" + mPrice; // 此处拼接DeveloperPayload
                LogUtil.debugLog("111111111111111111");
                mHelper.launchPurchaseFlow((Activity) mContext, mProductId, RC_REQUEST,
                        mPurchaseFinishedListener, deverloperPayload);
            }
        }
    };
    // 回调：购买结束
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtil.debugLog("Purchase finished: " + result + ", purchase: " + purchase);
            // 购买出错终止支付
            if (result.getState().equals("cancle")) {
                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10013);
                sendPaymentBroadcast(i);
                dissloadingDialog();
            } else if (result.isFailure()) {
                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10013);
                sendPaymentBroadcast(i);
                dissloadingDialog();
            }
            else if (purchase.getPurchaseState() == 0) {
                // 通知后台
                LogUtil.debugLog("mOriginalJson=" + purchase.getOriginalJson());
                LogUtil.debugLog("OnIabPurchaseFinishedListener 确认订单前 查看订单信息---》" + purchase.toString());
                confirmOrder(purchase);
            }
            else {

                //支付中断

                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10016);
                sendPaymentBroadcast(i);
                dissloadingDialog();
            }


        }
    };

    /**
     * Reset by each confirmOrder() call and read again inside its asynchronous callbacks, so a
     * second call before the callback returns would change what failByDialog reports.
     */
    String orderid = "";
    String money = "0";

    /**
     * 二次确认订单
     *
     * @param purchase 购买对象
     */
    private void confirmOrder(final Purchase purchase) {
        orderid = "";
        money = "0";
        String deverloperPayload = purchase.getDeveloperPayload();
        // "A1:4.99" gives orderid "A1" and money "4.99". A missing payload, or one that does not
        // split into exactly two parts, such as "A1:4:99", leaves orderid "" and money "0".
        if (deverloperPayload != null && deverloperPayload.contains(":")) {
            String[] res = deverloperPayload.split(":");
            if (res.length == 2) {
                orderid = res[0];
                money = res[1];
                mProductId = purchase.getSku();
                mPrice = money;
            }
        }
        LogUtil.debugLog("confirmOrder 确认订单前 查看订单信息---》" + purchase.toString());
        LogUtil.debugLog("confirmOrder 确认订单的prodouctID = " + mProductId);

        // The player id is taken from shared preferences when the in-memory value is empty, before
        // the request is made.
        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid)) {
            ZenriZaPwrdUserInfo.getIntantce().playid = ZenrizaPwrdSharePreferencUtil.getPlayerId(mContext);
        }
        // String concatenation sends a null price field as the text "null", which happens after
        // exchange() clears it and no SKU details fill it.
        ZenriZaPwrdNetWorkRoute.getInstance().confirmOrder(mContext, orderid, purchase.getOriginalJson(), purchase.getSignature(), purchase.getSku(), money, purchase.getToken(), "" + purchase.getPurchaseState(), "" + googlePrice,
                "" + price_currency_code, "" + price_amount_micros, "", new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
                    @Override
                    public void paySuccess(String s) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = purchase;
                        mHandler.sendMessage(message);
                        Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        i.putExtra("type", 10015);
                        i.putExtra("price", mPrice);
                        i.putExtra("productId", mProductId);
                        sendPaymentBroadcast(i);
                    }

                    @Override
                    public void payFail(int errorCode) {
                        // Error code 102 still consumes the purchase. Any other code only closes
                        // the dialog, so the purchase stays owned and the next inventory query
                        // finds it again.
                        if (errorCode == 102) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = purchase;
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        i.putExtra("type", 10010);
                        sendPaymentBroadcast(i);
                    }

                    @Override
                    public void failByDialog(Response response) {
                        HashMap m = new HashMap<>();
                        m.put("revenue", "" + money);
                        m.put("currency", "");
                        m.put("content_id", "" + mProductId);
                        m.put("paychannel", "googleplay");
                        m.put("country", "");
                        m.put("from", "client");
                        SignManager.getInstance().afEvent(mContext, "af_Purchase", m);
                        SignManager.getInstance().fbEvent(mContext, "fb_Purchase", m);
                        SignManager.getInstance().firebaseEvent(mContext, "ge_Purchase", m);
                        Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        i.putExtra("type", 10010);
                        sendPaymentBroadcast(i);
                        mHandler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * 消耗商品回调
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            LogUtil.debugLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // The dialog is closed before any broadcast, so the receiver's own dismiss finds
            // nothing showing.
            dissloadingDialog();

            // 消耗出错中断支付
            if (purchase == null) {
                LogUtil.debugLog("Error while consuming 1: " + result);

                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10010);
                sendPaymentBroadcast(i);
            }// 消耗成功，再次通知
            // A successful consume broadcasts 10009; a failed one broadcasts 10010.
            if (result.isSuccess()) {
                LogUtil.debugLog("mOriginalJson=" + purchase.getOriginalJson());
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                LogUtil.debugLog("验证支付的prodouctID = " + mProductId);
                LogUtil.debugLog("消除成功 这里面显示 支付成功.........");

                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10009);
                sendPaymentBroadcast(i);
            }
            // 消耗失败
            else {
                LogUtil.debugLog("Error while consuming 2: " + result);
                Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                i.putExtra("type", 10010);
                sendPaymentBroadcast(i);
            }

        }
    };


    /**
     * Makes a synchronous getSkuDetails call (API version 3, "inapp" type) on the caller's thread
     * for a single product id. It passes each parsed detail to the callback. Entries that are not
     * valid JSON are skipped, and a RemoteException is only printed, so the callback may never
     * run.
     */
    private void check(String productId, CheckPriceCallBack callBack) {
        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(productId);
        IInAppBillingService mService = mHelper.getService();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        LogUtil.debugLog("-------------querySkus = " + querySkus + "-----------------");

        try {
            LogUtil.debugLog(AppUtil.getPackageName(mContext) + ">>>>" + mService);
            Bundle skuDetails = mService.getSkuDetails(3, AppUtil.getPackageName(mContext), "inapp", querySkus);
            LogUtil.debugLog("-------------skuDetails = " + skuDetails + "-----------------");
            // With no DETAILS_LIST in the reply, nothing is reported to the callback.
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (responseList != null) {
                LogUtil.debugLog("-------------responseList = " + responseList + "-----------------");
                for (String thisResponse : responseList) {
                    SkuDetails d;

                    try {
                        d = new SkuDetails(thisResponse);

                        LogUtil.debugLog("-------------getPrice = " + d.getPrice() + "-----------------");
                        callBack.skuDetail(d);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Can be called on any path, whether or not the dialog is showing.
     */
    private void dissloadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private void sendPaymentBroadcast(Intent intent) {
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * 开始Google支付流程：查询已购商品，没有则发起购买
     */
    private void startPay() {
        mHelper.enableDebugLogging(LogUtil.printFalg);
        LogUtil.debugLog("开始支付-----------------此时 = ");
        LogUtil.debugLog("Starting setup.");
        if (mHelper.isSetupDone()) {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } else {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {

                    LogUtil.debugLog("Setup finished.");

                    if (!result.isSuccess()) {
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        dissloadingDialog();
                        return;
                    }

                    // 查询购买
                    LogUtil.debugLog("Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
    }

    /**
     * Clears product and price state and then queries inventory, so it only finishes purchases
     * already owned. mOrderNumber is left as it was, but it is not used because no new flow
     * starts.
     */
    public void exchange() {
        LogUtil.debugLog("  ----兑换开始-----");
        price_amount_micros = null;
        price_currency_code = null;
        mProductId = null;
        mPrice = null;
        mCash = null;
        startPay();
    }

    /**
     * Sets up billing first if needed. A setup failure closes the dialog and never calls the
     * callback.
     */
    public void getPrice(String productId, CheckPriceCallBack callBack) {
        if (!mHelper.isSetupDone()) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {

                    LogUtil.debugLog("Setup finished.");

                    if (!result.isSuccess()) {
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        dissloadingDialog();
                        return;
                    }

                    // 查询价格
                    LogUtil.debugLog("Setup successful. Querying inventory.");
                    check(productId, callBack);
                }
            });
        } else {
            check(productId, callBack);
        }
    }

    /**
     * Must be called from the hosting Activity's onActivityResult so IabHelper can deliver the
     * purchase result to mPurchaseFinishedListener. It returns IabHelper's answer.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("requestCode ＝ " + requestCode);
        LogUtil.debugLog("resultCode ＝ " + resultCode);
        LogUtil.debugLog("data ＝ " + data);
        LogUtil.debugLog("55555" + requestCode + "  " + resultCode + "  " + data);
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves mHelper null, so no other method of this instance may be called afterwards. An error
     * from unregistering, such as a receiver already removed, is ignored.
     */
    public void onDestroy() {
        LogUtil.debugLog("====onDestroy======");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        try {
            if (zenriZaBroadcastReceiver != null)
                mContext.unregisterReceiver(zenriZaBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Ignores the call while an IabHelper operation is still running. Otherwise it stores the
     * transaction fields, shows the dialog, and asks the backend to create an order with
     * payPayLoad.
     */
    public void pay(String payPayLoad, String productId, String price, String cash, String price_amount_micros, String price_currency_code) {
        LogUtil.debugLog("执行支付的productid是 ===  " + productId);
        LogUtil.debugLog("查看此时的san个 异步值   " + mHelper.mAsyncInProgress + "    " + RITAIPWRDPlatform.getInstance().sync + "    ");
        if (mHelper.isAsyncInProgress()) {
            LogUtil.debugLog(" 正在支付中  未出结果前不允许再次支付");
            return;
        }
        // Cleared so a failed order request cannot reuse a previous order number.
        mOrderNumber = null;
        this.price_amount_micros = price_amount_micros;
        this.price_currency_code = price_currency_code;
        mProductId = productId;
        mPrice = price;
        mCash = cash;
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();


        LogUtil.debugLog("初始化支付订单的prodouctID = " + productId);
        ZenriZaPwrdNetWorkRoute.getInstance().initOrder(mContext, payPayLoad, productId, price, mCash, price_amount_micros,
                price_currency_code, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {

                    @Override
                    public void paySuccess(String mOrderNumber) {
                        LogUtil.debugLog("初始化订单success");
                        // The parameter hides the field, so the field is assigned through the
                        // outer instance.
                        ZenriZaPWRDInAppPurchaseManager.this.mOrderNumber = mOrderNumber;
                        // An empty order number is treated as a failure: the sync flag is set, the
                        // dialog closes through message 2, and type 10010 is broadcast.
                        if (TextUtils.isEmpty(ZenriZaPWRDInAppPurchaseManager.this.mOrderNumber)) {
                            LogUtil.debugLog("初始化订单fail server not return orderid");
                            RITAIPWRDPlatform.getInstance().sync = true;
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                            Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            i.putExtra("type", 10010);
                            sendPaymentBroadcast(i);
                        } else {
                            // Message 1 moves startPay() onto the handler's thread.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void payFail(int errorCode) {
                        LogUtil.debugLog("初始化订单fail");
                        RITAIPWRDPlatform.getInstance().sync = true;
                        Message msg = mHandler.obtainMessage();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        i.putExtra("type", 10010);
                        sendPaymentBroadcast(i);
                    }

                    @Override
                    public void failByDialog(Response response) {
                        LogUtil.debugLog("初始化订单fail");
                        RITAIPWRDPlatform.getInstance().sync = true;
                        Message msg = mHandler.obtainMessage();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        i.putExtra("type", 10010);
                        sendPaymentBroadcast(i);
                    }
                });
    }
}
