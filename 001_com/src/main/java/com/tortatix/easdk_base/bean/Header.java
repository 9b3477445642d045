/*
 * Builds the JSON header, which its log line calls request header info, by gathering device, app
 * and install details into one Header and serializing it. getHeaderJson makes a fresh object on
 * each call, so every value is read anew and nothing is cached. The fields carry no annotations,
 * so the plain Gson instance writes each one under its own field name. Any value a helper returns
 * as null is left out of the output, since Gson skips nulls by default.
 */
package com.tortatix.easdk_base.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.Logger;

public class Header {
    /**
     * Field names double as JSON keys, so renaming one changes the serialized output.
     */
    private String ad_id;
    private String af_id;
    private boolean debug;
    private String device_id;
    private String device_language;
    private String device_string;
    private String game_id;
    private String client_device_id;
    private String app_version;
    private String ostype;
    private String package_name;
    private String phone_system_version;
    private String sdk_version;
    private String source;
    private String platform;

    /**
     * Needs a Context for the package name, resources and stored preferences; the helpers called
     * without it read device-wide values.
     */
    public static String getHeaderJson(Context context) {
        Header header = new Header();
        header.setAd_id(AppInfoPrefs.getAdvertisingId(context));
        header.setAf_id(AppInfoPrefs.getAppsflyerId(context));
        // Sends true only when Logger allows output, so the flag follows the logging setting
        // rather than the build type directly.
        header.setDebug(Logger.isLoggable());
        header.setDevice_id(AppUtils.getDeviceId(context));
        header.setDevice_language(AppUtils.getDeviceLanguage());
        header.setDevice_string(AppUtils.getDeviceString());
        // Looks up a string resource named game_id through ResourceUtils, so the value comes from
        // the host app's resources.
        header.setGame_id(ResourceUtils.getString(context, "game_id"));
        header.setClient_device_id(AppUtils.getClientDeviceId(context));
        header.setApp_version(AppUtils.getAppVersion(context));
        // ostype and sdk_version are fixed literals and change only by editing this method.
        header.setOstype("androidgoogle");
        header.setPackage_name(context.getPackageName());
        header.setPhone_system_version(AppUtils.getPhoneSystemVersion());
        header.setSdk_version("5.1.3");
        header.setSource(AppInfoPrefs.getSourceId(context));
        header.setPlatform(AppInfoPrefs.getChannel(context));
        // A plain Gson with no exclusion strategy serializes every non-transient field, and writes
        // debug as a JSON boolean.
        String headerJson = new Gson().toJson(header);
        // The whole header, identifiers included, goes to the debug log.
        Logger.debug("Request Header Info: " + headerJson);
        return headerJson;
    }

    /**
     * The only getter; the other fields are write-only outside this class and reach callers only
     * through the JSON.
     */
    public String getPlatform() {
        return platform;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAf_id(String af_id) {
        this.af_id = af_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setClient_device_id(String client_device_id) {
        this.client_device_id = client_device_id;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_language(String device_language) {
        this.device_language = device_language;
    }

    public void setDevice_string(String device_string) {
        this.device_string = device_string;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPhone_system_version(String phone_system_version) {
        this.phone_system_version = phone_system_version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "Header{" +
                "ad_id='" + ad_id + '\'' +
                ", af_id='" + af_id + '\'' +
                ", debug=" + debug +
                ", device_id='" + device_id + '\'' +
                ", device_lanuage='" + device_language + '\'' +
                ", device_string='" + device_string + '\'' +
                ", game_id='" + game_id + '\'' +
                ", client_device_id='" + client_device_id + '\'' +
                ", app_version='" + app_version + '\'' +
                ", ostype='" + ostype + '\'' +
                ", package_name='" + package_name + '\'' +
                ", phone_system_version='" + phone_system_version + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", source='" + source + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
