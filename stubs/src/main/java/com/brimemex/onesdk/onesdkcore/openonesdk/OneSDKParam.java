// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam), which can't be
// had here: the argument of a channel's extension function (commonCallFunction); no caller reads it.
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKParam {
}
