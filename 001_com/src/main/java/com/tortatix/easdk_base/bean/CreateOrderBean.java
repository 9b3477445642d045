package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of an order init: the server order id and, for Alipay / WeChat / PayPal, the string the
 * pay step needs (order string, query string or pay page URL).
 */
public class CreateOrderBean {
    @SerializedName("order_id")
    @Expose
    private String order_id;

    /**
     * Can be null for pay types other than Alipay, WeChat or PayPal.
     */
    @SerializedName("resultStr")
    @Expose
    private String resultStr;

    public String getOrder_id() {
        return order_id;
    }

    public String getResultStr() {
        return resultStr;
    }
}
