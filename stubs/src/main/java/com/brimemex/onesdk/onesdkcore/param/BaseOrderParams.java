// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.param.BaseOrderParams), which can't be
// had here: the order a channel builds from the game's order in onPayInit.
package com.brimemex.onesdk.onesdkcore.param;

public abstract class BaseOrderParams {
}
