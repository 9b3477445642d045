/*
 * Carries two tracking-setup strings that Gson maps from the snake_case keys in the annotations,
 * with plain getters and setters. Neither field is initialized, so a key missing from the JSON
 * yields null.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppsFlyerTrackerBean {

    @SerializedName("apps_flyer_dev_key")
    @Expose
    private String apps_flyer_dev_key;

    @SerializedName("apple_app_id")
    @Expose
    private String apple_app_id;

    public String getApple_app_id() {
        return apple_app_id;
    }

    public String getApps_flyer_dev_key() {
        return apps_flyer_dev_key;
    }

    public void setApple_app_id(String apple_app_id) {
        this.apple_app_id = apple_app_id;
    }

    public void setApps_flyer_dev_key(String apps_flyer_dev_key) {
        this.apps_flyer_dev_key = apps_flyer_dev_key;
    }

    @Override
    public String toString() {
        return "AppsFlyerTrackerBean{" +
                "apps_flyer_dev_key='" + apps_flyer_dev_key + '\'' +
                ", apple_app_id='" + apple_app_id + '\'' +
                '}';
    }
}
