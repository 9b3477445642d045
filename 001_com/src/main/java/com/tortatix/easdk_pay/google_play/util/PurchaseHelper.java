/*
 * Wraps the store's in-app billing service for one-off in-app products. startSetup binds the
 * service and keeps its binder in mService, and launchPurchaseFlow, queryInventoryAsync and
 * consumeAsync all call through that binder, so setup must have connected first. Each of the three
 * takes the single async slot with flagStartAsync. The slot is freed by flagEndAsync on the worker
 * thread for queries and consumes, and for a purchase either on an early failure or in
 * handleActivityResult. Results travel as IabResult; purchases are parsed into Purchase, and query
 * results are gathered into an Inventory that the listener receives.
 */
package com.tortatix.easdk_pay.google_play.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.tortatix.easdk_base.utils.Logger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (version 3, in-app products): bind it with
 * startSetup, then query the inventory, launch a purchase and consume it. One asynchronous
 * operation runs at a time; starting another throws IllegalStateException until
 * endAsyncOperation. Listeners are called on the main thread.
 */
public class PurchaseHelper {
    /**
     * API_VERSION is the first argument of every service call. ITEM_TYPE_INAPP limits the buy,
     * purchase-list and details calls to in-app products.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    // Store response codes and the bundle keys of the billing service.
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * queryPurchases sends this token back to fetch the next page of owned items.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    /**
     * querySkuDetails puts at most 20 product ids under this key per call.
     */
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    // This helper's own result codes.
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * All of these are negative, so IabResult.isSuccess, which tests only for 0, reports each of
     * them as a failure.
     */
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private Context mContext;
    /**
     * Set on connect and cleared on disconnect or dispose. Each async method copies it into a
     * local before its thread starts, so a disconnect during an operation does not change the
     * binder that the worker uses.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mDisposed = false;
    /**
     * mAsyncOperation is used only to name the busy operation in the IllegalStateException. Both
     * fields change only inside the synchronized flag methods.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    /**
     * Worker threads post their results through this main-looper handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The request code of the pending purchase, which handleActivityResult matches. Until a
     * purchase is launched it is 0, so a result arriving with request code 0 is also claimed.
     */
    private int mRequestCode;
    private PurchaseFinishedListener mPurchaseListener;

    public PurchaseHelper(Context ctx) {
        // The application context is kept instead of the caller's, so the binding does not hold an
        // activity. dispose must still run to unbind.
        mContext = ctx.getApplicationContext();
    }

