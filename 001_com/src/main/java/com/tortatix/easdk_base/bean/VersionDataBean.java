/*
 * Maps a version JSON object, the shape used by SdkConfigBean's version_data, onto four strings
 * and one int through Gson. Each field is exposed through a getter and setter, and all five appear
 * in toString.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionDataBean {
    @SerializedName("version")
    @Expose
    private String version;
    /**
     * lowest_version is kept as text beside the numeric lowest_version_code, and nothing here
     * keeps the two in agreement.
     */
    @SerializedName("lowest_version")
    @Expose
    private String lowest_version;
    /**
     * Read as an int, so a missing key yields 0, while a fractional or out-of-range number makes
     * Gson's parsing throw instead of truncating.
     */
    @SerializedName("lowest_version_code")
    @Expose
    private int lowest_version_code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("update_url")
    @Expose
    private String update_url;

    public String getVersion() {
        return version;
    }

    public String getLowest_version() {
        return lowest_version;
    }

    public int getLowest_version_code() {
        return lowest_version_code;
    }

    public String getMessage() {
        return message;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLowest_version(String lowest_version) {
        this.lowest_version = lowest_version;
    }

    public void setLowest_version_code(int lowest_version_code) {
        this.lowest_version_code = lowest_version_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, so null shows as 'null'; the int prints
        // unquoted.
        return "VersionDataBean{" +
                "version='" + version + '\'' +
                ", lowest_version='" + lowest_version + '\'' +
                ", lowest_version_code=" + lowest_version_code +
                ", message='" + message + '\'' +
                ", update_url='" + update_url + '\'' +
                '}';
    }
}
