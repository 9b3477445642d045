package com.tortatix.easdk_pay.google_play.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the purchase JSON (INAPP_PURCHASE_DATA) and its signature
 * (INAPP_DATA_SIGNATURE), both kept as given so the server can check them.
 */
public class Purchase {
    String mSku;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        // optString gives "" for a missing key, so only malformed JSON throws here.
        mSku = o.optString("productId");
        // The extra data given to launchPurchaseFlow comes back here.
        mDeveloperPayload = o.optString("developerPayload");
        // "token" is used when present, else "purchaseToken"; when both are missing the token is
        // empty, and consumeAsync rejects it.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }

    @Override
    public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
