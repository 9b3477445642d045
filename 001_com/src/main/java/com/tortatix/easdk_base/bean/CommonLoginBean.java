/*
 * Models a login response: identity strings, a list of player entries, a list of linked
 * third-party entries, and a state with tip text. Gson fills it by the annotated keys and builds
 * the nested lists into PlayerBean and ThirdBean objects from their generic types. The identity
 * strings start empty, so a missing key gives "" instead of null. The lists, login_state and
 * login_tips have no initializer and stay null when absent.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonLoginBean {

    /**
     * Starts as an empty string, so a response without this key still gives callers a non-null
     * value; the same holds for the four strings after it.
     */
    @SerializedName("accountStatus")
    @Expose
    private String accountStatus= "";

    @SerializedName("login_type")
    @Expose
    private String login_type= "";

    @SerializedName("login_id")
    @Expose
    private String login_id= "";

    @SerializedName("username")
    @Expose
    private String username= "";

    @SerializedName("avatar")
    @Expose
    private String avatar= "";

    /**
     * Null, not an empty list, when the key is missing, so check for null before iterating.
     */
    @SerializedName("player_list")
    @Expose
    private List<PlayerBean> player_list;

    @SerializedName("thirds")
    @Expose
    private List<ThirdBean> thirds;

    @SerializedName("login_state")
    @Expose
    private String login_state;

    @SerializedName("login_tips")
    @Expose
    private String login_tips;

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLogin_id() {
        return login_id;
    }

    public String getLogin_state() {
        return login_state;
    }

    public String getLogin_tips() {
        return login_tips;
    }

    public String getLogin_type() {
        return login_type;
    }

    /**
     * Returns the list this object holds, so changes a caller makes to it are seen here too.
     */
    public List<PlayerBean> getPlayer_list() {
        return player_list;
    }

    public List<ThirdBean> getThirds() {
        return thirds;
    }

    public String getUsername() {
        return username;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setLogin_state(String login_state) {
        this.login_state = login_state;
    }

    public void setLogin_tips(String login_tips) {
        this.login_tips = login_tips;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setPlayer_list(List<PlayerBean> player_list) {
        this.player_list = player_list;
    }

    public void setThirds(List<ThirdBean> thirds) {
        this.thirds = thirds;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "CommonLoginBean{" +
                "accountStatus='" + accountStatus + '\'' +
                ", login_type='" + login_type + '\'' +
                ", login_id='" + login_id + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", player_list=" + player_list +
                ", thirds=" + thirds +
                ", login_state=" + login_state +
                ", login_tips=" + login_tips +
                '}';
    }
}
