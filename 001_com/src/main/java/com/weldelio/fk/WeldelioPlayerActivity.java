/*
 * Connects a Unity game, running as this Android activity, to the OneSDK account and payment API
 * and to EASdkPlatform's store, profile, event and share features. Unity calls the static methods,
 * and results travel back through UnitySendMessage to two named listener objects, with multi-part
 * payloads joined by "|". Startup runs in order: onCreate initializes OneSDK and stores the
 * activity in a static field, SinglePermission either asks for storage access or goes straight to
 * InitSDK, and InitSDK registers the callbacks that later report the outcomes of LoginSDK and
 * LogoutSDK. EnterServerUserinfo records the role id that paySDK puts on each order. LoadStore and
 * startRetrieveRequest walk a shared static product list on a worker thread, one product query at
 * a time.
 */
package com.weldelio.fk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.SkuDetailsBean;
import com.tortatix.easdk_base.manager.PermissionManager;
import com.tortatix.easdk_lib.EASdkPlatform;
import com.tortatix.easdk_lib.UserInfoBean;
import com.garlarex.xigncodeactivity.GarlaRexUnityPlayerActivity;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All state is static and hangs off the one activity stored in onCreate, so every static method
 * that shows a dialog, posts to the UI thread or passes an activity to an SDK needs onCreate to
 * have run first.
 */
public class WeldelioPlayerActivity extends GarlaRexUnityPlayerActivity  {

    /**
     * The tag comes from UnityPlayerActivity, not this class. Weldelio_Debug_Log uses its own literal
     * tag instead.
     */
    private static final String TAG = UnityPlayerActivity.class.getSimpleName();

    /**
     * Application id and key passed to onesdkInit in InitSDK.
     */
    private static final int COMMON_APPID = 1001;
    private static final String COMMON_APPKEY = "YOUR_ONESDK_APP_KEY";

    /**
     * Names of the Unity GameObjects that receive messages: the IwplayManager object gets init,
     * login, logout and payment events, and the StoreManager object gets product data and the
     * end-of-list signal.
     */
    public static final String ONESDK_IWPLAYMANAGER_LISTNER_NAME = "OneSDK_IwplayManager";
    public static final String ONESDK_STOREMANAGER_LISTNER_NAME = "OneSDK_StoreManager";
    /**
     * Field separator in every multi-part message sent to Unity, for example between uid and token
     * on login and between product fields in the store data.
     */
    public static final String UNITY_SPLITTER = "|";

    /**
     * Request code given to PermissionManager.initPermissions for the storage permission request.
     */
    public static final int RC_READ_EXTERNAL = 1001;
    private Context mContext;
    /**
     * Stored in onCreate; it is null until then.
     */
    private static UnityPlayerActivity sm_fiveActivity;