    /**
     * Binds the billing service of the store app (com.android.vending). The listener gets a
     * failure when the store is not there to bind.
     */
    public void startSetup(final SetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stops a connection that completes after dispose from reviving mService or
                // calling the listener.
                if (mDisposed) return;
                // asInterface gives null for a null binder. The listener then gets response 3
                // instead of OK.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (listener != null) {
                    listener.onSetupFinished(mService != null
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                            : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // If the system later reconnects, onServiceConnected runs again and the setup
                // listener is called a second time.
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the intent explicit. The platform refuses to bind a service through an
        // implicit intent.
        serviceIntent.setPackage("com.android.vending");
        // bindService returns false when no service matches, for example when the store app is
        // absent. The connection is cleared so that dispose does not unbind something that was
        // never bound.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            if (listener != null) {
                listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    public void dispose() {
        mDisposed = true;
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        // After this, handleActivityResult still claims a matching result and returns true, but it
        // calls no listener.
        mPurchaseListener = null;
    }

    /**
     * Starts the store's purchase screen for one in-app product. The result comes back through the
     * activity's onActivityResult, which must hand it to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String extraData, Bundle extraParams) {
        // A second launch while another operation is busy throws here, before any service call,
        // rather than reporting through the listener.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A null bundle becomes -1002, and a bundle without a code counts as OK.
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Logger.error("PurchaseHelper---Unable to buy item, Error response: " + response);
                // The slot is freed before the listener runs, so the listener may start another
                // operation straight away.
                flagEndAsync();
                if (listener != null) listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Saved only once a buy intent has been obtained. The slot stays taken until
            // handleActivityResult receives this request code.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The store screen's result returns to the activity's onActivityResult with
            // requestCode.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            return;
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Both exception paths free the slot and report synchronously on the calling thread with a
        // null purchase.
        flagEndAsync();
        if (listener != null) listener.onPurchaseFinished(result, null);
    }

    /**
     * Hands the purchase screen's result to the purchase listener. Returns false when the request
     * code is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code leaves the slot taken and the listener kept, so unrelated
        // activity results do not end the purchase.
        if (requestCode != mRequestCode) return false;
        flagEndAsync();
        PurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared before it is called, so a repeated result with the
        // same code delivers nothing.
        mPurchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // A missing RESPONSE_CODE extra reads as OK, the same rule getResponseCode applies.
            int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // Cases in order: null data gives -1002 even on cancel. RESULT_OK with code 0 yields a
            // Purchase, or -1002 if either string is missing or the JSON is malformed. RESULT_OK
            // with code 7 yields IabResult(7, "Problem purchasing item."). RESULT_CANCELED gives
            // -1005 whatever the code. Any other resultCode gives -1006.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || dataSignature == null) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature");
                } else {
                    try {
                        purchase = new Purchase(purchaseData, dataSignature);
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        // Runs on whichever thread delivered the activity result; it is not posted through
        // mHandler.
        if (listener != null) listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        queryInventoryAsync(querySkuDetails, null, listener);
    }

    /**
     * Lists the owned purchases and, when querySkuDetails is set, the details of the owned products
     * and of moreSkus, on a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // The slot is taken on the caller's thread, so the busy exception reaches the caller and
        // not the worker.
        flagStartAsync("refresh inventory");
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                // Created before any call, so on a failure the listener still receives whatever
                // purchases and details were added before it.
                Inventory inv = new Inventory();
                try {
                    int response = queryPurchases(service, inv);
                    // Details are fetched only after the owned items are listed, because the list
                    // of products to describe starts with the owned ones.
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        response = querySkuDetails(service, inv, moreSkus);
                    }
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                            : new IabResult(response, "Error refreshing inventory.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The slot is freed before the disposed check. An operation that finishes after
                // dispose therefore still releases it.
                flagEndAsync();
                final IabResult result_f = result;
                final Inventory inv_f = inv;
                // Checked only when the worker finishes. If dispose runs after the post, the
                // listener still runs.
                if (!mDisposed && listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(result_f, inv_f);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Consumes an owned purchase on a worker thread, so its product can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
        flagStartAsync("consume");
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                // Purchase fills the token from "token" or, failing that, "purchaseToken". An
                // empty token gives -1007 without any service call.
                String token = purchase.getToken();
                if (TextUtils.isEmpty(token)) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
                } else {
                    try {
                        int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        result = response == BILLING_RESPONSE_RESULT_OK
                                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                                : new IabResult(response, "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        // The message includes the whole purchase JSON through Purchase.toString.
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
                    }
                }
                flagEndAsync();
                final IabResult result_f = result;
                if (!mDisposed && listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, result_f);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lets callers free the slot from outside. Otherwise a purchase flow keeps it until
     * handleActivityResult sees its request code.
     */
    public void endAsyncOperation() {
        flagEndAsync();
    }

    /**
     * Synchronized on the helper because the slot is taken on caller threads and freed on worker
     * threads.
     */
    private synchronized void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    /** A bundle without RESPONSE_CODE means OK (older stores leave it out). */
    private int getResponseCode(Bundle b) {
        return b == null ? IABHELPER_BAD_RESPONSE : b.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
    }

    /**
     * Pages through the owned items. Each response may carry a continuation token, which is passed
     * to the next call, and the loop ends when the token is null or empty. The purchase and
     * signature lists are parallel by index. Inventory keys purchases by sku, so a later entry for
     * the same sku replaces an earlier one.
     */
    private int queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Either list missing gives -1002. Purchases from earlier pages stay in inv.
            if (purchaseDataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The store answers at most 20 products per call. */
    private int querySkuDetails(IInAppBillingService service, Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned skus come first. moreSkus are appended only if not already listed, so each product
        // is asked for once.
        ArrayList<String> skuList = new ArrayList<>(inv.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // Works in slices of 20. For example, 45 skus make three calls covering 0–19, 20–39 and
        // 40–44. An empty list makes no call and returns OK.
        for (int from = 0; from < skuList.size(); from += 20) {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<>(skuList.subList(from, Math.min(from + 20, skuList.size()))));
            Bundle skuDetails = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
            int response = getResponseCode(skuDetails);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            if (responseList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (String thisResponse : responseList) {
                // Details are keyed by productId. A product the store does not return is absent,
                // so Inventory.getSkuDetails gives null for it.
                inv.addSkuDetails(new SkuDetails(thisResponse));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }
}
