// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener), which can't
// be had here: a listener of a channel's extension function (commonCallFunction); no caller calls it.
package com.brimemex.onesdk.onesdkcore.openonesdk;

public interface IOneSDKListener {
}
