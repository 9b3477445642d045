package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the location list: country or region name and its dialling code.
 */
public class LocationBean {
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Kept as a string, so the dialling code stays exactly as the server sent it.
     */
    @SerializedName("num")
    @Expose
    private String num;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
