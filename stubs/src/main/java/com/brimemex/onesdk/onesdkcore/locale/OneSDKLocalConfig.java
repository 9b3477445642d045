// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig), which can't be
// had here: the locales a channel can choose.
package com.brimemex.onesdk.onesdkcore.locale;

public class OneSDKLocalConfig {
    public enum LocaleMode {
        MAINLAND, TRADITIONAL_CHINESE, US, KOREA
    }
}
