/*
 * Offers three in-app billing jobs: consuming an owned purchase left from earlier, looking up one
 * product's details for a caller, and opening GooglePurchaseActivity to buy a product. The consume
 * path runs doConsume, then setup, then an owned-items query whose result reaches
 * inventoryListener. That listener hands the first owned purchase to GooglePurchaseConsumeTask.
 * This path shares the billingHelper and context fields, and disposeHelper nulls the helper so
 * late callbacks stop early. The product lookup keeps its state in locals and disposes its helper
 * when done.
 */
package com.tortatix.easdk_pay.google_play;

import android.content.Context;
import android.content.Intent;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.SkuDetailsBean;
import com.tortatix.easdk_base.ui.view.LoadingDialog;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_pay.google_play.util.IabResult;
import com.tortatix.easdk_pay.google_play.util.Inventory;
import com.tortatix.easdk_pay.google_play.util.Purchase;
import com.tortatix.easdk_pay.google_play.util.PurchaseHelper;
import com.tortatix.easdk_pay.google_play.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton, created eagerly in the static block. The billingHelper field is the
 * leftover consume's; a product query uses a helper of its own, so the two can overlap.
 */
public class GooglePayHelper {
    private static final GooglePayHelper instance;

    static {
        instance = new GooglePayHelper();
    }

    private GooglePayHelper() {
    }

    /**
     * 获取单例
     */
    public static GooglePayHelper getInstance() {
        return instance;
    }

    /**
     * Null means no consume is running or it has been torn down; both callbacks of that path test
     * it before using it.
     */
    PurchaseHelper billingHelper;

