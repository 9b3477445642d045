/*
 * Holds help-desk settings that Gson maps from the JSON keys named in each @SerializedName.
 * Callers read the values through the getters, and the setters let code fill or replace them
 * without parsing.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AIHelpBean {

    /**
     * The string fields have no initializer, so any key absent from the JSON stays null and
     * callers should check before use.
     */
    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("aiHelpAppSecret")
    @Expose
    private String aiHelpAppSecret;

    @SerializedName("aiHelpAppId")
    @Expose
    private String aiHelpAppId;

    @SerializedName("aiHelpDomain")
    @Expose
    private String aiHelpDomain;

    /**
     * A primitive, so a payload that omits this key leaves it false rather than null.
     */
    @SerializedName("showVip")
    @Expose
    private boolean showVip;

    public String getAiHelpAppId() {
        return aiHelpAppId;
    }

    public String getAiHelpAppSecret() {
        return aiHelpAppSecret;
    }

    public String getAiHelpDomain() {
        return aiHelpDomain;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isShowVip() {
        return showVip;
    }

    public void setAiHelpAppId(String aiHelpAppId) {
        this.aiHelpAppId = aiHelpAppId;
    }

    public void setAiHelpAppSecret(String aiHelpAppSecret) {
        this.aiHelpAppSecret = aiHelpAppSecret;
    }

    public void setAiHelpDomain(String aiHelpDomain) {
        this.aiHelpDomain = aiHelpDomain;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    @Override
    public String toString() {
        return "AIHelpBean{" +
                "language='" + language + '\'' +
                ", aiHelpAppSecret='" + aiHelpAppSecret + '\'' +
                ", aiHelpAppId='" + aiHelpAppId + '\'' +
                ", aiHelpDomain='" + aiHelpDomain + '\'' +
                ", showVip=" + showVip +
                '}';
    }
}
