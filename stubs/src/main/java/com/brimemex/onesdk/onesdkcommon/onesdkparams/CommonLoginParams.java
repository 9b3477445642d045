// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams), which
// can't be had here: the channel account a channel hands to the OneSDK login handshake.
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

public class CommonLoginParams {

    private String mChannelUid;
    private String mChannelToken;

    public String getChannelUid() {
        return mChannelUid;
    }

    public void setChannelUid(String channelUid) {
        mChannelUid = channelUid;
    }

    public String getChannelToken() {
        return mChannelToken;
    }

    public void setChannelToken(String channelToken) {
        mChannelToken = channelToken;
    }
}