    /**
     * The context is stored first because inventoryListener later passes it to the consume task.
     * Each call builds a new helper into the field.
     */
    protected void doConsume(Context context) {
        Logger.debug("GooglePayHelper---doConsume");
        this.context = context;
        billingHelper = new PurchaseHelper(context);
        billingHelper.startSetup(new PurchaseHelper.SetupFinishedListener() {
            public void onSetupFinished(IabResult result) {
                Logger.debug("GooglePayHelper---doConsume Setup onIabSetupFinished.");

                // On setup failure the helper is disposed and nulled, which ends the consume path
                // without a retry or a callback.
                if (!result.isSuccess()) {
                    Logger.error("GooglePayHelper---doConsume Problem setting up in-app billing:" + result);
                    disposeHelper();
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.debug("GooglePayHelper---doConsume Setup successful. Querying inventory.");

                // Passes false and no product list, since only owned purchases are needed; the
                // result goes to inventoryListener.
                billingHelper.queryInventoryAsync(false, inventoryListener);
            }
        });
    }

    /**
     * Copies seven fields from the billing SkuDetails into the SDK's bean. priceAmountMicros is
     * the price times 1,000,000, so a price of 0.99 arrives as 990000.
     */
    private SkuDetailsBean toSkuDetailsBean(SkuDetails skuDetails) {
        SkuDetailsBean bean = new SkuDetailsBean();
        bean.setSku(skuDetails.getSku());
        bean.setType(skuDetails.getType());
        bean.setTitle(skuDetails.getTitle());
        bean.setPrice(skuDetails.getPrice());
        bean.setDescription(skuDetails.getDescription());
        bean.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
        bean.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        return bean;
    }

    /**
     * Set only by doConsume; queryPurchaseProducts builds its helper and dialog from its own
     * context argument.
     */
    private Context context;

    /**
     * Uses a fresh local helper, so it never touches billingHelper. Each completed lookup ends in
     * exactly one call, either onGetFailed or onGetSuccess.
     */
    protected void queryPurchaseProducts(Context context, final String productId, final IEASdkAPICallback.ISdkGetPurchaseProductCallback callback) {
        // Holds at most one bean, since only productId is queried.
        final List<SkuDetailsBean> purchaseProducts = new ArrayList<>();
        final PurchaseHelper billingHelper = new PurchaseHelper(context);
        billingHelper.startSetup(new PurchaseHelper.SetupFinishedListener() {
            public void onSetupFinished(IabResult result) {
                Logger.debug("GooglePayHelper---getPurchaseProducts Setup onIabSetupFinished.");

                if (!result.isSuccess()) {
                    Logger.error("GooglePayHelper---getPurchaseProducts Problem setting up in-app billing:" + result);
                    billingHelper.dispose();
                    callback.onGetFailed();
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) {
                    callback.onGetFailed();
                    return;
                }

                // Shown only after setup succeeds, and the user cannot cancel it. The query
                // callback dismisses it before any other check, so every outcome clears it.
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.setCancelable(false);
                loadingDialog.show();

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.debug("GooglePayHelper---getPurchaseProducts Setup successful. Querying inventory.");
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                // true with this one-item list asks for product details, so inv.getSkuDetails can
                // answer for productId.
                billingHelper.queryInventoryAsync(true, skuList, new PurchaseHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Have we been disposed of in the meantime? If so, quit.
                        if (billingHelper == null) {
                            callback.onGetFailed();
                            return;
                        }
                        // Is it a failure?
                        if (result.isFailure()) {
                            Logger.error("GooglePayHelper---Failed to query inventory: " + result);
                            billingHelper.dispose();
                            callback.onGetFailed();
                            return;
                        }

                        Logger.debug("GooglePayHelper---Query inventory was successful.");
                        SkuDetails skuDetails = inv.getSkuDetails(productId);

                        // A product the store does not know counts as a failure: the callback gets
                        // onGetFailed and a toast is shown.
                        if (skuDetails == null) {
                            callback.onGetFailed();
                            ToastManager.getInstance(GooglePayHelper.this.context).showToast("The productId queried is not exist!");
                        } else {
                            purchaseProducts.add(toSkuDetailsBean(skuDetails));
                            callback.onGetSuccess(purchaseProducts);
                        }

                        // The helper is disposed on both branches once the answer is delivered, so
                        // each lookup builds and tears down its own.
                        billingHelper.dispose();
                    }
                });
            }
        });
    }

    /**
     * Only opens the purchase screen, with extra keys that match GooglePurchaseActivity.onCreate.
     * The pay callback is not passed here; the activity reads it from PaymentState.
     */
    protected void startPurchase(Context context, String playerId, String productSku, String gameOrderId, String gameServerId, String gameRoleId) {
        Logger.debug("GooglePayHelper---doPay productSKU:" + productSku);
        Intent intent = new Intent(context, GooglePurchaseActivity.class);
        intent.putExtra("player_id", playerId);
        intent.putExtra("product_sku", productSku);
        intent.putExtra("game_order_id", gameOrderId);
        intent.putExtra("game_server_id", gameServerId);
        intent.putExtra("game_role_id", gameRoleId);
        context.startActivity(intent);
    }

    /**
     * A second call does nothing, since the field is null after the first.
     */
    private void disposeHelper() {
        Logger.debug("GooglePayHelper---disposeHelper()");
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    /**
     * Last step of the consume path. Each run consumes at most the first owned purchase, and a run
     * with nothing owned just disposes the helper.
     */
    PurchaseHelper.QueryInventoryFinishedListener inventoryListener =
            new PurchaseHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Logger.debug("GooglePayHelper---Query inventory finished.");
                    // Have we been disposed of in the meantime? If so, quit.
                    if (billingHelper == null) return;
                    // Is it a failure?
                    if (result.isFailure()) {
                        Logger.error("GooglePayHelper---Failed to query inventory: " + result);
                        disposeHelper();
                        return;
                    }
                    Logger.debug("GooglePayHelper---Query inventory was successful.");
                    if (inventory.getAllPurchases() != null && !inventory.getAllPurchases().isEmpty()) {
                        Purchase pur = inventory.getAllPurchases().get(0);
                        // The helper is handed to the consume task with no dispose listener, and
                        // this branch does not dispose it.
                        new GooglePurchaseConsumeTask(context, pur, billingHelper, null, false).execute();
                    } else {
                        disposeHelper();
                    }
                }
            };
}
