// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.config.ConfigReader), which can't be had
// here: what a channel's getConfigReader() returns, the source of its init config.
package com.brimemex.onesdk.onesdkcore.config;

import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.Map;

public interface ConfigReader {
    /** The channel's init config, by key. */
    Map<String, Param<?>> read();
}
