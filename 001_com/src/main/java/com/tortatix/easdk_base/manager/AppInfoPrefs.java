/*
 * Persists single app settings (keys, URLs, IDs, log switches, times) in one private
 * SharedPreferences file named "preference_app_info", through static setter and getter pairs that
 * keep no state of their own. Every method reaches that file through the application context, so
 * callers may pass any Context, including an Activity. Getters fall back to a default for each
 * key: "" for strings, and -1, 0, false or true for the others as noted below. Setters write in
 * two ways: commit() blocks until the disk write ends, while apply() updates memory at once and
 * writes in the background; either way a later get in the same process sees the new value.
 */
package com.tortatix.easdk_base.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description: 获取APP信息的配置
 */

public class AppInfoPrefs {

    // MD5密钥
    private static final String PREFERENCE_PARAM_MD5_KEY = "preference_param_md5_key";
    // 时间差值
    private static final String PREFERENCE_PARAM_TIME_D_VALUE = "preference_param_time_d_value";
    // 用户协议地址
    private static final String PREFERENCE_PARAM_AGREEMENT_URL = "preference_param_agreement_url";
    // 公告地址
    private static final String PREFERENCE_PARAM_ANNOUNCEMENT_URL = "preference_param_announcement_url";
    // Firebase推送Token
    private static final String PREFERENCE_PARAM_FCM_TOKEN = "preference_param_fcm_token";
    // Appsflyer ID
    private static final String PREFERENCE_PARAM_APPSFLYER_ID = "preference_param_appsflyer_id";
    // 设备ID
    private static final String PREFERENCE_PARAM_DEVICE_ID = "preference_param_device_id";
    // 广告ID
    private static final String PREFERENCE_PARAM_ADVERTISING_ID = "preference_param_advertising_id";
    // 服务端是否显示日志
    private static final String PREFERENCE_PARAM_SERVER_SHOW_LOG = "preference_param_server_show_log";
    // 客户端是否显示日志
    private static final String PREFERENCE_PARAM_CLIENT_SHOW_LOG = "preference_param_client_show_log";
    // 渠道号
    private static final String PREFERENCE_PARAM_CHANNEL = "preference_param_channel";
    // 开始时间
    private static final String PREFERENCE_PARAM_BEGIN_TIME = "preference_param_begin_time";
    // 结束时间
    private static final String PREFERENCE_PARAM_FINISH_TIME = "preference_param_finish_time";
    // 恢复开始时间
    private static final String PREFERENCE_PARAM_START_TIME_RECOVER = "preference_param_start_time_recover";
    // 恢复码
    private static final String PREFERENCE_PARAM_RECOVER_CODE = "preference_param_recover_code";
    // APK下载大小
    private static final String PREFERENCE_PARAM_APK_UPDATE_DOWNLOAD_SIZE = "preference_param_apk_update_download_size";
    // 来源ID
    private static final String PREFERENCE_PARAM_SOURCE_ID = "preference_param_source_id";
    // 客服URL
    private static final String PREFERENCE_PARAM_CUSTOM_SERVICE_URL = "preference_param_custom_service_url";
    // 是否显示隐私策略：默认显示 true
    private static final String PREFERENCE_PARAM_SHOW_PRIVACY_FLAG = "preference_param_show_privacy_flag";

    /**
     * Stored with commit(), so the key is on disk before the method returns; the boolean result of
     * commit() is not passed back to the caller.
     */
    public static void setMd5Key(Context context, String key) {
        // Each call looks the file up again, but the framework caches one SharedPreferences
        // instance per file name within a process, so this does not reread the disk on every call.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_MD5_KEY, key).commit();
    }

    public static String getMd5Key(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Returns "" both when nothing was stored and when an empty string was stored; passing
        // null to setMd5Key removes the key, which also reads back as "".
        return preferences.getString(PREFERENCE_PARAM_MD5_KEY, "");
    }

