package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: its JSON record (INAPP_PURCHASE_DATA)
 * and the signature of that record. getDeveloperPayload is null when the record carries none.
 */
public class Purchase {
    private String mOriginalJson;
    private String mSignature;
    private String mSku;
    private String mToken;
    private String mDeveloperPayload;
    private int mPurchaseState;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
        mDeveloperPayload = o.optString("developerPayload", null);
        mPurchaseState = o.optInt("purchaseState");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /**
     * 0 purchased, 1 canceled, 2 refunded.
     */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    @Override
    public String toString() {
        return "Purchase [sku=" + mSku + ", state=" + mPurchaseState + ", payload=" + mDeveloperPayload
                + ", json=" + mOriginalJson + "]";
    }
}
