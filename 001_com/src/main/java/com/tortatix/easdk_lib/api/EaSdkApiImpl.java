/*
 * Implements the SDK interface by checking preconditions and handing each call to shared
 * singletons. SdkState holds the pay kind, login data, callbacks and role info; PaymentState
 * handles Google products; ShareManager and WeChatShareManager do sharing; task classes do the
 * remaining work. initEASdk must run first: it sets the base URL and log flags, fetches the
 * advertising ID off the main thread, then starts the config task back on the main thread. Init,
 * login, logout, pay, the two screens and role submission are filtered by ClickThrottle. Logout,
 * pay, the screens and role submission also need login data, else they show a toast and return
 * without calling back.
 */
package com.tortatix.easdk_lib.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.RoleInfoBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.manager.ShareManager;
import com.tortatix.easdk_base.request.ApiConfig;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.ClickThrottle;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.PayKind;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.UserInfoBean;
import com.tortatix.easdk_lib.manager.UpdateManager;
import com.tortatix.easdk_lib.manager.WeChatShareManager;
import com.tortatix.easdk_lib.task.GetDeviceStateTask;
import com.tortatix.easdk_lib.task.GetSdkConfigTask;
import com.tortatix.easdk_lib.task.SetInfoTask;
import com.tortatix.easdk_lib.ui.ActivitySetting;
import com.tortatix.easdk_lib.ui.FragmentCustomService;
import com.tortatix.easdk_lib.ui.FragmentPersonHome;
import com.tortatix.easdk_pay.google_play.PaymentState;

import java.io.IOException;
import java.util.HashMap;

public class EaSdkApiImpl implements EaSdkApi {

    @Override
    public boolean getLoginStatus() {
        // Tests for stored login data, which is a different check from SdkState.isLoggedIn used by
        // startCustomService.
        return SdkState.getInstance().hasLoginData();
    }

    @Override
    public void getPurchaseProducts(Context context, String playerId, IEASdkAPICallback.ISdkGetPurchaseProductCallback callback) {
        // Always goes to the Google payment state, whatever pay kind was given to initEASdk.
        PaymentState.getInstance().queryProducts(context, playerId, callback);
    }

    @Override
    public String getSdkVersion() {
        // Fixed string; it is not read from build data.
        return "5.1.3";
    }

    @Override
    public UserInfoBean getUserInfo() {
        // Returns null before login, so callers must check for null; after login it returns the
        // shared singleton.
        if (!SdkState.getInstance().hasLoginData()) {
            return null;
        }
        return UserInfoBean.getInstance();
    }

    @Override
    public void initEASdk(final Context context, final PayKind payKind, final IEASdkAPICallback.ISdkInitCallback callback) {
        // A repeated call inside the throttle window is dropped silently, and the init callback is
        // then never called.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        SdkState.getInstance().setPayKind(payKind);
        // Two separate flags are read from prefs, one set by the server and one by the client.
        Logger.setDebugMode(AppInfoPrefs.getServerShowLog(context));
        Logger.setLogEnabled(AppInfoPrefs.getClientShowLog(context));

        AppInfoPrefs.setAppsflyerId(context, AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        // Set here, before the config task started below issues its request.
        ApiConfig.baseUrl = ResourceUtils.getString(context, "base_url");
        // From Android 7 on, the update APK goes to the app's own files, which no other app can
        // replace; the FileProvider hands it to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below Android 7 the download directory keeps whatever default ResourceUtils already
            // holds.
            ResourceUtils.downloadDir = context.getFilesDir().getPath() + "/Download";
        }
        AppInfoPrefs.setChannel(context, SdkState.getInstance().getChannelName(context));
        // Google Play services forbids fetching the advertising ID on the main thread, so the
        // lookup runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // Saved only when the lookup succeeds; on any failure the stored ID is left as
                    // it was.
                    AppInfoPrefs.setAdvertisingId(context, info.getId());
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Each failure is only printed, and init carries on without the ID.
                    e.printStackTrace();

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // In finally, so the ad statistics callback and the config task run whether or
                    // not the ID was found.
                    if (AdStatistics.getInstance().getInitCallback() != null) {
                        AdStatistics.getInstance().getInitCallback().onInit();
                    }
                    // Posted to the main looper so the config task and billing setup start on the
                    // main thread, not on this worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The init callback goes only to this task; initEASdk itself never
                            // calls it.
                            new GetSdkConfigTask(context, callback).execute();
                            // Billing is set up only for the Google pay kind.
                            if (payKind == PayKind.Google) {
                                PaymentState.getInstance().init(context);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Every result goes to both managers, with no filtering by request code here.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // 分享
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // 升级
        UpdateManager.handleActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Context context) {
        // Stored as the decimal string of epoch milliseconds.
        AppInfoPrefs.setFinishTime(context, "" + System.currentTimeMillis());
        // Unlike sdkLogout, this clears login data without firing the logout callback.
        SdkState.getInstance().clearLoginData();
    }

    @Override
    public void onRequestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Only the update manager receives permission results.
        UpdateManager.handlePermissionResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void recordAppsflyerEvent(String eventName, HashMap<String, Object> params) {
        SdkState.getInstance().recordAppsflyerEvent(eventName, params);
    }

    @Override
    public void recordEvent(String eventName, HashMap<String, Object> params) {
        // The generic event name maps to SdkState's ad event recorder.
        SdkState.getInstance().recordAdEvent(eventName, params);
    }

    @Override
    public void recordFacebookEvent(String eventName, HashMap<String, Object> params) {
        SdkState.getInstance().recordFacebookEvent(eventName, params);
    }

    @Override
    public void recordFirebaseEvent(String eventName, HashMap<String, Object> params) {
        SdkState.getInstance().recordFirebaseEvent(eventName, params);
    }

    @Override
    public void sdkLogin(Context context, IEASdkAPICallback.ISdkLoginCallback loginCallback, IEASdkAPICallback.ISdkLogoutCallback logoutCallback) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Both callbacks are stored before the update check, so they stay registered even when the
        // update path stops the login.
        SdkState.getInstance().setLoginCallback(loginCallback);
        SdkState.getInstance().setLogoutCallback(logoutCallback);
        // When checkUpdate returns true, login stops here and the device state task is not
        // started.
        if (UpdateManager.checkUpdate(context)) {
            return;
        } else {
            // The task gets no callback; the login result can only reach the game through the
            // callbacks kept in SdkState.
            new GetDeviceStateTask(context).execute();
        }
    }

