/*
 * Keeps the SDK's small client state in one private SharedPreferences file: login flags, user,
 * role and server ids, avatar links, download sizes, the floating ball's position, permission and
 * push switches, ad source data and cached JSON page lists. Each static accessor reopens that file
 * by a name made of AppUtil.getPackageName(context) followed by PREFERENCES_NAME, so the methods
 * share state only through the stored keys and need no setup call first. Most setters write with
 * commit(), which blocks until the value is on disk; three use apply() instead. Each getter
 * supplies its own default, so an unset key reads back as null, an empty string, false, true, 0 or
 * a fixed text, depending on the method.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.List;

/**
 * All members are static and nothing is cached in fields, so every call looks the file up again by
 * name; the platform keeps one SharedPreferences instance per file name, so these repeated lookups
 * all see the same in-memory values.
 */
public class ZenrizaPwrdSharePreferencUtil {

    /**
     * Suffix of the preferences file name; changing it points every accessor at a different, empty
     * file, after which all stored values read back as their defaults.
     */
    public static final String PREFERENCES_NAME = "share"; //声明SharedPreferences的常量

    /**
     * Stored and read as a string, not a boolean, through saveIsShowLog and getIsShowLog, so any
     * on or off meaning is decided by whoever reads it.
     */
    public static final String ISSHOWLOG = "ISSHOWLOG";
    /**
     * getLoginAgain reads this with default false, so an install that never wrote it is not asked
     * to log in again.
     */
    public static final String LOGIN_AGAIN = "login_again"; //重新登录的标志
    public static final String LOGIN_AGAIN_MESSAGE = "login_again_message"; //重新登录的提示
    /**
     * Read by getDeleteBtnState with default false.
     */
    public static  final String DELETE_BTN_STATE = "delete_btn_state";//是否删除了按钮
    public static  final String UPLOAD_PICTRUE_URL = "upload_pictrue_url";//上传头像返回的URL

    public static  final String CUSTOMER_URL = "customer_url";//客服地址

    /**
     * getFirstLogin defaults to true, so a fresh install counts as a first login until
     * setFirstLogin(false) is written.
     */
    public static final String FIRST_LOGIN = "first_login";//第一次登陆


    //存储订单的列表
    public static final String ORDER_URL = "order_url";

    /**
     * Read by getThridUrl, which returns an empty string, not null, when nothing was saved.
     */
    public static final String PAY_URL = "pay_url";//存储第三方支付的地址

    public static final String TIGER_USER_NAME = "tiger_user_name";//以虎信息
    public static final String CURRENCY_CODE = "currency_code";//地区码

    /**
     * The key text is the bare word "state"; it holds the boolean written by
     * setUserGooglePlayGameState, and any other code storing a different type under "state" would
     * make getBoolean throw ClassCastException.
     */
    public static final String STATE = "state"; //声明谷歌平台的信息
    public static final String PERMISSION_RESULT= "permission_result";//权限问题
    public static final String PLAYERID= "playerid";//验证的playerID

    /**
     * Google Pay can use
     */
    public static final String CAN_GOOGLE_PAY = "can_google_pay";

    /**
     * Read by getSource with default null, unlike most string getters here, which fall back to an
     * empty string.
     */
    public static final String SOURCE="source";
    public static final String CHANNEL="channel";
    /**
     * getFirstFast defaults to true, so the first read on a new install reports true until
     * setFirstFast(false) is stored.
     */
    public static final String FIRST_FAST="first_fast";
    public static final String REFERRER="referrer";

    public static final String PRODUCT_ID="product_id";

    /**
     * Boolean flag read by getIsUpdateAndGet with default false; setIsUpdateAndGet logs each new
     * value before committing it.
     */
    public static final String WBS_UPDATE_GET="wbs_update_get";


    public static final String ID="id";
    /**
     * Holds a long through setTime; getTime returns 0 when unset, which cannot be told apart from
     * a stored zero.
     */
    public static final String TIME="time";
    public static final String LOCATION="location";
    public static final String AREA="area";
    /**
     * Kept as a string rather than a number; getSourceCanUseTime returns an empty string when it
     * is unset.
     */
    public static final String CAN_USE_TIME="can_use_time";
    public static final String ROLE_ID = "role_id";
    public static final String SERVER_ID = "server_id";

