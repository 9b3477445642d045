package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of /v5/updateRecoverCode: the player's new recover code.
 */
public class ResetRecoverBean {
    /**
     * Null when the reply has no recover_code field.
     */
    @SerializedName("recover_code")
    @Expose
    private String recover_code;

    public String getRecover_code() {
        return recover_code;
    }
}
