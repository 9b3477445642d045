// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.IChannelPay), which can't be
// had here: how a channel reports a payment.
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelPay {
    void onCommonChannelPaySucceed();

    void onCommonChannelPayFail(int code, String message);

    void onCommonChannelPayCancelled();
}
