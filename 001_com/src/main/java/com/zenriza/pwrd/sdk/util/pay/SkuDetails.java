/*
 * Parses one product's JSON description into fixed string fields at construction and exposes them
 * through getters, keeping the raw JSON text alongside.
 */
package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String mSku;
	String mType;
	String mPrice;
	String mTitle;
	String mDescription;
	/**
	 * Holds the exact input string, which toString prints in full.
	 */
	String mJson;
	String price_amount_micros;
	String price_currency_code;
	
	@Override
	public String toString() {
		return "SkuDetails [mSku=" + mSku + ", mType=" + mType + ", mPrice=" + mPrice + ", mTitle=" + mTitle + ", mDescription=" + mDescription + ", mJson=" + mJson + ", price_amount_micros=" + price_amount_micros + ", price_currency_code=" + price_currency_code + "]";
	}

	/**
	 * Malformed JSON makes the JSONObject constructor throw JSONException, but a missing key does
	 * not, because optString returns an empty string for it. price_amount_micros stays text and is
	 * never parsed as a number.
	 */
	public SkuDetails(String jsonSkuDetails) throws JSONException {
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
		price_currency_code = o.optString("price_currency_code");
		price_amount_micros = o.optString("price_amount_micros");
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPrice_amount_micros() {
		return price_amount_micros;
	}

	public String getPrice_currency_code() {
		return price_currency_code;
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getType() {
		return mType;
	}
}