    public static final String FCM_TOKEN = "fcm_token";
    /**
     * The stored key text keeps its mixed case, so it must be matched exactly by anything else
     * that reads this file.
     */
    public static final String RECOVER_CODE = "recoverCode";
    /**
     * Written with apply() in saveActivityData, so the value is visible at once in memory but
     * reaches disk later.
     */
    public static final String ACTIVITY_DATA = "activity_data";
    public static final String SHARE_NUM = "share_num";

    public static final String STRING_PER_TXT = "string_per_txt"; //存储权限文字
    public static final String PER_STATE = "per_state"; //存储权限状态
    public static final String PUSH_STATE = "push_state"; //存储推送开关状态
    public static final String AD = "ad";
    public static final String AU_USER_ID="au_user_id";//设置ID赋值
    public static final String AVATAR = "avatar";
    public static final String HAVE_FRIEND = "have_friends";
    public static final String AU_HEAD = "au_head";
    public static final String FB_HEAD = "fb_head";
    public static final String SHOW_BF_FRIEND = "show_bf_friend";
    public static final String SHOW_BF_TAB = "show_bf_tab";
    public static final String INSTALL_FB = "install_fb";
    /**
     * Despite the key text, this slot holds a boolean written by savaInvate_State, and
     * getInvate_State defaults to true.
     */
    public static final String INVATA_LISt = "invited_friend_list";
    public static final String FB_TEST_MODE = "fb_test_mode";
    /**
     * getHeaderLocation falls back to the fixed text "tw" when nothing was saved, so it never
     * returns null or empty for an unset key.
     */
    public static final String HEARDER_LOCATION = "headlocation";
    public static final String REFRESH_TOKEN = "refreshtoken";
    public static final String IGA_TNK = "iga_tnk";
    public static final String FIREBASE = "firebase";
    /**
     * This and the three size keys below hold longs; each getter returns 0 when unset.
     */
    public static final String RES_SIZE = "res_size";
    public static final String DOWN_RES_SIZE = "down_res_size";
    public static final String DOWN_SIZE = "down_size";
    public static final String SIZE = "size";
    /**
     * Same text as the literal that setResourceMD5 and getResourceMD5 use, so the constant and
     * those literals address one entry; changing only one of them would split it in two.
     */
    public static final String RESOURCE_MD5 = "resource_md5";

    /**
     * Holds an int; getOS returns 0 when unset.
     */
    public static final String OS = "os";

    public static final String AU_FBBIND = "au_fb_bind";

    public static final String HAS_SHOW = "has_show";

    public static final String IS_ACCESS ="is_access";//是否已经访问过ads
    public static final String IS_FIRST_RESULT ="is_first_result";//是否解析过
    public static final String PLATFORM = "platform";
    public static final String AD_ID = "ad_id";

    /**
     * BALL_X and BALL_Y are saved together by saveBallParam, and getBallParam treats -1 in either
     * as "no position saved".
     */
    public static final String BALL_X = "ball_x";
    public static final String BALL_Y = "ball_y";
    /**
     * The key text is just "menu"; savaMenuState and getMenuState store a boolean under it,
     * default false.
     */
    public static final String MENU_STATE = "menu";

    /**
     * Despite the name, a boolean is stored here, default false in getPayType.
     */
    public static final String PAY_TYPE = "pay_type";

    /**
     * hot game state
     */
    public static final String HOT_GAME_STATE_OPEN = "hot_game_state_open";

    /**
     * hot game url
     */
    public static final String HOT_GAME_URL = "hot_game_url";

