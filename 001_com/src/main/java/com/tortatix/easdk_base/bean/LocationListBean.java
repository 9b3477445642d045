package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of /v5/locations_list: the locations offered for phone login.
 */
public class LocationListBean {
    /**
     * Null when the reply has no location_list. The getter returns the parsed list without copying
     * it.
     */
    @SerializedName("location_list")
    @Expose
    private List<LocationBean> location_list;

    public List<LocationBean> getLocation_list() {
        return location_list;
    }
}