    @Override
    public void sdkLogout(Context context) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Without login data, only a toast is shown and the logout callback is not called.
        if (!SdkState.getInstance().hasLoginData()) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_logged_in"));
            return;
        }
        // Data is cleared first, then the stored logout callback, if any, is told of success.
        SdkState.getInstance().clearLoginData();
        if (SdkState.getInstance().getLogoutCallback() != null) {
            SdkState.getInstance().getLogoutCallback().onLogoutSuccess();
        }
    }

    @Override
    public void sdkPay(Context context, String productId, String product_name, double productPrice, String currency, String serverId, String gameUserId, String extraInfo, IEASdkAPICallback.ISdkPayCallback callback) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Paying needs login data; otherwise the pay callback is never called.
        if (!SdkState.getInstance().hasLoginData()) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_logged_in"));
            return;
        }
        // All arguments are passed unchanged to SdkState.
        SdkState.getInstance().pay2(context, productId, product_name, productPrice, currency, serverId, gameUserId, extraInfo, callback);
    }

    @Override
    public void shareFbImage(Context context, Bitmap bitmap, IEASdkAPICallback.ISdkFbShareCallback callback) {
        // Unlike the WeChat methods, the Facebook and Line calls make no install check here.
        ShareManager.getInstance().shareImageToFacebook(context, bitmap, callback);
    }

    @Override
    public void shareFbLink(Context context, String url, IEASdkAPICallback.ISdkFbShareCallback callback) {
        ShareManager.getInstance().shareLinkToFacebook(context, url, callback);
    }

    @Override
    public void shareLineImage(Context context, Bitmap bitmap) {
        ShareManager.getInstance().shareImageToLine(context, bitmap);
    }

    @Override
    public void shareLineMessage(Context context, String text) {
        ShareManager.getInstance().shareTextToLine(context, text);
    }

    @Override
    public void shareWeChatImage(Context context, Bitmap bitmap, int scene, final IEASdkAPICallback.ISdkWeChatShareCallback callback) {
        // Checks for the WeChat package and reports onNotInstallWeChat instead of attempting the
        // share.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            if (callback != null) {
                callback.onNotInstallWeChat();
            }
            return;
        }
        // The wrapper lets a null game callback pass safely, since the result is forwarded only
        // when a callback was given.
        WeChatShareManager.getInstance().wxShareImage(context, bitmap, scene, new WeChatShareManager.IWeChatShareCallback() {
            @Override
            public void onShareResult(int result) {
                if (callback != null) {
                    callback.onShareResult(result);
                }
            }
        });
    }

    @Override
    public void shareWeChatMessage(Context context, String text, int scene, final IEASdkAPICallback.ISdkWeChatShareCallback callback) {
        // Same install check and null-safe forwarding as shareWeChatImage.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            if (callback != null) {
                callback.onNotInstallWeChat();
            }
            return;
        }
        WeChatShareManager.getInstance().wxShareText(context, text, scene, new WeChatShareManager.IWeChatShareCallback() {
            @Override
            public void onShareResult(int result) {
                if (callback != null) {
                    callback.onShareResult(result);
                }
            }
        });
    }

    @Override
    public void startCustomService(Context context) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!SdkState.getInstance().hasLoginData()) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_logged_in"));
            return;
        }

        // Role info must have been stored first; without it the call only logs a debug line, with
        // no toast.
        if (SdkState.getInstance().getRoleInfo() == null) {
            Logger.debug("未提交角色信息");
            return;
        }

        // isLoggedIn chooses between the chat SDK and the in-app customer service fragment hosted
        // by ActivitySetting.
        if (SdkState.getInstance().isLoggedIn()) {
            RoleInfoBean roleInfo = SdkState.getInstance().getRoleInfo();
            PlayerBean player = SdkState.getInstance().getPlayer();
            // Repeats the null check because role info and player are read again from SdkState.
            if (roleInfo == null || player == null) {
                return;
            }
            String serverId = roleInfo.getGame_server_id();
            String userNick = player.getUsername();
            String cpId = player.getPlayer_id();
            // Online status is "1" when SdkState reports initialized, else "0".
            String onlineStatus = SdkState.getInstance().isInitialized() ? "1" : "0";
            ELvaChatServiceSdk.showElva(userNick, cpId, serverId, onlineStatus);
        } else {
            context.startActivity(ActivitySetting.createIntent(context, FragmentCustomService.class));
        }
    }

    @Override
    public void startPersonHome(Context context) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!SdkState.getInstance().hasLoginData()) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_logged_in"));
            return;
        }
        // Opens the personal home fragment inside ActivitySetting.
        context.startActivity(ActivitySetting.createIntent(context, FragmentPersonHome.class));
    }

    @Override
    public void submitGameInfo(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (!SdkState.getInstance().hasLoginData()) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_logged_in"));
            return;
        }
        // Role data is handed to SetInfoTask as strings, exactly as the game supplied them.
        new SetInfoTask(context, serverId, serverName, roleId, roleName, roleLevel, vipLevel).execute();
    }
}
