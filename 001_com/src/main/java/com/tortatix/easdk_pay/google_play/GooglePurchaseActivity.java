/*
 * Drives one Google Play purchase from a translucent screen. onCreate reads the order from intent
 * extras and the pay callback from PaymentState, then sets up the billing helper. queryAndPurchase
 * fetches the product's details, GooglePlayOrderTask creates the server order at that price, and
 * the purchase flow is launched. The result returns through onActivityResult to the helper and on
 * to purchaseListener, which consumes a new purchase, recovers an owned one through
 * inventoryListener, or reports cancel or fail. Every step shares the helper field, which is
 * disposed and nulled when the screen finishes, so each callback checks it first.
 */
package com.tortatix.easdk_pay.google_play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.CreateOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.ui.BaseActivity;
import com.tortatix.easdk_base.utils.EncryptUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_interface.ActivityTracker;
import com.tortatix.easdk_pay.google_play.util.IabResult;
import com.tortatix.easdk_pay.google_play.util.Inventory;
import com.tortatix.easdk_pay.google_play.util.Purchase;
import com.tortatix.easdk_pay.google_play.util.PurchaseHelper;
import com.tortatix.easdk_pay.google_play.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GooglePurchaseActivity extends BaseActivity {
    /**
     * Set in onCreate and nulled by disposeHelper. The purchase flow, its activity result and the
     * consume tasks all work through this one instance.
     */
    private PurchaseHelper helper;
    private IEASdkAPICallback.ISdkPayCallback payCallback;
    private String productSku, gameOrderId, gameServerId, gameRoleId, playerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
        setContentBackground(Color.argb(0x96, 0x00, 0x00, 0x00));
        // Read from PaymentState rather than the intent; it may be null, and every use checks it.
        payCallback = PaymentState.getInstance().getPayCallback();
        productSku = getIntent().getStringExtra("product_sku");
        gameOrderId = getIntent().getStringExtra("game_order_id");
        gameServerId = getIntent().getStringExtra("game_server_id");
        gameRoleId = getIntent().getStringExtra("game_role_id");
        playerId = getIntent().getStringExtra("player_id");

        helper = new PurchaseHelper(this);
        helper.startSetup(new PurchaseHelper.SetupFinishedListener() {
            public void onSetupFinished(IabResult result) {
                Logger.debug("GooglePurchaseActivity---startSetup onIabSetupFinished.");
                if (!result.isSuccess()) {
                    Logger.error("GooglePurchaseActivity---startSetup: " + result.toString());
                    failAndClose("Google Pay Error: " + result.getMessage());
                    return;
                }
                if (helper == null) {
                    Logger.error("GooglePurchaseActivity---startSetup: " + result.toString());
                    failAndClose("mHelper is null.");
                    return;
                }
                // If the query cannot start, the catch shows a retry toast and ends the helper's
                // async operation. On that path the screen stays open and the callback is not
                // called.
                try {
                    queryAndPurchase();
                } catch (IllegalStateException e) {
                    Toast.makeText(GooglePurchaseActivity.this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    helper.endAsyncOperation();
                }
            }
        });
    }

    private void queryAndPurchase() {
        // A dialog the user cannot cancel covers the screen until the inventory answer arrives; it
        // is dismissed before any other check.
        final com.tortatix.easdk_base.ui.view.LoadingDialog loadingDialog = new com.tortatix.easdk_base.ui.view.LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        List<String> mAdditionalSkuList = new ArrayList<>();
        mAdditionalSkuList.add(productSku);
        // true with this one-item list fetches the details of productSku. The order task sends
        // that product's price, micros and currency to the server.
        helper.queryInventoryAsync(true, mAdditionalSkuList, new PurchaseHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (helper == null) {
                    failAndClose("mHelper is null.");
                    return;
                }

                if (!result.isSuccess()) {
                    Logger.error("GooglePurchaseActivity---queryInventoryAsync: " + result.toString());
                    failAndClose("Google Pay Error: " + result.getMessage());
                    return;
                }

                // An empty result, or a product the store does not know, fails the attempt before
                // any server order is made.
                if (inv != null && inv.getSkuDetails(productSku) != null) {
                    new GooglePlayOrderTask(GooglePurchaseActivity.this, inv.getSkuDetails(productSku)).execute();
                } else {
                    failAndClose("product id not exist!!!");
                    ToastManager.getInstance(context).showToast("The productId queried is not exist!");
                }
            }
        });


    }

    /**
     * Runs in this order: callback, then close, then dispose, so the game hears of the failure
     * before the screen goes away.
     */
    private void failAndClose(String message) {
        Logger.error("GooglePurchaseActivity---callBackFailedAndClose: " + message);
        if (payCallback != null) {
            payCallback.onPayFail();
        }
        closeActivity();
        disposeHelper();
    }

    /**
     * The purchase flow launched with request code 10003 reports back here. The helper checks
     * whether the request is its own, and anything it does not claim goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("GooglePurchaseActivity---onActivityResult:" + requestCode + "," + resultCode + "," + data);
        if (helper == null) {
            failAndClose("mHelper is null.");
            return;
        }

        // Pass on the activity result to the helper for handling
        if (!helper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.debug("GooglePurchaseActivity---onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Used only when a purchase reports the item as already owned. It looks for an owned purchase
     * whose SKU equals productSku and consumes it.
     */
    PurchaseHelper.QueryInventoryFinishedListener inventoryListener = new PurchaseHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Logger.debug("GooglePurchaseActivity---Query inventory finished.");
            if (helper == null) {
                failAndClose("Google Pay Error: mHelper is null.");
                return;
            }
            // Is it a failure?
            if (result.isSuccess()) {
                Logger.debug("GooglePurchaseActivity---Query inventory was successful.");
                if (inventory.getAllPurchases() != null && !inventory.getAllPurchases().isEmpty()) {
                    Purchase purchase = null;
                    // The first owned purchase with a matching SKU wins; e.g. owned SKUs [a, b]
                    // with productSku b pick b.
                    for (Purchase p : inventory.getAllPurchases()) {
                        if (productSku.equals(p.getSku())) {
                            purchase = p;
                            break;
                        }
                    }
                    if (null != purchase)
                        new GooglePurchaseConsumeTask(GooglePurchaseActivity.this, purchase, helper, new GooglePurchaseConsumeTask.DisposeListener() {
                            @Override
                            public void onDispose() {
                                closeActivity();
                                disposeHelper();
                            }
                        }, true).execute();
                } else {
                    failAndClose("Consume failed.");
                }
            } else {
                Logger.debug("GooglePurchaseActivity---消耗失败：" + result);
                failAndClose("Google Pay Error: " + result);
            }
        }
    };

    private void disposeHelper() {
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }

    /**
     * Receives the outcome of the purchase flow. Response 7 leads to inventoryListener, success
     * leads to a consume, and anything else ends the attempt as a cancel or a fail.
     */
    PurchaseHelper.PurchaseFinishedListener purchaseListener = new PurchaseHelper.PurchaseFinishedListener() {
        public void onPurchaseFinished(IabResult result, final Purchase purchase) {
            Logger.debug("GooglePurchaseActivity---Purchase finished: " + result + ", purchase: " + purchase);
            if (helper == null) {
                failAndClose("mHelper is null.");
                return;
            }

            // 7: item already owned
            if (result.getResponse() == 7) {
                Logger.error("GooglePurchaseActivity---Failure to purchase since item is already owned");
                // Only owned purchases are queried, with no product details, so inventoryListener
                // can find the already-owned item and consume it.
                helper.queryInventoryAsync(false, inventoryListener);
            } else if (result.isSuccess()) {
                Logger.debug("GooglePurchaseActivity---Purchase successful. Purchase is :" + purchase.getSku() + ". Starting gas consumption.");
                // The consume task gets the helper and a listener that closes the screen and
                // disposes the helper when it calls onDispose. This differs from the leftover
                // consume in GooglePayHelper, which passes no listener and false.
                new GooglePurchaseConsumeTask(GooglePurchaseActivity.this, purchase, helper, new GooglePurchaseConsumeTask.DisposeListener() {
                    @Override
                    public void onDispose() {
                        closeActivity();
                        disposeHelper();
                    }
                }, true).execute();
            } else {
                Logger.error("GooglePurchaseActivity---购买失败：" + result.toString());
                // With no callback, the screen still closes and disposes below.
                if (payCallback != null) {
                    // -1005: user cancelled
                    if (result.getResponse() == -1005) {
                        payCallback.onPayCancel();
                    } else {
                        payCallback.onPayFail();
                    }
                }
                closeActivity();
                disposeHelper();
            }
        }
    };

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
    }

    /**
     * Also disposes on destroy. After failAndClose or a finished consume the field is already
     * null, so the call does nothing then.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeHelper();
    }

    /**
     * Creates the server order before the store purchase. It sends the store's displayed price,
     * the micros amount as text (e.g. 990000 becomes "990000") and the currency code.
     */
    private class GooglePlayOrderTask extends BaseResultAsyncTask {
        private Context context;
        private SkuDetails skuDetails;

        public GooglePlayOrderTask(Context context, SkuDetails skuDetails) {
            super(context);
            this.context = context;
            this.skuDetails = skuDetails;
            Logger.debug("GooglePurchaseActivity---queryResult skuDetails: " + skuDetails);
        }

        @Override
        protected StandardBaseResult<CreateOrderBean> doInBackground(Object... params) {
            ApiClient apiClient = new ApiClient(context);
            return apiClient.createOrder(playerId, gameServerId, gameRoleId, gameOrderId, productSku, skuDetails.getPrice(), skuDetails.getPriceAmountMicros() + "", skuDetails.getPriceCurrencyCode());
        }

        @Override
        protected void onSuccess(StandardBaseResult stdResult) {
            super.onSuccess(stdResult);
            String orderId = ((CreateOrderBean) stdResult.getResult()).getOrder_id();
            Logger.debug("GooglePurchaseActivity---Order success,now start play to pay! orderid=" + orderId);

            Bundle extraData = new Bundle();
            // Only the encrypted player id goes into the extras. The developer payload joins the
            // plain player id and the server order id with a colon, e.g. "p1:o9", and
            // purchaseListener receives the outcome.
            extraData.putString("accountId", EncryptUtils.encrypt(playerId));
            // 10003: purchase request code
            helper.launchPurchaseFlow(GooglePurchaseActivity.this, productSku, 10003, purchaseListener, playerId + ":" + orderId, extraData);
        }

        /**
         * Either server failure ends the attempt before any store purchase is launched, and passes
         * a reason to the log.
         */
        @Override
        protected void onFailure() {
            super.onFailure();
            Logger.error("GooglePurchaseActivity---Order onError");
            failAndClose("Sdk Server Order Error: onError().");
        }

        @Override
        protected void onMessageHandled(StandardBaseResult stdResult) {
            super.onMessageHandled(stdResult);
            Logger.error("GooglePurchaseActivity---Order onFail");
            failAndClose("Sdk Server Order Error: " + stdResult.toString());
        }
    }
}
