/*
 * Holds the SDK's shared runtime state in one instance: flags for init and login, the login and
 * logout callbacks, the login, player, role and version beans, and the chosen pay kind. Other code
 * writes these through the setters and reads them through the getters, and nothing here is
 * synchronized. pay2 starts a purchase along the stored pay kind and takes the player id from the
 * stored player, so a player must be set first. The four event methods forward to the ad platform
 * only once AdStatistics has one, and clearLoginData empties the beans that hasLoginData checks.
 */
package com.tortatix.easdk_lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.LoginViewBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.RoleInfoBean;
import com.tortatix.easdk_base.bean.VersionDataBean;
import com.tortatix.easdk_base.request.ApiConfig;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_pay.alipay.AliPayLauncher;
import com.tortatix.easdk_pay.google_play.PaymentState;
import com.tortatix.easdk_pay.paypal.PayPalManager;
import com.tortatix.easdk_pay.tw_official_pay.ActivityPayWeb;
import com.tortatix.easdk_pay.wechat.WechatPayManager;

import java.util.HashMap;

/**
 * EA Sdk运行参数中心
 * 包括初始化响应的一些参数，当前登录用户的信息等等
 */
public class SdkState {

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final SdkState INSTANCE = new SdkState();

    private boolean initialized;
    /**
     * Set only through setLoggedIn; clearLoginData leaves it as it is.
     */
    private boolean loggedIn;
    private IEASdkAPICallback.ISdkLoginCallback loginCallback;
    private IEASdkAPICallback.ISdkLogoutCallback logoutCallback;
    private CommonLoginBean commonLoginBean;
    private RoleInfoBean roleInfo;
    /**
     * Null until setPayKind is called, and pay2 refuses to run while it is null.
     */
    private PayKind payKind;
    private PlayerBean player;
    private LoginViewBean loginViewBean;
    private VersionDataBean versionData;

    private SdkState() {
    }

    public static SdkState getInstance() {
        return INSTANCE;
    }

    /**
     * With the Google pay kind the name is fixed and chosen by whether ApiConfig.baseUrl equals
     * one set address: a match gives TW-GP, anything else INTL-GP. Every other case, a null pay
     * kind included, takes the channel from AppUtils, so before setPayKind the result always comes
     * from AppUtils.
     */
    public String getChannelName(Context context) {
        String mChannelName;
        if (getPayKind() == PayKind.Google) {
            if (ApiConfig.baseUrl.equals("https://tw-api.example")) {
                mChannelName = "TW-GP";
            } else {
                mChannelName = "INTL-GP";
            }
        }else {
            mChannelName = AppUtils.getChannel(context);
        }

        return mChannelName;
    }

