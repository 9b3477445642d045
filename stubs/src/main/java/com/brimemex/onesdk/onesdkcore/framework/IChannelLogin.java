// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.IChannelLogin), which can't be
// had here: how a channel reports its own login and then the OneSDK login that follows it.
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelLogin {
    void onCommonChannelLoginSucceed();

    void onCommonChannelLoginFail(int code, String message);

    void onCommonChannelLoginCancelled();

    void onOneSDKLoginSucceed();

    void onOneSDKLoginFail(int code, String message);
}
