/*
 * startSetup must report success before any other call, because every query, purchase and consume
 * uses mService without checking it for null. A purchase spans two calls that share mRequestCode
 * and mPurchaseListener: launchPurchaseFlow stores them, and the activity's onActivityResult must
 * forward to handleActivityResult, which delivers the result once. Consuming is a separate later
 * step, from the Purchase that the purchase flow or the inventory query gives back. Worker-thread
 * results are posted through mHandler, so every listener except the purchase flow's runs on the
 * main thread; that one runs wherever handleActivityResult is called. querySkuDetails is the one
 * blocking call.
 */
package com.zenriza.pwrd.sdk.util.pay;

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
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's in-app billing helper over the billing service (in-app billing API 3, item type
 * "inapp"): setup binds the service, then the inventory query, the purchase flow and consuming a
 * purchase. The inventory query and the consume run on a worker thread and answer on the main
 * thread; mAsyncInProgress is set from the start of such a step (for the purchase flow, until
 * handleActivityResult) to its end, so callers can refuse to start a second one. The purchase
 * receipt is checked by the backend, not here.
 */
public class IabHelper {
    /**
     * Log tag, used only while mDebugLog is on.
     */
    private static final String TAG = "IabHelper";
    /**
     * Every service call sends this API version; isBillingSupported checks it for item type
     * "inapp" during setup.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Codes the billing service itself returns; they are zero or positive.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * The helper's own codes are negative, so they can never collide with a service code.
     * IabResult maps 1 and -1005 alike to the "cancle" state.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Bundle and intent keys of the billing service's replies and requests.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";

    private Context mContext;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone = false;
    private boolean mDebugLog = false;
    /**
     * Set on the calling thread and cleared on the main thread by the posted results, or directly
     * on the purchase flow's failure paths and in handleActivityResult.
     */
    public boolean mAsyncInProgress = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Held from launchPurchaseFlow until handleActivityResult takes the result, or until dispose
     * drops the listener.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context) {
        // Keeping the application context means the service binding does not hold on to the
        // activity that was passed in.
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    public IInAppBillingService getService() {
        return mService;
    }

    /**
     * Binds the billing service of the store app and checks that it sells in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the binder in the AIDL interface; the service may connect again later
                // through the same connection, which runs this method again.
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // A synchronous call on the main thread, where onServiceConnected runs; it
                    // asks whether this package may sell "inapp" items at API 3.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // On any non-OK code mSetupDone stays false and the listener gets that code.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Billing v3 not supported"));
                        return;
                    }
                    // Set before the listener is called, so the listener already sees
                    // isSetupDone() as true.
                    mSetupDone = true;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
            }
        };
        // Since Android 5.0, bindService rejects an implicit service intent, so the store's
        // package is set explicitly.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // False means the service could not be found or bound; no connection callback will follow,
        // so the listener is told here instead.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Can be called more than once, because the connection is unbound only while mServiceConn is
     * set. Dropping the listener makes a late buy result return false from handleActivityResult.
     */
    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Lists the owned in-app purchases (all pages of getPurchases) on a worker thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Set on the caller's thread before the worker starts, so isAsyncInProgress() is true as
        // soon as this returns.
        mAsyncInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                // Starts as OK and is replaced only on an error. The inventory is delivered either
                // way, possibly holding purchases from pages read before the failure.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    int response = queryPurchases(inventory);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared just before the listener runs, so the listener may start the
                        // next step, such as consuming.
                        mAsyncInProgress = false;
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through getPurchases until the service stops sending a continuation token, adding
     * every purchase to inventory.
     */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            // A null token asks for the first page; later rounds pass the token the previous page
            // returned.
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(ownedItems);
            logDebug("Owned items response: " + response);
            // A failing later page returns its code, but purchases from earlier pages stay in the
            // inventory.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            // The two lists are parallel: the signature at index i belongs to the purchase data at
            // index i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
            }
            // For example, page one returns token "t" and page two returns none, so the loop makes
            // two calls; an empty token also ends it.
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && continueToken.length() > 0);
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Asks the service for the buy screen of the product and starts it; the result arrives
     * through handleActivityResult with the same request code. extraData travels as the
     * purchase's developer payload.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Every early-failure path below clears the flag again; on success it stays set until
        // handleActivityResult.
        mAsyncInProgress = true;
        try {
            logDebug("Constructing buy intent for " + sku);
            // A blocking call on the caller's thread; extraData becomes the purchase's developer
            // payload.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                mAsyncInProgress = false;
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Stored only once the buy intent is OK, so a failed launch leaves no listener behind
            // for handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The buy screen's result comes back to act's onActivityResult with requestCode, which
            // must pass it to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            mAsyncInProgress = false;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            mAsyncInProgress = false;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the buy screen's result; false when the request code is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for another request code, or when no purchase is pending (after dispose or
        // a delivered result), so the caller can handle the code itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared before it is called, so a second result with the same code
        // returns false instead of reporting twice.
        mPurchaseListener = null;
        mAsyncInProgress = false;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK, the same as in every other reply.
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(INAPP_DATA_SIGNATURE);
        logDebug("Purchase result " + resultCode + ", response " + responseCode + ", data " + purchaseData);
        // Outcomes: RESULT_OK with service code 0 and both strings is Success with a Purchase;
        // RESULT_OK with e.g. code 1 reports 1 (state "cancle"); RESULT_CANCELED reports -1005;
        // any other result code reports -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(purchaseData, dataSignature));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Consumes the purchase on a worker thread so the product can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Consume the purchase before buying the same product again, or the next
        // launchPurchaseFlow for it will not get an OK buy intent.
        mAsyncInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // A blocking call on the worker thread; the purchase token names which
                    // purchase is consumed.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = response == BILLING_RESPONSE_RESULT_OK
                            ? new IabResult(response, "Successful consume of sku " + purchase.getSku())
                            : new IabResult(response, "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread right before the listener, as in the
                        // inventory query.
                        mAsyncInProgress = false;
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * The details (price, currency, micros) of the given products, asked synchronously: call it
     * off the main thread, after setup.
     */
    public ArrayList<SkuDetails> querySkuDetails(ArrayList<String> productIds) {
        // An empty list comes back both when nothing matched and when the call failed; failures
        // are only visible in the debug log.
        ArrayList<SkuDetails> skuList = new ArrayList<SkuDetails>();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList(ITEM_ID_LIST, productIds);
        try {
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
            ArrayList<String> responseList = skuDetails.getStringArrayList(DETAILS_LIST);
            // The details list is used only when the response code is OK; otherwise the list stays
            // empty.
            if (getResponseCode(skuDetails) == BILLING_RESPONSE_RESULT_OK && responseList != null) {
                for (String json : responseList) {
                    skuList.add(new SkuDetails(json));
                }
            }
        } catch (RemoteException e) {
            logDebug("querySkuDetails: " + e);
        } catch (JSONException e) {
            logDebug("querySkuDetails: " + e);
        }
        return skuList;
    }

    /**
     * RESPONSE_CODE of a reply; the service may send it as an int or a long, and omits it for OK.
     */
    private int getResponseCode(Bundle bundle) {
        // A null bundle also counts as OK, since there is nothing to read a code from.
        Object o = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // Going through Number reads both Integer and Long codes, e.g. a Long 7 becomes 7.
        return ((Number) o).intValue();
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
