package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of an order confirm (/v5/order/confirm, /v5/order/pwrd/apw/confirm): the confirmed
 * amount, currency, product, country and pay type.
 */
public class ConfirmOrderBean {
    /**
     * The amount and its currency arrive as strings, and Gson also accepts a JSON number here, so
     * don't assume a number format.
     */
    @SerializedName("product_money")
    @Expose
    private String product_money;

    @SerializedName("product_money_currency")
    @Expose
    private String product_money_currency;

    @SerializedName("product_id")
    @Expose
    private String product_id;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("pay_type")
    @Expose
    private String pay_type;

    public String getProduct_money() {
        return product_money;
    }

    public String getProduct_money_currency() {
        return product_money_currency;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCountry() {
        return country;
    }

    public String getPay_type() {
        return pay_type;
    }
}
