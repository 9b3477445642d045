/*
 * Describes which login options to offer. Gson maps it from the annotated keys into a flag, a list
 * of login entries, and two strings that default to empty.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginViewBean {
    /**
     * Primitive, so an absent key reads as false.
     */
    @SerializedName("auShow")
    @Expose
    private boolean auShow;

    /**
     * No initializer, so it is null rather than an empty list when the JSON omits the key.
     */
    @SerializedName("loginList")
    @Expose
    private List<String> loginList;

    /**
     * The empty-string default stays when a response lacks the key, which spares callers a null
     * check.
     */
    @SerializedName("fastStart")
    @Expose
    private String fastStart= "";

    @SerializedName("level3Type")
    @Expose
    private String level3Type= "";

    public String getFastStart() {
        return fastStart;
    }

    public String getLevel3Type() {
        return level3Type;
    }

    public List<String> getLoginList() {
        return loginList;
    }

    public boolean isAuShow() {
        return auShow;
    }

    public void setAuShow(boolean auShow) {
        this.auShow = auShow;
    }

    public void setFastStart(String fastStart) {
        this.fastStart = fastStart;
    }

    public void setLevel3Type(String level3Type) {
        this.level3Type = level3Type;
    }

    public void setLoginList(List<String> loginList) {
        this.loginList = loginList;
    }

    @Override
    public String toString() {
        return "LoginViewBean{" +
                "auShow=" + auShow +
                ", loginList=" + loginList +
                ", fastStart='" + fastStart + '\'' +
                ", level3Type='" + level3Type + '\'' +
                '}';
    }
}