    /**
     * Id of the product being queried; the UI-thread runnable reads it when it issues the query,
     * so it must be set before the query is posted.
     */
    static String sm_ProductID = "";
    /**
     * Product ids queued by LoadStore and queried in list order; LoadStore appends to the list and
     * never clears it.
     */
    static ArrayList<String> sm_Products = new ArrayList<String>();
    /**
     * Position in sm_Products of the current product; LoadStore resets it to 0 and the polling
     * thread increments it.
     */
    static int sm_ProductIndex = 0;
    /**
     * True while the query for sm_ProductID has not been posted yet; the polling thread clears it
     * when posting, so each product is requested once.
     */
    static boolean sm_IsGetPurchase = false;
    /**
     * True while the current product's query is outstanding; both SDK callbacks clear it so the
     * polling thread can advance.
     */
    static boolean sm_IsCanQuery = false;
    /**
     * Created only by SinglePermission on API 23 and above; the permission and activity-result
     * overrides forward to it only when it is non-null.
     */
    private static PermissionManager sm_PermissionManager;
    /**
     * Three messages PermissionManager shows during the storage request; set together with params
     * in SinglePermission.
     */
    private static String [] tips;
    /**
     * Maps each requested permission to its description; LinkedHashMap keeps insertion order.
     */
    private static LinkedHashMap<String, String> params;
    private static final boolean sm_ThirdPary = false;
    // The role that last entered a server; paySDK sends it as the order's role id.
    private static String sm_RoleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initOneSDKAPI has to run before any getOneSDKAPI call, including those in the lifecycle
        // overrides below.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(this);
        mContext = this;
        sm_fiveActivity = this;
        // Weldelio_Debug_Log checks onesdkIsDebug, so whether its messages appear depends on this
        // setting.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(false);
    }

    /**
     * Called from Unity before InitSDK. On API level 23 and above, where runtime permissions
     * exist, it builds the tips and permission map and starts the storage request, which ends in
     * InitSDK or ExitGame; below 23 it initializes the SDK directly.
     */
    public static void SinglePermission(){
        Weldelio_Debug_Log("SinglePermission");
        if(Build.VERSION.SDK_INT >= 23){
            tips = new String[]{
                    "允可權請求：\n\n為了更好的遊戲體驗，請您開啟以下允可權：\n存取資料：遊戲需要將遊戲資料存放在您的檔案庫中，方便讓您順利進行遊戲。\n遊戲開啟至下載完成期間，請避免切換網路。",
                    "請您至設定頁面管理應用程式權限，開啟王國5：繼承者存取資料權限後，方能進入遊戲。",
                    "請您至設定頁面管理應用程式權限，開啟王國5:繼承者存取資料權限後，方能進入遊戲。"
            };

            params = new LinkedHashMap<>();
            params.put(Manifest.permission.READ_EXTERNAL_STORAGE,"read memory card");

            // Binding PermissionManager to the stored activity needs onCreate to have run.
            sm_PermissionManager = new PermissionManager(sm_fiveActivity);
            goSetting();
        }
        else{
            InitSDK();
        }
    }

    /**
     * Starts the storage permission request through the overload with the extra true flag, marked
     * in the inline note as required. The callback runs InitSDK if anything was granted and
     * ExitGame otherwise, so declining ends the process instead of continuing without the SDK.
     */
    private static void goSetting(){
        if(sm_PermissionManager != null){
            sm_PermissionManager.initPermissions(RC_READ_EXTERNAL,
                    true, tips, params, //權限請求為必須要的
                    new PermissionManager.PermissionCallbacks() {
                        @Override
                        public void onPermissionResult(int requestCode, List<String> granted,
                                                       List<String> denied, List<String> neverAsk) {
                            Weldelio_Debug_Log("onPermissionResult - goSetting");
                            // Only one permission is requested, so a non-empty granted list means
                            // read access was allowed; a null or empty list goes to ExitGame.
                            if(granted != null && granted.size() > 0){
                                InitSDK();
                                Weldelio_Debug_Log("onPermissionResult - InitSDK");
                            }
                            else{
                                ExitGame();
                                Weldelio_Debug_Log("onPermissionResult - ExitGame");
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as goSetting, but through the initPermissions overload that takes no boolean flag.
     */
    private static void notGoSetting(){
        if(sm_PermissionManager != null){
            sm_PermissionManager.initPermissions(RC_READ_EXTERNAL, tips, params,
                    new PermissionManager.PermissionCallbacks() {
                        @Override
                        public void onPermissionResult(int requestCode, List<String> granted,
                                                       List<String> denied, List<String> neverAsk) {
                            Weldelio_Debug_Log("onPermissionResult - notGoSetting");
                            if(granted != null && granted.size() > 0){
                                InitSDK();
                                Weldelio_Debug_Log("onPermissionResult - InitSDK");
                            }
                            else{
                                Weldelio_Debug_Log("onPermissionResult - ExitGame");
                                ExitGame();
                            }
                        }
                    });
        }
    }

    /**
     * The system result goes first to OneSDK, then to PermissionManager, whose handler is what
     * fires the callback set in goSetting; without this forwarding, InitSDK would never be reached
     * on API 23 and above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRequestPermissionsResult(requestCode, permissions, grantResults, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });


        if(sm_PermissionManager != null){
            sm_PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // OneSDK is told about each lifecycle change; the completion callbacks here and in onStop
        // and onDestroy do nothing.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to OneSDK, and then to PermissionManager once the permission
        // flow has created it.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        if (sm_PermissionManager != null) {
            sm_PermissionManager.onSettingActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * One call initializes OneSDK with the app id and key and registers the init, login and logout
     * callbacks together. LoginSDK and LogoutSDK only start the SDK actions, and their results
     * arrive here. Successes are forwarded to the IwplayManager listener, while every failure or
     * cancellation shows a dialog whose OK button finishes the activity.
     */
    public static void InitSDK(){
        Weldelio_Debug_Log("InitSDK");
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(COMMON_APPID, COMMON_APPKEY, new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onInitSucceed", "");
            }

            @Override
            public void onInitFailed(String s) {
                // The init failure is not retried here; pressing OK closes the activity.
                AlertDialog.Builder dialog = new AlertDialog.Builder(sm_fiveActivity);
                dialog.setTitle("OneSDK");
                dialog.setMessage("網路不穩，請您重新開啟遊戲，在遊戲開啟至下載完成期間，請避免切換網路。");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sm_fiveActivity.finish();
                    }
                });
                dialog.show();
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String uid, String token) {
                Weldelio_Debug_Log("onLoginSucceed");
                // Example: uid 42 and token abc reach Unity as "42|abc", which the Unity side
                // splits on UNITY_SPLITTER.
                UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onLoginSucceed", uid + UNITY_SPLITTER + token);
            }

            @Override
            public void onLoginFailed(String s) {
                Weldelio_Debug_Log("onLoginFailed");
                AlertDialog.Builder dialog = new AlertDialog.Builder(sm_fiveActivity);
                dialog.setTitle("OneSDK");
                dialog.setMessage("Login Fail : " + s);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sm_fiveActivity.finish();
                    }
                });
                dialog.show();
            }

            @Override
            public void onLoginCancelled() {
                Weldelio_Debug_Log("onLoginCancelled");
                // A cancelled login is handled like a failure: the dialog's OK button closes the
                // activity instead of offering another attempt.
                AlertDialog.Builder dialog = new AlertDialog.Builder(sm_fiveActivity);
                dialog.setTitle("OneSDK");
                dialog.setMessage("Login Cancel");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sm_fiveActivity.finish();
                    }
                });
                dialog.show();
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                Weldelio_Debug_Log("onLogoutSucceed");
                UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onLogoutSucceed", "");
            }

            @Override
            public void onLogoutFailed(String s) {
                Weldelio_Debug_Log("onLogoutFailed");
                AlertDialog.Builder dialog = new AlertDialog.Builder(sm_fiveActivity);
                dialog.setTitle("OneSDK");
                dialog.setMessage("Logout Fail : " + s);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sm_fiveActivity.finish();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * Opens the OneSDK login; success or failure comes back through the ILoginCallback registered
     * in InitSDK.
     */
    public static void LoginSDK(){
        Weldelio_Debug_Log("LoginSDK");
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    /**
     * Result arrives through the ILogoutCallback registered in InitSDK; success sends
     * onLogoutSucceed to Unity.
     */
    public static void LogoutSDK(){
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    /**
     * Reports a new role to OneSDK, but only while a user is logged in; otherwise it just logs.
     * Unlike EnterServerUserinfo, it leaves sm_RoleId unchanged.
     */
    public static void CreateRoleUserinfo(String roldId,String roleName,int serverId,String serverName,String lv,String vip){
        Weldelio_Debug_Log("CreateRoleUserinfo");
        if(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()){
            // Declared final so the completion callback can log it.
            final OneSDKUserInfo userInfo = new OneSDKUserInfo();
            userInfo.setRoleId(roldId);
            userInfo.setRoleName(roleName);
            userInfo.setZoneId(serverId);
            userInfo.setZoneName(serverName);
            userInfo.setLv(lv);
            userInfo.setVip(vip);
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitCreateRoleUserinfo(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                @Override
                public void onComplete() {
                    Weldelio_Debug_Log("CreateRoleUserinfo : " + userInfo.toString());
                }
            });
        }
        else {
            Weldelio_Debug_Log("CreateRoleUserinfo Failed.");
        }

    }

    /**
     * Reports entering a server and records the role id for later orders; when no user is logged
     * in, nothing is sent and sm_RoleId keeps its previous value, which starts as the empty
     * string.
     */
    public static void EnterServerUserinfo(String roldId,String roleName,int serverId,String serverName,String lv,String vip){
        if(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()){
            sm_RoleId = roldId;
            final OneSDKUserInfo userInfo = new OneSDKUserInfo();
            userInfo.setRoleId(roldId);
            userInfo.setRoleName(roleName);
            userInfo.setZoneId(serverId);
            userInfo.setZoneName(serverName);
            userInfo.setLv(lv);
            userInfo.setVip(vip);
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitEnterServerUserinfo(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                @Override
                public void onComplete() {
                    Weldelio_Debug_Log("EnterServerUserinfo : " + userInfo.toString());
                }
            });
        }
        else {
            Weldelio_Debug_Log("EnterServerUserinfo Failed.");
        }
    }

    public static boolean onesdkIsHasLogin(){
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    /**
     * Reads the account from EASdkPlatform, not OneSDK; returns the empty string when no user info
     * is available.
     */
    public static String GetAccount(){
        UserInfoBean user = EASdkPlatform.getInstance().getUserInfo();
        if(user != null){
            return user.getLoginID(sm_fiveActivity);
        }
        return "";
    }

    /**
     * Records one event named event_all whose map holds the given name with the value 1; for
     * example, Event("tutorial") sends {tutorial=1}.
     */
    public static void Event(String eventName) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put(eventName, 1);
        EASdkPlatform.getInstance().recordEvent("event_all", eventMap);
    }

    public static int GetChannelId(){
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();
    }

    /**
     * Also reads from EASdkPlatform; returns "none" when no user info is available.
     */
    public static String GetLoginType(){
        UserInfoBean user = EASdkPlatform.getInstance().getUserInfo();
        if(user != null){
            return user.getLoginType(sm_fiveActivity);
        }
        return "none";
    }

    ///--------------------------------------商店---------------------------------------------------
    public static void LoadStore(String strProducts){
        sm_ProductIndex = 0;
        Weldelio_Debug_Log("LoadStore : " + strProducts);
        String[] spProducts = strProducts.split(",");
        for(String strProduct : spProducts){
            sm_Products.add(strProduct);
        }
        Weldelio_Debug_Log("LoadStore Product Count : " + Integer.toString(sm_Products.size()));
        startRetrieveRequest();
    }

    /**
     * Primes the shared flags for the first product, then polls on a new thread. sm_Products must
     * hold an element at sm_ProductIndex, or get throws IndexOutOfBoundsException on the caller's
     * thread before the thread starts.
     */
    public static void startRetrieveRequest(){
        sm_ProductID = sm_Products.get(sm_ProductIndex);
        sm_IsCanQuery = true;
        sm_IsGetPurchase = true;

        //一次只取得一個產品的資料。
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polling loop on a worker thread. Only one product is queried at a time.
                // sm_IsGetPurchase gates issuing a request, and sm_IsCanQuery is cleared by the
                // query's callback (success or failure) to move on to the next product.
                while(sm_Products.size() > 0 && sm_ProductIndex < sm_Products.size()){
                    try {
                        // Every pass waits 50 ms; together with the extra sleep below, at least
                        // about 100 ms pass between a callback clearing sm_IsCanQuery and the next
                        // product's request.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(!sm_IsCanQuery){
                        try {
                            Thread.sleep(50);
                            // Advancing happens only after the previous query's callback has
                            // cleared sm_IsCanQuery. After the last product the loop ends and
                            // OnPurchaseProductsFinish is sent below.
                            sm_ProductIndex++;
                            if(sm_ProductIndex >= sm_Products.size()){
                                break;
                            }
                            sm_ProductID = sm_Products.get(sm_ProductIndex);
                            Weldelio_Debug_Log("getPurchaseProducts : " + sm_ProductID);
                            sm_IsCanQuery = true;
                            sm_IsGetPurchase = true;
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Both flags true means the current product has not been requested yet.
                    // Clearing sm_IsGetPurchase before posting stops later passes from posting the
                    // same query again while its callback is still pending.
                    if(sm_IsCanQuery && sm_IsGetPurchase) {
                        sm_IsGetPurchase = false;
                        Weldelio_Debug_Log("getPurchaseProducts : " + sm_ProductID);
                        // The query is posted to the UI thread with the activity, and the polling
                        // thread does not wait for it; it only watches sm_IsCanQuery.
                        sm_fiveActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                EASdkPlatform.getInstance().getPurchaseProducts(sm_fiveActivity,sm_ProductID,
                                        new IEASdkAPICallback.ISdkGetPurchaseProductCallback() {
                                            public void onGetSuccess(List<SkuDetailsBean> list) {
                                                Weldelio_Debug_Log("GetProductDetail - onSuccess");
                                                if(list != null){
                                                    Weldelio_Debug_Log("GetProductDetail Count : " +
                                                            Integer.toString(list.size()));

                                                    // Each product adds six fields,
                                                    // sku|price|title|description|micros|currency, and
                                                    // products are joined with the same separator. Two
                                                    // products therefore yield twelve fields, which
                                                    // Unity has to read in groups of six.
                                                    boolean isFirst = true;
                                                    StringBuilder sbProducts = new StringBuilder();
                                                    for (SkuDetailsBean product : list){
                                                        if(!isFirst){
                                                            sbProducts.append(UNITY_SPLITTER);
                                                        }
                                                        Weldelio_Debug_Log("Product loaded:: " + product.getmSku());
                                                        sbProducts.append(product.getmSku());
                                                        sbProducts.append(UNITY_SPLITTER);
                                                        sbProducts.append(product.getPrice());
                                                        sbProducts.append(UNITY_SPLITTER);
                                                        sbProducts.append(product.getTitle());
                                                        sbProducts.append(UNITY_SPLITTER);
                                                        sbProducts.append(product.getDescription());
                                                        sbProducts.append(UNITY_SPLITTER);
                                                        sbProducts.append(product.getPriceAmountMicros());
                                                        sbProducts.append(UNITY_SPLITTER);
                                                        sbProducts.append(product.getPriceCurrencyCode());
                                                        isFirst = false;
                                                    }
                                                    UnityPlayer.
                                                            UnitySendMessage(ONESDK_STOREMANAGER_LISTNER_NAME,
                                                                    "OnPurchaseProducts",sbProducts.toString());
                                                }
                                                else {
                                                    Weldelio_Debug_Log("skus is null.");
                                                }
                                                // Clearing this lets the polling thread advance to
                                                // the next product, also when the list is null.
                                                sm_IsCanQuery = false;
                                            }

                                            // Failure also clears the flag, so a failed product is
                                            // skipped, not retried.
                                            public void onGetFailed() {
                                                Weldelio_Debug_Log("GetProductDetail - onFail");
                                                sm_IsCanQuery = false;
                                            }
                                        });
                            }
                        });
                    }
                }
                // Reached after the last product has been queried.
                UnityPlayer.UnitySendMessage(ONESDK_STOREMANAGER_LISTNER_NAME, "OnPurchaseProductsFinish", "");
            }
        });
        // start returns immediately, so LoadStore returns before any product is queried.
        thread.start();
    }

    //參數值設定
    private static void setParamValues(OneSDKOrderParams params,String orderNum, int price, int curCount, String productID, int zoneId
            , String productName, String productDesc, String extInfo){
        params.setOrderNum(orderNum);
        // The role id comes from the last EnterServerUserinfo, not from a parameter; it is the
        // empty string if no server was entered.
        params.setRoleId(sm_RoleId);
        params.setPrice(price);
        params.setProductId(productID);
        params.setServerId(zoneId);
        params.setProductName(productName);
        params.setProductDesc(productDesc);
        params.setExt(extInfo);
    }

    /**
     * Builds an order and hands it to OneSDK only when a user is logged in; otherwise it just
     * logs, and Unity gets no payment message at all.
     */
    public static void paySDK(int price, int curCount, String productID,
                              int zoneId, String productName, String productDesc, String extInfo){
        if(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()) {
            OneSDKOrderParams params = new OneSDKOrderParams();
            // The order number joins channel id, user id and current epoch milliseconds with no
            // separators; for example, channel 3, user u9 and 1234567 ms give "3u91234567".
            String orderNum = String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId())
                    + OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId()
                    + String.valueOf(System.currentTimeMillis());
            setParamValues(params,orderNum,price,curCount,productID,zoneId,productName,productDesc,extInfo);
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkPay(params, new IOneSDKAPICallback.IPayCallback() {
                @Override
                public void onPaySucceed(String s) {
                    UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onPaySuccess", s);
                }

                @Override
                public void onPayFailed(String s, String s1) {
                    // Failed, cancelled and unknown outcomes all go to Unity's onPayFailed; the
                    // leading text (pay failed, pay cancelled or pay unknown) tells them apart.
                    UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onPayFailed", "pay failed\n\norderId : " + s + "\n\n" + s1);
                }

                @Override
                public void onPayCancelled(String s) {
                    UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onPayFailed", "pay cancelled\n\norderId : " + s);
                }

                @Override
                public void onPayUnkown(String s, String s1) {
                    UnityPlayer.UnitySendMessage(ONESDK_IWPLAYMANAGER_LISTNER_NAME, "onPayFailed", "pay unknown\n\norderId : " + s + "\n\n" + s1);
                }
            });
        }
        else {
            Weldelio_Debug_Log("paySDK - No Logined");
        }
    }

    public static void ShowUserIfo(){
        // Opens EASdkPlatform's personal page with the stored activity.
        EASdkPlatform.getInstance().startPersonHome(sm_fiveActivity);
    }

    /**
     * Shares a fixed store link through EASdkPlatform; every outcome is only logged, and Unity is
     * not notified.
     */
    public static void FbShareLink(){
        String url = "https://play.google.com/store/apps/details?id=tw.com.iwplay.fk";
        EASdkPlatform.getInstance().shareFbLink(sm_fiveActivity,url,new IEASdkAPICallback.ISdkFbShareCallback() {
            @Override
            public void onShareError() {
                Weldelio_Debug_Log("onShareError");
            }

            @Override
            public void onShareCancel() {
                Weldelio_Debug_Log("onShareCancel");
            }

            @Override
            public void onShareSuccess() {
                Weldelio_Debug_Log("onShareSuccess");
            }
        });
    }

    public static void ExitGame() {
        // System.exit(0) runs only inside the release callback, so the process ends only after
        // OneSDK reports that release is complete.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                System.exit(0);
            }
        });
    }

    /**
     * Returns the hardware address of the first interface whose name matches interfaceName,
     * ignoring case, formatted as colon-separated hex. It returns the empty string if no interface
     * matches, if that interface reports no address, or if any exception is thrown.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // With a null name, no interface is skipped, so the first one listed is used.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)){
                        continue;
                    }
                }
                byte[] mac = intf.getHardwareAddress();
                // A missing address returns at once; later interfaces are not tried.
                if (mac==null){
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++) {
                    // %02X prints each byte as two uppercase hex digits, giving negatives their
                    // unsigned value; bytes 0x0A and 0xFF give "0A:FF:", and the trailing colon is
                    // removed below.
                    buf.append(String.format("%02X:", mac[idx]));
                }
                if (buf.length()>0) {
                    buf.deleteCharAt(buf.length()-1);
                }
                return buf.toString();
            }
        } catch (Exception ex) { } // exceptions are ignored
        return "";
    }

    public static String getMyMACAddress(){
        // Looks up the interface named wlan0.
        return getMACAddress("wlan0");
    }

    /**
     * Logs at debug level with a fixed tag, and only when onesdkIsDebug returns true.
     */
    public static void Weldelio_Debug_Log(String text){
        boolean isDebug = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug();
        if(isDebug){
            Log.d("WeldelioPlayerActivity",text);
        }
    }
}
