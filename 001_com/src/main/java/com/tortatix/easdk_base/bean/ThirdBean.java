/*
 * Maps a JSON object with third_id, third_type and third_username keys onto three string fields
 * through Gson, with plain accessors and a toString that quotes each value.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdBean {
    /**
     * Each field starts as an empty string. Gson keeps that value when the key is absent because
     * it builds the object with the no-argument constructor, but an explicit JSON null still
     * replaces it with null.
     */
    @SerializedName("third_id")
    @Expose
    private String third_id="";
    @SerializedName("third_type")
    @Expose
    private String third_type="";
    @SerializedName("third_username")
    @Expose
    private String third_username="";

    public String getThird_id() {
        return third_id;
    }

    public String getThird_type() {
        return third_type;
    }

    public String getThird_username() {
        return third_username;
    }

    /**
     * Setters do not reapply the empty-string default, so passing null leaves the field null.
     */
    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public void setThird_username(String third_username) {
        this.third_username = third_username;
    }

    @Override
    public String toString() {
        return "ThirdBean{" +
                "third_id='" + third_id + '\'' +
                ", third_type='" + third_type + '\'' +
                ", third_username='" + third_username + '\'' +
                '}';
    }


}
