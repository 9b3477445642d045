package com.zenriza.pwrd.sdk.util;

/**
 * Shared result codes, keys and labels. Several int codes may travel through the same channels, so
 * give a new code a number no existing constant in this class uses.
 */
public class Constant {

    public static final String LOCATION = "cn";
    /**
     * These two sit far above the five-digit result codes so they cannot collide with them.
     */
    public static final int CLOSE_LOADING = 99999999;
    public static final int SHOW_LOADING = 99999998;

    public static final int SDK_SHARE = 101009;
    public static final int GAME_SHARE = 101010;
    public static final int LOGIN_ERROR = 10001;
    public static final int LOGIN_WARNIMG_USER_ERROR = 10002;
    public static final int LOGIN_WARING_SHOW_CAPTCHA = 10003;
    public static final int LOGIN_WARN_SHOW_NETWORK_ERROR = 10007;
    public static final int LOGIN_CODE_ERROR = 10008;

    public static final int LOGIN_SUCCCESS_USER_VIEW = 10004;
    public static final int BIND_SUCCESS = 10005;
    public static final int BIND_ERROR = 10006;
    public static final int PAY_SUCCESS = 10009;
    public static final int PAY_ERROR = 10010;
    public static final int LOGIN_SUCCESS_RESULT = 10011;
    public static final int PAY_CANCEL = 10013;
    public static final int LOGIN_OUT = 10014;
    public static final int PAY_SUCCESS_SINGLE = 10015;
    public static final int PAY_ALERT_ERROR = 10016;
    public static final int LOGIN_OUT_SIGNLE = 10021;
    /**
     * 当前sdk版本，格式为 版本号@平台
     */
    public static final String SDK_VERSION = "4.6.2@Android";
    public static final String BETA_TYPE = "CB";

    public static final String DEVICE_TYPE = "2";
    /**
     * Package and activity names are compared as exact strings, so they must match the installed
     * app character for character.
     */
    public static final String CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
    public static final String PACKAGE_NAME = "jp.naver.line.android";
    public static final String CLASS_NAME_NEW = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";

    public static final String IV = "YOUR_IV_";
    public static final String KEY = "YOUR_KEY";
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    public static final int LOGIN_SUCCESS = 10020;
    public static final String ITEM_LOGIN_EVENT = "Login";
    public static final String AWAIT_REMOVE = "awaitRemove";
    public static final String RECOVERD = "recovered";
    public static final String NOTIFITATION = "notifitation";
    
    /**
     * Account type labels. Stored or compared values must match these strings exactly, case
     * included.
     */
    public static final String USER_TYPE_NONE = "none";
    public static final String USER_TYPE_GE = "ge";
    public static final String USER_TYPE_FB = "fb";
    public static final String USER_TYPE_LINE = "line";
    public static final String USER_TYPE_AU = "au";
    public static final String USER_TYPE_GOOGLE = "google";
    public static final String USER_TYPE_OTHER = "other";

    public static final int FB_LOGIN_DELETE_TAG = 1101;
    public static final int GOOGLE_LOGIN_DELETE_TAG = 1102;
    public static final int AU_LOGIN_DELETE_TAG = 1105;

    /**
     * 20 * 1000 = 20000 ms, that is 20 seconds.
     */
    public static final int DEFAULT_TIME_OUT = 20 * 1000;// 请求网络超时的默认时间
    /**
     * FB参数
     */
    public static final int FACEBOOK_COMMUNITY = 2;
    /**
     * 0, 1 and 2 tell the Facebook actions apart, so each must stay distinct.
     */
    public static final int FACEBOOK_SEND_GIFT = 1;// 送给朋友
    public static final int FACEBOOK_INVATE = 0;// 邀请朋友
    /**
     * Must equal the extra key the Facebook platform puts in its result, or the lookup finds
     * nothing.
     */
    public static final String FACEBOOK_RESULT_KEY = "com.facebook.platform.extra.COMPLETION_GESTURE";

    /**
     * Codes for showing and hiding the unread dot. The logout variant is kept separate from the
     * plain close.
     */
    public static final int SHOW_DOT = 80000;
    public static final int CLOSE_DOT = 80001;
    public static final int CLOSE_DOT_LOGOUT = 80002;
    
    public static final int CHANGE_DATA = 100018;
    
    public static final String ORIENTATION = "orientation";
    public static final String DATA_RESULT = "data_result";
    public static final String BIND_VALUE = "bind_value";
    public static final String BIND_TYPE = "bind";

    public static final String OS_NAME_GOOGLE = "androidgoogle";
    public static final String OS_NAME_IWPLAY = "androidiwplay";
}
