/*
 * Holds a game role's server and role identifiers and names as four strings that Gson maps by the
 * annotated snake_case keys. Each field starts as "", so a missing key reads as empty rather than
 * null, and the setters let code fill the fields directly.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoleInfoBean {
    /**
     * Server id and name come first, then role id and name, and toString follows the same order.
     */
    @SerializedName("game_server_id")
    @Expose
    private String game_server_id= "";

    @SerializedName("game_server_name")
    @Expose
    private String game_server_name= "";

    @SerializedName("game_role_id")
    @Expose
    private String game_role_id= "";

    @SerializedName("game_role_name")
    @Expose
    private String game_role_name= "";

    /**
     * The getters return the stored String unchanged, so "" means no value was provided or set.
     */
    public String getGame_role_id() {
        return game_role_id;
    }

    public String getGame_role_name() {
        return game_role_name;
    }

    public String getGame_server_id() {
        return game_server_id;
    }

    public String getGame_server_name() {
        return game_server_name;
    }

    public void setGame_role_id(String game_role_id) {
        this.game_role_id = game_role_id;
    }

    public void setGame_role_name(String game_role_name) {
        this.game_role_name = game_role_name;
    }

    public void setGame_server_id(String game_server_id) {
        this.game_server_id = game_server_id;
    }

    public void setGame_server_name(String game_server_name) {
        this.game_server_name = game_server_name;
    }

    @Override
    public String toString() {
        return "RoleInfoBean{" +
                "game_server_id='" + game_server_id + '\'' +
                ", game_server_name='" + game_server_name + '\'' +
                ", game_role_id='" + game_role_id + '\'' +
                ", game_role_name='" + game_role_name + '\'' +
                '}';
    }
}
