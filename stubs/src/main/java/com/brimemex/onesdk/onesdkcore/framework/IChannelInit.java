// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.IChannelInit), which can't be
// had here: how a channel reports its init.
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelInit {
    void onChannelInitSucceed();

    void onChannelInitFail(String message);
}
