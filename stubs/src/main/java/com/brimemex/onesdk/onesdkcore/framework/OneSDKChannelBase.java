// Stand-in for the OneSDK framework's channel base class
// (com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase), which can't be had here. A channel plug-in
// (onesdkchannel.OneSDKChannel) extends it; OneSDKAPI drives it and answers the game.
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.Map;

public abstract class OneSDKChannelBase {

    /** The API driving this channel; set by OneSDKAPI before any channel method is called. */
    OneSDKAPI mOneSDKAPI;

    public abstract OneSDKDevConfig initOneSDKDevEnv();

    public abstract void onInitImpl(IChannelInit iChannelInit);

    public abstract void onLoginImpl(IChannelLogin iChannelLogin);

    public abstract BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams);

    public abstract void onPayImpl(OneSDKOrderParams oneSDKOrderParams, String sign, IChannelPay iChannelPay);

    public abstract void onLogoutImpl(IChannelLogout iChannelLogout);

    public abstract int getChannelId();

    public abstract String getChannelName();

    public abstract ConfigReader getConfigReader();

    public abstract String getChannelVersion();

    public abstract boolean commonIsSupportFunction(String clzForName, String funcName);

    public abstract void commonCallFunction(String clzForName, String funcName, Class[] paramClasses,
                                            OneSDKParam param, IOneSDKListener... listeners);

    public abstract boolean closeCrashHandler();

    /** Extension functions by name alone: none unless the channel offers some. */
    public boolean commonIsSupportFunction(String funcName) {
        return false;
    }

    public void commonCallFunction(String funcName, OneSDKParam param, IOneSDKListener... listeners) {
    }

    public Activity getActivity() {
        return mOneSDKAPI.mActivity;
    }

    public Map<String, Param<?>> getInitConfig() {
        return mOneSDKAPI.mInitConfig;
    }

    /** The id of the order being paid (made by onesdkPay before onPayImpl). */
    public String getOneSDKOrderId() {
        return mOneSDKAPI.mOrderId;
    }

    /** The OneSDK login handshake with the channel's account. */
    public void loginOneSDK(Activity activity, CommonLoginParams loginParams, IOneSDKChannelLogin channelLogin) {
        mOneSDKAPI.loginOneSDK(loginParams, channelLogin);
    }

    /** The channel's signal that its user has logged out. */
    public void onesdkChannelLogoutSuccess() {
        mOneSDKAPI.logoutSucceeded();
    }

    // Role reports: the OneSDK record of the role is the log line; then the caller is told.
    protected void submitCreateRoleUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        report("create role", userInfo, completeCallback);
    }

    protected void submitEnterServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        report("enter server", userInfo, completeCallback);
    }

    protected void submitLevelUpUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        report("level up", userInfo, completeCallback);
    }

    protected void submitExitServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        report("exit server", userInfo, completeCallback);
    }

    private void report(String event, OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        Log.getLog(this).d(event + ": " + userInfo);
        completeCallback.onComplete();
    }

    // Activity events: the framework itself has nothing to do for them; a channel overrides what it needs.
    public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    public void onStop(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }
}
