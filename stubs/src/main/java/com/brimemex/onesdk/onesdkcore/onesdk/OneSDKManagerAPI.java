// Stand-in for the OneSDK framework's entry point (com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI),
// which can't be had here. It loads the channel plug-in by name and hands the game the API that drives it.
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKAPI;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;

public enum OneSDKManagerAPI {
    INSTANCE;

    /** The channel plug-in each channel module ships under this one name. */
    private static final String CHANNEL_CLASS = "com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel";

    private OneSDKAPI mOneSDKAPI;

    /** Loads the channel for this activity and sets up its init config and dev environment. */
    public void initOneSDKAPI(Activity activity) {
        OneSDKChannelBase channel;
        try {
            channel = (OneSDKChannelBase) Class.forName(CHANNEL_CLASS).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no OneSDK channel " + CHANNEL_CLASS, e);
        }
        mOneSDKAPI = new OneSDKAPI(activity, channel);
    }

    public OneSDKAPI getOneSDKAPI() {
        return mOneSDKAPI;
    }
}
