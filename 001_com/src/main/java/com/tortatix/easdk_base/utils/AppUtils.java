package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tortatix.easdk_base.manager.AppInfoPrefs;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class AppUtils {

    /**
     * The SDK's own device id: made once per install and kept in AppInfoPrefs, so every request
     * of this install sends the same value.
     */
    public static String getDeviceId(Context context) {
        String deviceId = AppInfoPrefs.getDeviceId(context);
        // An empty stored value counts as missing, so a new random UUID is made and stored.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            AppInfoPrefs.setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * The system's id for this device (Settings.Secure.ANDROID_ID).
     */
    public static String getClientDeviceId(Context context) {
        // Comes from the system, not from AppInfoPrefs, so clearing the app's data doesn't change
        // it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The distribution channel the app was built for: the manifest meta-data "channel", or ""
     * when the app sets none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                // String.valueOf also covers a numeric value, which the manifest stores as an
                // Integer, not a String.
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only logged; the caller gets "", the same as when no channel is set.
            Logger.error("AppUtils---getChannel: " + e.getMessage());
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra info, since only whether the lookup succeeds matters. From
            // Android 11 on, a package not visible to this app reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can be null when the manifest sets none; "" covers only a failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * e.g. "zh_TW"
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceString() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPhoneSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