    /**
     * Commits synchronously, so the value is on disk when the call returns; passing null for
     * platform removes the key, because SharedPreferences treats a null string as a removal.
     */
    public static void setSourcePlatfrom(Context context, String platform){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PLATFORM,platform).commit();
    }

    /**
     * Returns null when no platform was saved or it was cleared by storing null.
     */
    public static String getSourcePlatfrom(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PLATFORM,null);
    }

    /**
     * Same synchronous write as setSourcePlatfrom, under AD_ID; a null ad_id removes the entry.
     */
    public static void setSourceAdId(Context context, String ad_id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AD_ID,ad_id).commit();
    }

    /**
     * Returns null when no ad id is stored.
     */
    public static String getSourceAdId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AD_ID,null);
    }

    /**
     * Synchronous write of the channel; a null channel removes the key.
     */
    public static void setSourceChannel(Context context, String channel){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CHANNEL,channel).commit();
    }

    /**
     * Returns null when unset, matching the other source getters except getSourceCanUseTime.
     */
    public static String getSourceChannel(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CHANNEL,null);
    }

    /**
     * The value is kept as text, so any number the caller holds must be converted before it is
     * stored here.
     */
    public static void setSourceCanUseTime(Context context, String canUseTime){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CAN_USE_TIME,canUseTime).commit();
    }

    /**
     * Unlike the neighbouring source getters, this one returns an empty string rather than null
     * when unset.
     */
    public static String getSourceCanUseTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CAN_USE_TIME,"");
    }


    /**
     * Synchronous write of the area under AREA.
     */
    public static void setSourceArea(Context context, String area){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AREA,area).commit();
    }

    /**
     * Returns null when no area was saved.
     */
    public static String getSourceArea(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AREA,null);
    }

    /**
     * Stores the push switch with commit(); getPushState reads it back.
     */
    public static void setPushState(Context context, boolean state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(PUSH_STATE,state).commit();
    }

    /**
     * Defaults to false, so push counts as off until setPushState(true) has been written.
     */
    public static boolean getPushState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PUSH_STATE,false);
    }

    /**
     * 是否显示开关打开
     * @param context
     * @param state
     */
    public static void savaMenuState(Context context, boolean state) {
        // Written with commit(), so a following getMenuState call, even from another thread, sees
        // the new value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(MENU_STATE,state).commit();
    }

    /**
     * Returns false when savaMenuState has never run.
     */
    public static boolean getMenuState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(MENU_STATE,false);
    }

    /**
     * 设置球的位置
     * @param context 当前的上下文对象
     * @param mParams 当前球的位置的参数对象
     */
    public static void saveBallParam(Context context, WindowManager.LayoutParams mParams){
        // mParams must not be null; only its x and y are saved, and its other layout fields are
        // not stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // x and y are written by two separate commits, so there are two disk writes, and a stop
        // between them can leave a new x next to the previous y.
        sharedPreferences.edit().putInt(BALL_X, mParams.x).commit();
        sharedPreferences.edit().putInt(BALL_Y, mParams.y).commit();
    }

    /**
     * Builds a new LayoutParams that has the framework's default size, type and flags and copies
     * only the saved x and y into it, so callers must fill in the rest before adding a view.
     */
    public static WindowManager.LayoutParams getBallParam(Context context){
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        mParams.x = sharedPreferences.getInt(BALL_X, -1);
        mParams.y = sharedPreferences.getInt(BALL_Y, -1);

        // -1 is the "not saved" marker: if x was saved as 120 but y never was, y reads -1 and null
        // comes back; a position legitimately saved with either coordinate equal to -1 also reads
        // back as null.
        if(mParams.x == -1 || mParams.y == -1) {
            return null;
        }else {
            return mParams;
        }
    }

    /**
     * 设置用户的ID值
     * @param context
     * @param auUserId
     */
    public static void setAuUserId(Context context, String auUserId){
        // The id is logged through LogUtil.debugLog before it is stored with commit().
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("AU_USER_ID =" + auUserId);
        sharedPreferences.edit().putString(AU_USER_ID,auUserId).commit();
    }

    /**
     * Picks the id in priority order: a non-empty auUserId on the ZenriZaPwrdUserInfo instance,
     * else its non-empty uid, else the value stored by setAuUserId, else an empty string.
     */
    public static String getAuUserId(Context context){
        // A non-empty in-memory auUserId wins even when the stored value differs, so setAuUserId
        // alone does not change what this returns while that field is filled.
        if(ZenriZaPwrdUserInfo.getIntantce().auUserId != null && ZenriZaPwrdUserInfo.getIntantce().auUserId.length() > 0){
            return ZenriZaPwrdUserInfo.getIntantce().auUserId;
        }else if(ZenriZaPwrdUserInfo.getIntantce().uid != null && ZenriZaPwrdUserInfo.getIntantce().uid.length() > 0){
            return ZenriZaPwrdUserInfo.getIntantce().uid;
        }else{
            // Reached only when both in-memory fields are null or empty; the file is read twice,
            // once for the log line and once for the result, and an unset key gives an empty
            // string.
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
            LogUtil.debugLog("get AU_USER_ID =" + sharedPreferences.getString(AU_USER_ID,""));
            return sharedPreferences.getString(AU_USER_ID,"");
        }
    }

    /**
     * Logs the server id, then commits it; a null id removes the key.
     */
    public static void setServerId(Context context, String serverId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("serverID =" + serverId);
        sharedPreferences.edit().putString(SERVER_ID,serverId).commit();
    }

    /**
     * Returns null when no server id was saved.
     */
    public static String getServerId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SERVER_ID,null);
    }

    /**
     * Logs the role id, then commits it under ROLE_ID.
     */
    public static void setRoleId(Context context, String roleId){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("roleID =" + roleId);
        sharedPreferences.edit().putString(ROLE_ID,roleId).commit();
    }

    /**
     * Logs the location, then commits it under LOCATION, a separate key from the one
     * savaHeaderLocation uses.
     */
    public static void setLocation(Context context, String location){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("location = " + location);
        sharedPreferences.edit().putString(LOCATION,location).commit();
    }

    /**
     * Returns null when unset, while getHeaderLocation falls back to "tw".
     */
    public static String getLocation(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCATION,null);
    }

    /**
     * Returns null when setRoleId has never run or stored null.
     */
    public static String getRoleId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ROLE_ID,null);
    }

    /**
     * Stores a long with commit(); getResSize gives 0 when unset.
     */
    public static void setResSize(Context context, long size){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(RES_SIZE,size).commit();
    }

    /**
     * 0 covers both "never stored" and a real size of zero.
     */
    public static long getResSize(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(RES_SIZE,0);
    }

    /**
     * Same pattern under DOWN_RES_SIZE, a key separate from RES_SIZE and DOWN_SIZE.
     */
    public static void setDownResSize(Context context, long size){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(DOWN_RES_SIZE,size).commit();
    }

    /**
     * Returns 0 when nothing is stored under DOWN_RES_SIZE.
     */
    public static long getDownResSize(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(DOWN_RES_SIZE,0);
    }

    /**
     * Stores under DOWN_SIZE with commit().
     */
    public static void setDownSize(Context context, long size){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(DOWN_SIZE,size).commit();
    }

    /**
     * Returns 0 when nothing is stored under DOWN_SIZE.
     */
    public static long getDownSize(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(DOWN_SIZE,0);
    }

    /**
     * The apk size is kept under the generic key SIZE, whose text is "size".
     */
    public static void setApkSize(Context context, long size){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(SIZE,size).commit();
    }

    /**
     * Returns 0 when unset.
     */
    public static long getApkSize(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(SIZE,0);
    }

    /**
     * Stores an int; reading the same key with getLong elsewhere would throw ClassCastException.
     */
    public static void setOS(Context context, int os){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(OS,os).commit();
    }

    /**
     * Returns 0 when setOS has never run.
     */
    public static int getOS(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(OS,0);
    }

    /**
     * Commits a long under TIME, whose text is "time".
     */
    public static void setTime(Context context, long time){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(TIME,time).commit();
    }

    /**
     * Returns 0 when no time was saved.
     */
    public static long getTime(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(TIME,0);
    }

    /**
     * Uses the literal key "permiss", not a declared constant, and defaults to true, so the flag
     * reads as set until setPermiss(false) is stored.
     */
    public static boolean getPermiss(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("permiss",true);
    }


    /**
     * Must use the same literal "permiss" as getPermiss; changing one without the other splits the
     * flag across two keys.
     */
    public static void setPermiss(Context context, boolean permiss){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("permiss",permiss).commit();
    }

    /**
     * Boolean under PER_STATE, written with commit().
     */
    public static void setPerState(Context context, boolean state){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(PER_STATE,state).commit();
    }

    /**
     * Returns false when unset.
     */
    public static boolean getPerState(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(PER_STATE,false);
    }

    /**
     * Logs the text, then uses apply(): the write is queued and returns at once, while
     * getPerString sees the new value immediately from memory.
     */
    public static void setPerString(Context context, String data){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("data==" + data);
        sharedPreferences.edit().putString(STRING_PER_TXT,data).apply();
    }

    /**
     * Returns null when nothing was saved, not an empty string.
     */
    public static String getPerString(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return  sharedPreferences.getString(STRING_PER_TXT,null);
    }


    /**
     * Returns an empty string when no recover code has been stored.
     */
    public static String getRecoverCode(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(RECOVER_CODE,"");
    }

    /**
     * Commits the recover code under the mixed-case key "recoverCode".
     */
    public static void savaRecoverCode(Context context, String recoverCode){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(RECOVER_CODE,recoverCode).commit();
    }

    /**
     * Callers store false here after a first login so that later getFirstLogin calls return false.
     */
    public static void setFirstLogin(Context context, boolean firstLogin){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(FIRST_LOGIN,firstLogin).commit();
    }

    /**
     * Defaults to true on a new install.
     */
    public static boolean getFirstLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FIRST_LOGIN,true);
    }

    /**
     * Logs the whole activity text, then stores it with apply(), so a large string does not block
     * the calling thread on disk.
     */
    public static void saveActivityData(Context context, String activity_data){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("data==" + activity_data);
        sharedPreferences.edit().putString(ACTIVITY_DATA,activity_data).apply();
    }

    /**
     * Returns an empty string when no activity data is stored.
     */
    public static String getActivityData(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(ACTIVITY_DATA,"");
    }

    /**
     * Commits the ad text under AD.
     */
    public static void savaAD(Context context, String ad) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AD,ad).commit();
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getAD(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AD,"");
    }

    /**
     * Stored under AU_HEAD, separate from FB_HEAD and AVATAR, so the three avatar links never
     * overwrite each other.
     */
    public static void savaAuAvatar(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AU_HEAD,url).commit();
    }

    /**
     * Returns an empty string when no link was saved.
     */
    public static String getAuAvatar(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AU_HEAD,"");
    }

    /**
     * Stored under FB_HEAD.
     */
    public static void savaFbAvatar(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(FB_HEAD,url).commit();
    }

    /**
     * Returns an empty string when no link was saved.
     */
    public static String getFbAvatar(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FB_HEAD,"");
    }

    /**
     * Stored under AVATAR.
     */
    public static void savaAvatar(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(AVATAR,url).commit();
    }

    /**
     * Returns an empty string when no link was saved.
     */
    public static String getAvatar(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(AVATAR,"");
    }

    /**
     * The caller's key is used as is in the same file as the constants, so a key such as "time"
     * would overwrite setTime's value, and a key that already holds a string would make
     * getGiftTime throw ClassCastException.
     */
    public static void savaGiftTime(Context context, String key, long time) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(key,time).commit();
    }

    /**
     * Returns 0 when no time is stored under the given key.
     */
    public static long getGiftTime(Context context, String key){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key,0);
    }

    /**
     * Commits under HEARDER_LOCATION, whose key text is "headlocation".
     */
    public static void savaHeaderLocation(Context context, String location) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEARDER_LOCATION,location).commit();
    }

    /**
     * Returns "tw" when unset, so callers always get a non-empty value unless an empty string was
     * stored.
     */
    public static String getHeaderLocation(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEARDER_LOCATION,"tw");
    }

    /**
     * Commits a boolean under HAVE_FRIEND.
     */
    public static void savaHaveFriends(Context context, boolean haveFriends) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(HAVE_FRIEND,haveFriends).commit();
    }

    /**
     * Returns false when unset.
     */
    public static boolean getHaveFriends(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(HAVE_FRIEND,false);
    }

    /**
     * Stores a boolean under INVATA_LISt, whose key text reads like a list.
     */
    public static void savaInvate_State(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(INVATA_LISt,state).commit();
    }

    /**
     * Defaults to true until savaInvate_State(false) is written.
     */
    public static boolean getInvate_State(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(INVATA_LISt,true);
    }

    /**
     * Appends "i" to the caller's key, so key "42" is saved as "42i" and does not collide with
     * savaGiftTime("42", ...).
     */
    public static void savaInvitableTime(Context context, String key, long time) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(key+"i",time).commit();
    }

    /**
     * Must append the same "i" suffix as savaInvitableTime; returns 0 when nothing is stored.
     */
    public static long getInvitableTime(Context context, String key){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key+"i",0);
    }

    /**
     * Commits the flag under FIRST_FAST.
     */
    public static void setFirstFast(Context context, boolean first_fast) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(FIRST_FAST,first_fast).commit();
    }

    public static boolean getFirstFast(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(FIRST_FAST,true);
    }

    /**
     * Commits the referrer text; a null referrer removes the key.
     */
    public static void setReferrer(Context context, String referrer) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(REFERRER,referrer).commit();
    }

    /**
     * Returns an empty string when no referrer was stored.
     */
    public static String getReferrer(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(REFERRER,"");
    }

    /**
     * Writes under the literal "resource_md5", the same text as RESOURCE_MD5.
     */
    public static void setResourceMD5(Context context, String resoucrcode) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString("resource_md5",resoucrcode).commit();
    }

    /**
     * Returns an empty string when no checksum was stored.
     */
    public static String getResourceMD5(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString("resource_md5","");
    }

    /**
     * Returns false when setIsUpdateAndGet has never run.
     */
    public static boolean getIsUpdateAndGet(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(WBS_UPDATE_GET,false);
    }

    public static void setIsUpdateAndGet(Context context, boolean isUpdate){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("执行更新和拉取标志  =" + isUpdate);
        sharedPreferences.edit().putBoolean(WBS_UPDATE_GET,isUpdate).commit();
    }

    /**
     * Commits the token; a null token removes it.
     */
    public static void setFCMToken(Context context,String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(FCM_TOKEN,token).commit();
    }

    /**
     * Returns null, not an empty string, when no token was stored.
     */
    public static String getFCMToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(FCM_TOKEN,null);
    }

    /**
     * Commits the customer link under CUSTOMER_URL.
     */
    public static void setCustomerUrl(Context context, String customerUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(CUSTOMER_URL,customerUrl).commit();
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getCustomerUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CUSTOMER_URL,"");
    }

    /**
     * Reads SHOW_BF_TAB, default true, so the tab counts as shown until savaShowSendTab(false) is
     * written.
     */
    public static boolean getShowSendTab(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_BF_TAB,true);
    }

    public static void savaShowSendTab(Context context, boolean showSendTab){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_BF_TAB,showSendTab).commit();
    }

    /**
     * Reads SHOW_BF_FRIEND, default true.
     */
    public static boolean getShowBF(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_BF_FRIEND,true);
    }

    public static void savaShowBF(Context context, boolean show){
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_BF_FRIEND,show).commit();
    }

    /**
     * Logs the flag, then commits it under INSTALL_FB.
     */
    public static void setInstallFB(Context context, boolean install) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("是否安装fb=" + install);
        sharedPreferences.edit().putBoolean(INSTALL_FB,install).commit();
    }

    /**
     * Returns false when unset.
     */
    public static boolean getInstallFB(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(INSTALL_FB,false);
    }

    /**
     * Returns false until setIsAccess(true) has been written.
     */
    public static boolean getIsAccess(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_ACCESS,false);
    }

    public static void setIsAccess(Context context, boolean isAccess) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_ACCESS,isAccess).commit();
    }

    /**
     * Returns true until setIsFirstResult(false) has been written.
     */
    public static boolean getIsFirstResult(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_FIRST_RESULT,true);
    }

    public static void setIsFirstResult(Context context, boolean isFirst) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_FIRST_RESULT,isFirst).commit();
    }

    /**
     * 判断是否是以虎，是否需要重新登录
     * @param context
     * @return
     */
    public static boolean getLoginAgain(Context context) {
        // Reads LOGIN_AGAIN; setLoginAgain below writes it with commit().
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(LOGIN_AGAIN,false);
    }

    public static void setLoginAgain(Context context, boolean isLoginAgain) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(LOGIN_AGAIN,isLoginAgain).commit();
    }

    /**
     * The message is stored separately from the flag, so the flag can be cleared while an old
     * message stays; unset reads as an empty string.
     */
    public static String getLoginAgainMsg(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(LOGIN_AGAIN_MESSAGE,"");
    }

    public static void setLoginAgainMsg(Context context, String msg) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(LOGIN_AGAIN_MESSAGE,msg).commit();
    }

    /**
     * Returns an empty string when no user name was saved.
     */
    public static String getTigerUserName(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(TIGER_USER_NAME,"");
     }

     /**
      * Commits the name under TIGER_USER_NAME.
      */
     public static void savaTigerUserName(Context context, String username) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(TIGER_USER_NAME,username).commit();
     }

    /**
     * Returns the link saved by savaUpLoapPictrueUrl, or an empty string.
     */
    public static String getUpLoapPictrueUrl(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(UPLOAD_PICTRUE_URL,"");
    }

    public static void savaUpLoapPictrueUrl(Context context, String url) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(UPLOAD_PICTRUE_URL,url).commit();
    }

    /**
     * Returns the stored text unchanged, an empty string when unset.
     */
    public static String getIsShowLog(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ISSHOWLOG,"");
    }

    public static void saveIsShowLog(Context context, String data) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(ISSHOWLOG,data).commit();
    }

    /**
     * Returns false when setPayType has never run.
     */
    public static boolean getPayType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PAY_TYPE,false);
    }

    /**
     * Logs the value, then commits it.
     */
    public static void setPayType(Context context, boolean payType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("payType =" + payType);
        sharedPreferences.edit().putBoolean(PAY_TYPE,payType).commit();
    }

    /**
     * Reads the JSON text stored under ORDER_URL and parses it with Gson into ActivityConfigBean,
     * returning its pages list; with nothing stored it returns null, and a new Gson instance is
     * made on every call.
     */
    public static List<ActivityConfigBean.ActivityConfigItemBean> getOrderData(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(ORDER_URL, "");

        List<ActivityConfigBean.ActivityConfigItemBean> pages = null;
        // TextUtils.isEmpty is true for both null and "", so a missing key, read with default "",
        // skips parsing and the method returns null.
        if(!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            // Malformed text makes Gson throw JsonSyntaxException, which nothing here catches, so
            // it reaches the caller.
            ActivityConfigBean activityConfigBean = gson.fromJson(data, ActivityConfigBean.class);
            pages = activityConfigBean.getPages();
        }
        return pages;
    }

    /**
     * Stores the raw JSON with apply() and does not parse it; text that fails to parse is accepted
     * here and only fails later in getOrderData.
     */
    public static void saveOrderData(Context context, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ORDER_URL,data).apply();
    }

    /**
     * Same parsing as getOrderData but from the HOT_GAME_URL key: empty or absent text gives null,
     * otherwise the pages of the parsed ActivityConfigBean.
     */
    public static List<ActivityConfigBean.ActivityConfigItemBean> getHotGameUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(HOT_GAME_URL, "");
        List<ActivityConfigBean.ActivityConfigItemBean> pages = null;
        if(!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            ActivityConfigBean activityConfigBean = gson.fromJson(data, ActivityConfigBean.class);
            pages = activityConfigBean.getPages();
        }

        return pages;
    }

    /**
     * Reads PAY_URL, returning an empty string when unset.
     */
    public static String getThridUrl(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PAY_URL,"");
    }

    /**
     * Commits the link under PAY_URL.
     */
    public static void setThridUrl(Context context, String url){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PAY_URL,url).commit();
    }


    /**
     * Logs the code, then commits it under CURRENCY_CODE.
     */
    public static void setCurrencyCode(Context context, String currency){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("地区码 =" + currency);
        sharedPreferences.edit().putString(CURRENCY_CODE,currency).commit();
    }


    /**
     * Returns null when no currency code was saved.
     */
    public static String getCurrencyCode(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(CURRENCY_CODE,null);
    }


    /**
     * Stores the boolean under the generic key STATE.
     */
    public static void setUserGooglePlayGameState(Context context, boolean state){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(STATE,state).commit();
    }


    /**
     * Returns false when unset.
     */
    public static boolean getUserGooglePlayGameState(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(STATE,false);
    }


    /**
     * Commits the player id under PLAYERID.
     */
    public static void savePlayerId(Context context, String playerid){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PLAYERID,playerid).commit();
    }

    /**
     * Returns an empty string, not null, when no player id was saved.
     */
    public static String getPlayerId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PLAYERID,"");
    }

    /**
     * Defaults to true, so Firebase counts as enabled until setIsUseFirebase(false) is written.
     */
    public static boolean getIsUseFirebase(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FIREBASE,true);
    }

    /**
     * Commits the flag under FIREBASE.
     */
    public static void setIsUseFirebase(Context context, boolean arg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(FIREBASE,arg).commit();
    }

    /**
     * Defaults to false, the reverse of getIsUseFirebase.
     */
    public static boolean getIsUseIGATNK(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(IGA_TNK,false);
    }

    /**
     * Commits the flag under IGA_TNK.
     */
    public static void setIsUseIGATNK(Context context, boolean arg) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(IGA_TNK,arg).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getSource(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SOURCE,null);
    }

    /**
     * Commits the source text; a null source removes the key.
     */
    public static void setSource(Context context, String source) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(SOURCE,source).commit();
    }

    /**
     * Commits the button state under DELETE_BTN_STATE.
     */
    public static void setDeleteBtnState(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(DELETE_BTN_STATE, state).commit();
    }

    /**
     * Returns false when setDeleteBtnState has never run.
     */
    public static boolean getDeleteBtnState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(DELETE_BTN_STATE,false);
    }
}
