/*
 * Declares the calls a game makes into the SDK: setup, login and logout, payment and product
 * queries, analytics events, Facebook, Line and WeChat sharing, the customer service and personal
 * screens, and role data submission. The host activity must pass its activity result, permission
 * result and destroy callbacks through the three lifecycle methods. In EaSdkApiImpl, initEASdk is
 * the setup step. Logout, pay, both screens and submitGameInfo refuse to run until login data
 * exists.
 */
package com.tortatix.easdk_lib.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_lib.PayKind;
import com.tortatix.easdk_lib.UserInfoBean;

import java.util.HashMap;

public interface EaSdkApi {

    /**
     * True once login data is held; in EaSdkApiImpl, sdkLogout and onDestroy clear that data.
     */
    boolean getLoginStatus();
    void getPurchaseProducts(Context context, String playerId, IEASdkAPICallback.ISdkGetPurchaseProductCallback callback);
    String getSdkVersion();

    /**
     * 获取用户信息
     * @return
     */
    UserInfoBean getUserInfo();

    /**
     * 初始化
     * @param context
     * @param payKind
     * @param callback
     */
    void initEASdk(Context context, PayKind payKind, IEASdkAPICallback.ISdkInitCallback callback);
    /**
     * The implementation hands every result to both the share manager and the update manager, so
     * the host must forward all of them.
     */
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void onDestroy(Context context);
    void onRequestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void recordAppsflyerEvent(String eventName, HashMap<String, Object> data);
    void recordEvent(String eventName, HashMap<String, Object> params);
    void recordFacebookEvent(String eventName, HashMap<String, Object> data);
    void recordFirebaseEvent(String eventName, HashMap<String, Object> data);

    /**
     * Both callbacks are kept for later; the logout callback is the one sdkLogout fires after it
     * clears the login data.
     */
    void sdkLogin(Context context, IEASdkAPICallback.ISdkLoginCallback loginCallback, IEASdkAPICallback.ISdkLogoutCallback logoutCallback);
    void sdkLogout(Context context);
    void sdkPay(Context context, String productId, String product_name, double productPrice, String currency, String serverId, String gameUserId, String extraInfo, IEASdkAPICallback.ISdkPayCallback callback);

    void shareFbImage(Context context, Bitmap bitmap, IEASdkAPICallback.ISdkFbShareCallback callback);
    void shareFbLink(Context context, String url, IEASdkAPICallback.ISdkFbShareCallback callback);
    void shareLineImage(Context context, Bitmap bitmap);
    void shareLineMessage(Context context, String text);
    /**
     * scene is passed unchanged to the WeChat share manager.
     */
    void shareWeChatImage(Context context, Bitmap bitmap, int scene, IEASdkAPICallback.ISdkWeChatShareCallback callback);
    void shareWeChatMessage(Context context, String text, int scene, IEASdkAPICallback.ISdkWeChatShareCallback callback);


    void startCustomService(Context context);
    void startPersonHome(Context context);
    void submitGameInfo(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel);
}
