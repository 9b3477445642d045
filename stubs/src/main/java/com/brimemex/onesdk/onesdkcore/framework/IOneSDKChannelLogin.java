// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin), which
// can't be had here: the answer to a channel's OneSDK login handshake (OneSDKChannelBase.loginOneSDK).
package com.brimemex.onesdk.onesdkcore.framework;

public interface IOneSDKChannelLogin {
    void onOneSDKChannelLoginSucceed(String message);

    void onOneSDKChannelLoginFailed(int code, String message);
}
