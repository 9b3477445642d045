package com.tortatix.easdk_pay.google_play.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store describes it (an entry of getSkuDetails' DETAILS_LIST). Only malformed
 * JSON throws; a missing key reads as an empty string (or 0 for the micros).
 */
public class SkuDetails {
    String mSku;
    String mType;
    String mPrice;
    long mPriceAmountMicros;
    String mPriceCurrencyCode;
    String mTitle;
    String mDescription;
    String mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        // The JSON is kept exactly as given, so toString shows what the store sent.
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        // The price times 1,000,000, e.g. 1.99 arrives as 1990000.
        mPriceAmountMicros = o.optLong("price_amount_micros");
        mPriceCurrencyCode = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    /**
     * Divide by 1,000,000 for the amount in mPriceCurrencyCode units; for example, 4990000 gives
     * 4.99.
     */
    public long getPriceAmountMicros() { return mPriceAmountMicros; }
    public String getPriceCurrencyCode() { return mPriceCurrencyCode; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