    public static void setTimeDValue(Context context, long timeD) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // putLong keeps the full 64-bit value; reading this key with a getter of another type
        // would throw ClassCastException, so it must only ever be stored as a long.
        preferences.edit().putLong(PREFERENCE_PARAM_TIME_D_VALUE, timeD).commit();
    }

    public static long getTimeDValue(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // -1 marks a key that was never stored: a stored -1 cannot be told apart from an unset
        // key, while a stored 0 reads back as 0.
        return preferences.getLong(PREFERENCE_PARAM_TIME_D_VALUE, -1);
    }

    public static void setAgreementUrl(Context context, String agreementUrl) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_AGREEMENT_URL, agreementUrl).commit();
    }

    public static String getAgreementUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_AGREEMENT_URL, "");
    }

    public static void setAnnouncementUrl(Context context, String url) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // apply() makes the value visible to getAnnouncementUrl at once, but the disk write
        // happens later, so a process kill right after this call may lose it.
        preferences.edit().putString(PREFERENCE_PARAM_ANNOUNCEMENT_URL, url).apply();
    }

    public static String getAnnouncementUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_ANNOUNCEMENT_URL, "");
    }

    public static void setFcmToken(Context context, String token) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // One of seven commit() writers (MD5 key, time difference, agreement URL, FCM token,
        // Appsflyer ID, advertising ID, recover code); every other setter here uses apply().
        preferences.edit().putString(PREFERENCE_PARAM_FCM_TOKEN, token).commit();
    }

    public static String getFcmToken(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_FCM_TOKEN, "");
    }

    public static void setAppsflyerId(Context context, String appsflyerId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_APPSFLYER_ID, appsflyerId).commit();
    }

    public static String getAppsflyerId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_APPSFLYER_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // With apply() the device ID may still be pending on disk when this returns, though
        // getDeviceId in this process already returns it.
        preferences.edit().putString(PREFERENCE_PARAM_DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Returns "" until setDeviceId has stored a non-null value.
        return preferences.getString(PREFERENCE_PARAM_DEVICE_ID, "");
    }

    public static void setAdvertisingId(Context context, String advertisingId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_ADVERTISING_ID, advertisingId).commit();
    }

    public static String getAdvertisingId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_ADVERTISING_ID, "");
    }

    public static void setServerShowLog(Context context, boolean show) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(PREFERENCE_PARAM_SERVER_SHOW_LOG, show).apply();
    }

    public static boolean getServerShowLog(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Both log switches default to false, so each reads as off until a setter stores true.
        return preferences.getBoolean(PREFERENCE_PARAM_SERVER_SHOW_LOG, false);
    }

    public static void setClientShowLog(Context context, boolean show) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(PREFERENCE_PARAM_CLIENT_SHOW_LOG, show).apply();
    }

    public static boolean getClientShowLog(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_PARAM_CLIENT_SHOW_LOG, false);
    }

    public static void setChannel(Context context, String channel) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_CHANNEL, channel).apply();
    }

    public static String getChannel(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_CHANNEL, "");
    }

    public static void setBeginTime(Context context, String beginTime) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Begin and finish times are kept as strings exactly as given; no parsing, format check or
        // ordering between them happens here.
        preferences.edit().putString(PREFERENCE_PARAM_BEGIN_TIME, beginTime).apply();
    }

    public static String getBeginTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_BEGIN_TIME, "");
    }

    public static void setFinishTime(Context context, String finishTime) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_FINISH_TIME, finishTime).apply();
    }

    public static String getFinishTime(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_FINISH_TIME, "");
    }

    public static void setStartTimeRecover(Context context, long time) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Unlike the begin and finish times, this time is stored as a long.
        preferences.edit().putLong(PREFERENCE_PARAM_START_TIME_RECOVER, time).apply();
    }

    public static long getStartTimeRecover(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Defaults to -1, like the time difference, when no recovery start time was stored.
        return preferences.getLong(PREFERENCE_PARAM_START_TIME_RECOVER, -1);
    }

    public static void setRecoverCode(Context context, String recoverCode) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_RECOVER_CODE, recoverCode).commit();
    }

    public static String getRecoverCode(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_RECOVER_CODE, "");
    }

    public static void setApkUpdateDownloadSize(Context context, long size) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Written with apply(); its default on read is 0, not the -1 used by the other long keys.
        preferences.edit().putLong(PREFERENCE_PARAM_APK_UPDATE_DOWNLOAD_SIZE, size).apply();
    }

    public static long getApkUpdateDownloadSize(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // An unset size and a stored size of 0 both read as 0.
        return preferences.getLong(PREFERENCE_PARAM_APK_UPDATE_DOWNLOAD_SIZE, 0);
    }

    public static String getSourceId(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // This class has only a getter for this key, so it returns "" unless the key was written
        // to this file elsewhere.
        return preferences.getString(PREFERENCE_PARAM_SOURCE_ID, "");
    }

    public static void setCustomServiceUrl(Context context, String customServiceUrl) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        preferences.edit().putString(PREFERENCE_PARAM_CUSTOM_SERVICE_URL, customServiceUrl).apply();
    }

    public static String getCustomServiceUrl(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        return preferences.getString(PREFERENCE_PARAM_CUSTOM_SERVICE_URL, "");
    }

    public static boolean getShowPrivacyFlag(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // The only default of true in this file: the flag reads as true until
        // setShowPrivacyFlag(false) is stored.
        return preferences.getBoolean(PREFERENCE_PARAM_SHOW_PRIVACY_FLAG, true);
    }

    public static void setShowPrivacyFlag(Context context, boolean show) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "preference_app_info", Context.MODE_PRIVATE);
        // Storing true gives the same reads as the default, though the key then exists in the
        // file.
        preferences.edit().putBoolean(PREFERENCE_PARAM_SHOW_PRIVACY_FLAG, show).apply();
    }

}