    public void pay2(final Context currentActivity, final String productId, final String productName, final double money, final String orderNum, final String serverId, final String roleId, final String goodsType, final IEASdkAPICallback.ISdkPayCallback callback) {
        // With no pay kind the user only sees a toast and the callback is never called, so the
        // caller gets no result at all.
        if (payKind == null) {
            ToastManager.getInstance(currentActivity).showToast("支付方式选择错误");
            return;
        }

        switch (payKind) {
            case Google:
                // The player id comes from the stored player, which must be non-null; product name
                // and goods type are not passed on this route.
                PaymentState.getInstance().startPurchase(currentActivity, SdkState.getInstance().getPlayer().getPlayer_id(), productId, money, orderNum, serverId, roleId, callback);
                return;
            case Third_TW:
                //传递PlayerId，ProductId等参数到网页
                ActivityPayWeb.setPayCallback(callback);
                Intent intent = new Intent(currentActivity, ActivityPayWeb.class);
                intent.putExtra("playerId", SdkState.getInstance().getPlayer().getPlayer_id());
                intent.putExtra("productId", productId);
                intent.putExtra("orderNum", orderNum);
                intent.putExtra("serverId", serverId);
                intent.putExtra("roleId", roleId);
                intent.putExtra("goodsType", goodsType);
                currentActivity.startActivity(intent);
                return;
            case Third_INTL:
                // currentActivity must be an Activity context, as it hosts this dialog and also
                // starts the web page on the route above.
                new AlertDialog.Builder(currentActivity)
                        .setTitle(ResourceUtils.getString(currentActivity, "ea_lib_select_pay_type"))
                        .setItems(new String[]{ResourceUtils.getString(currentActivity, "ea_lib_pay_type_wechat"),
                                ResourceUtils.getString(currentActivity, "ea_lib_pay_type_alipay"),
                                ResourceUtils.getString(currentActivity, "ea_lib_pay_type_paypal")},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped item's index in the three labels
                                        // above, so 0, 1 and 2 each go to the manager listed at
                                        // that position; the player is read when the item is
                                        // tapped, not when pay2 ran, so it must still be set then.
                                        switch (which) {
                                            case 0:
                                                WechatPayManager.getInstance().pay(currentActivity, SdkState.getInstance().getPlayer().getPlayer_id(), productId, productName, money, orderNum, serverId, roleId, callback);
                                                break;
                                            case 1:
                                                AliPayLauncher.getInstance().startPay(currentActivity, SdkState.getInstance().getPlayer().getPlayer_id(), productId, productName, money, orderNum, serverId, roleId, callback);
                                                break;
                                            case 2:
                                                PayPalManager.getInstance().startPay(currentActivity, SdkState.getInstance().getPlayer().getPlayer_id(), productId, productName, money, orderNum, serverId, roleId, callback);
                                                break;
                                            default:
                                                throw new IllegalArgumentException("未初始化支付渠道");

                                        }
                                    }
                                })
                        .setCancelable(true)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Backing out of the list reports a cancel, so callback must be
                            // non-null on this route; picking an item closes the dialog without
                            // this call.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.onPayCancel();
                            }
                        })
                        .show();
        }
    }

    public void setLoginCallback(IEASdkAPICallback.ISdkLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(IEASdkAPICallback.ISdkLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setCommonLoginBean(CommonLoginBean commonLoginBean) {
        this.commonLoginBean = commonLoginBean;
    }

    public void setLoginViewBean(LoginViewBean loginViewBean) {
        this.loginViewBean = loginViewBean;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }

    public void setRoleInfo(RoleInfoBean roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setVersionData(VersionDataBean versionData) {
        this.versionData = versionData;
    }

    public void setPayKind(PayKind payKind) {
        this.payKind = payKind;
    }

    public void recordAdEvent(String name, HashMap<String, Object> map) {
        // Without an ad platform the event is logged as an error and dropped, not queued; the same
        // guard opens each of the three other record methods.
        if (AdStatistics.getInstance().getAdPlatform() == null) {
            Logger.error("CorePlatform---ad sdk init fail, please go to init first");
            return;
        }
        Logger.debug("CorePlatform---ad event all : name = " + name);
        AdStatistics.getInstance().getAdPlatform().recordEvent(name, map);
    }

    public void setLoggedIn(boolean b) {
        loggedIn = b;
    }

    public VersionDataBean getVersionData() {
        return versionData;
    }

    public void recordAppsflyerEvent(String name, HashMap<String, Object> map) {
        if (AdStatistics.getInstance().getAdPlatform() == null) {
            Logger.error("CorePlatform---ad sdk init failed on appsflyer, please go to init first");
            return;
        }
        Logger.debug("CorePlatform---ad event appsflyer : name = " + name);
        AdStatistics.getInstance().getAdPlatform().recordAppsflyerEvent(name, map);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public PayKind getPayKind() {
        return payKind;
    }

    public void recordFacebookEvent(String name, HashMap<String, Object> map) {
        if (AdStatistics.getInstance().getAdPlatform() == null) {
            Logger.error("CorePlatform---ad sdk init fail on facebook,please go to init first");
            return;
        }
        Logger.debug("CorePlatform---ad event facebook : name = " + name);
        AdStatistics.getInstance().getAdPlatform().recordFacebookEvent(name, map);
    }

    public LoginViewBean getLoginViewBean() {
        return loginViewBean;
    }

    public void recordFirebaseEvent(String name, HashMap<String, Object> map) {

        if (AdStatistics.getInstance().getAdPlatform() == null) {
            Logger.error("CorePlatform---ad sdk init fail on firebase,please go to init first");
            return;
        }
        Logger.debug("CorePlatform---ad event firebase : name = " + name);
        AdStatistics.getInstance().getAdPlatform().recordFirebaseEvent(name, map);
    }

    public CommonLoginBean getCommonLoginBean() {
        return commonLoginBean;
    }

    public PlayerBean getPlayer() {
        return player;
    }

    public RoleInfoBean getRoleInfo() {
        return roleInfo;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public IEASdkAPICallback.ISdkLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public IEASdkAPICallback.ISdkLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * 清除登录数据
     */
    public void clearLoginData() {
        // Clears the account, player and role beans but keeps the login flag, callbacks, pay kind,
        // login view and version data, so isLoggedIn may still be true afterwards.
        commonLoginBean = null;
        player = null;
        roleInfo = null;
    }

    /**
     * 是否有完整的登录数据
     */
    public boolean hasLoginData() {
        // Role info is not required: after setCommonLoginBean and setPlayer with non-null beans
        // this returns true even while getRoleInfo is null.
        return commonLoginBean != null && player != null;
    }
}
