package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of /v5/users/get_tmp: the temporary password sent by SMS ("-1" means it is not shown).
 */
public class SMSBean {
    /**
     * Compare with the string "-1", not a number, because the field is text.
     */
    @SerializedName("sms")
    @Expose
    private String sms;

    public String getSms() {
        return sms;
    }
}
