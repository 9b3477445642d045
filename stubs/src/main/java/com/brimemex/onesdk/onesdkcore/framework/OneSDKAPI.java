// Stand-in for the OneSDK framework's game-facing API (what OneSDKManagerAPI.getOneSDKAPI() returns), which
// can't be had here. It drives the channel plug-in's on*Impl methods and answers the game's
// IOneSDKAPICallback listeners on the UI thread. There is no OneSDK server: the login handshake accepts a
// channel account with a non-empty uid and token (the OneSDK user is that account), and orders get ids here.
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.Map;

public class OneSDKAPI {

    /** Handshake answer for a channel account without uid or token. */
    public static final int LOGIN_ERROR_NO_ACCOUNT = -1;

    final Activity mActivity;
    final Map<String, Param<?>> mInitConfig;
    String mOrderId;

    private final OneSDKChannelBase mChannel;
    private boolean mDebug;
    private IOneSDKAPICallback.IInitCallback mInitCallback;
    private IOneSDKAPICallback.ILoginCallback mLoginCallback;
    private IOneSDKAPICallback.ILogoutCallback mLogoutCallback;
    private boolean mHasLogin;
    private String mUserId;
    private String mToken;
    private int mOrderCount;

    /** Gives the channel the activity and its init config, then runs its dev environment setup. */
    public OneSDKAPI(Activity activity, OneSDKChannelBase channel) {
        mActivity = activity;
        mChannel = channel;
        channel.mOneSDKAPI = this;
        mInitConfig = channel.getConfigReader().read();
        OneSDKDevConfig devConfig = channel.initOneSDKDevEnv();
        Log.getLog(this).d("channel " + channel.getChannelName() + " " + channel.getChannelVersion()
                + " (id " + channel.getChannelId() + "), " + devConfig);
    }

    public void onesdkSetDebug(boolean debug) {
        mDebug = debug;
    }

    public boolean onesdkIsDebug() {
        return mDebug;
    }

    public int onesdkGetChannelId() {
        return mChannel.getChannelId();
    }

    public boolean onesdkIsHasLogin() {
        return mHasLogin;
    }

    public String onesdkGetUserId() {
        return mUserId;
    }

    public void onesdkInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
                           IOneSDKAPICallback.ILoginCallback loginCallback,
                           IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        mInitCallback = initCallback;
        mLoginCallback = loginCallback;
        mLogoutCallback = logoutCallback;
        Log.getLog(this).d("init app " + appId);
        onUiThread(() -> mChannel.onInitImpl(new IChannelInit() {
            @Override
            public void onChannelInitSucceed() {
                onUiThread(() -> mInitCallback.onInitSucceed());
            }

            @Override
            public void onChannelInitFail(String message) {
                onUiThread(() -> mInitCallback.onInitFailed(message));
            }
        }));
    }

    public void onesdkLogin() {
        onUiThread(() -> mChannel.onLoginImpl(new IChannelLogin() {
            @Override
            public void onCommonChannelLoginSucceed() {
                Log.getLog(OneSDKAPI.this).d("channel login succeeded, OneSDK login next");
            }

            @Override
            public void onCommonChannelLoginFail(int code, String message) {
                onUiThread(() -> mLoginCallback.onLoginFailed(message));
            }

            @Override
            public void onCommonChannelLoginCancelled() {
                onUiThread(() -> mLoginCallback.onLoginCancelled());
            }

            @Override
            public void onOneSDKLoginSucceed() {
                mHasLogin = true;
                String uid = mUserId;
                String token = mToken;
                onUiThread(() -> mLoginCallback.onLoginSucceed(uid, token));
            }

            @Override
            public void onOneSDKLoginFail(int code, String message) {
                onUiThread(() -> mLoginCallback.onLoginFailed(message));
            }
        }));
    }

    /** The OneSDK login handshake: the channel account becomes the OneSDK user. */
    void loginOneSDK(CommonLoginParams loginParams, IOneSDKChannelLogin channelLogin) {
        if (TextUtils.isEmpty(loginParams.getChannelUid()) || TextUtils.isEmpty(loginParams.getChannelToken())) {
            channelLogin.onOneSDKChannelLoginFailed(LOGIN_ERROR_NO_ACCOUNT, "no channel uid or token");
            return;
        }
        mUserId = loginParams.getChannelUid();
        mToken = loginParams.getChannelToken();
        channelLogin.onOneSDKChannelLoginSucceed("OneSDK user " + mUserId);
    }

    public void onesdkLogout() {
        onUiThread(() -> mChannel.onLogoutImpl(new IChannelLogout() {
        }));
    }

    void logoutSucceeded() {
        mHasLogin = false;
        mUserId = null;
        mToken = null;
        onUiThread(() -> mLogoutCallback.onLogoutSucceed());
    }

    public void onesdkPay(OneSDKOrderParams orderParams, IOneSDKAPICallback.IPayCallback payCallback) {
        onUiThread(() -> {
            mOrderId = mChannel.getChannelId() + "-" + System.currentTimeMillis() + "-" + (++mOrderCount);
            String orderId = mOrderId;
            BaseOrderParams channelOrder = mChannel.onPayInit(orderParams);
            Log.getLog(this).d("OneSDK order " + orderId + " for " + channelOrder);
            // No OneSDK server signs the order here, so the channel gets no sign.
            mChannel.onPayImpl(orderParams, "", new IChannelPay() {
                @Override
                public void onCommonChannelPaySucceed() {
                    onUiThread(() -> payCallback.onPaySucceed(orderId));
                }

                @Override
                public void onCommonChannelPayFail(int code, String message) {
                    onUiThread(() -> payCallback.onPayFailed(orderId, message));
                }

                @Override
                public void onCommonChannelPayCancelled() {
                    onUiThread(() -> payCallback.onPayCancelled(orderId));
                }
            });
        });
    }

    public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.submitCreateRoleUserinfo(userInfo, completeCallback));
    }

    public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.submitEnterServerUserinfo(userInfo, completeCallback));
    }

    public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onResume(completeCallback));
    }

    public void onStop(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onStop(completeCallback));
    }

    public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onDestroy(completeCallback));
    }

    public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onRelease(completeCallback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onActivityResult(requestCode, resultCode, data, completeCallback));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           IOneSDKAPICallback.ICompleteCallback completeCallback) {
        onUiThread(() -> mChannel.onRequestPermissionsResult(requestCode, permissions, grantResults, completeCallback));
    }

    private void onUiThread(Runnable action) {
        mActivity.runOnUiThread(action);
    }
}
