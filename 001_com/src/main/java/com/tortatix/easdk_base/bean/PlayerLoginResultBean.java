package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of /v5/users/player_login: the player id and the auth code handed to the game as its
 * login token.
 */
public class PlayerLoginResultBean {
    @SerializedName("player_id")
    @Expose
    private String player_id;

    /**
     * Passed to onLoginSuccess as token, and player_id as uid.
     */
    @SerializedName("server_authcode")
    @Expose
    private String server_authcode;

    public String getPlayer_id() {
        return player_id;
    }

    public String getServer_authcode() {
        return server_authcode;
    }
}
