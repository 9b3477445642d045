/*
 * Represents one player entry, the element type of the player list in CommonLoginBean. Gson maps
 * each snake_case key to the field of the same name. Every field is a String initialized to "", so
 * an entry missing any key still returns non-null values from all getters.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerBean {
    @SerializedName("player_id")
    @Expose
    private String player_id= "";

    @SerializedName("avatar")
    @Expose
    private String avatar= "";

    @SerializedName("username")
    @Expose
    private String username= "";

    @SerializedName("bind_type")
    @Expose
    private String bind_type= "";

    @SerializedName("bind_id")
    @Expose
    private String bind_id= "";

    @SerializedName("game_id")
    @Expose
    private String game_id= "";

    /**
     * Kept as a String, not a boolean, so callers must compare its text; a missing key gives ""
     * rather than a false value.
     */
    @SerializedName("is_newuser")
    @Expose
    private String is_newuser= "";

    /**
     * A plain String like the rest, where "" means the payload had no value for this key.
     */
    @SerializedName("recover_code")
    @Expose
    private String recover_code= "";

    /**
     * The getters return the stored reference with no trimming or conversion, so callers see
     * exactly what was parsed or set.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getBind_id() {
        return bind_id;
    }

    public String getBind_type() {
        return bind_type;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getIs_newuser() {
        return is_newuser;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getRecover_code() {
        return recover_code;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setIs_newuser(String is_newuser) {
        this.is_newuser = is_newuser;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setRecover_code(String recover_code) {
        this.recover_code = recover_code;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "PlayerBean{" +
                "player_id='" + player_id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", bind_type='" + bind_type + '\'' +
                ", bind_id='" + bind_id + '\'' +
                ", game_id='" + game_id + '\'' +
                ", is_newuser='" + is_newuser + '\'' +
                ", recover_code='" + recover_code + '\'' +
                '}';
    }
}
