// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.IChannelLogout), which can't be
// had here. The channels report no logout through it; a logout reaches the framework through
// OneSDKChannelBase.onesdkChannelLogoutSuccess().
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelLogout {
}
