// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.framework.OneSDKDevConfig), which can't
// be had here: the dev environment a channel picks in initOneSDKDevEnv (server region and locale).
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;

public class OneSDKDevConfig {

    private final DownloadParams.NetMode mNetMode;
    private final OneSDKLocalConfig.LocaleMode mLocaleMode;

    private OneSDKDevConfig(Builder builder) {
        mNetMode = builder.mNetMode;
        mLocaleMode = builder.mLocaleMode;
    }

    @Override
    public String toString() {
        return "net " + mNetMode + ", locale " + mLocaleMode;
    }

    public static class Builder {
        private final DownloadParams.NetMode mNetMode;
        private OneSDKLocalConfig.LocaleMode mLocaleMode;

        public Builder(DownloadParams.NetMode netMode) {
            mNetMode = netMode;
        }

        public Builder localeMode(OneSDKLocalConfig.LocaleMode localeMode) {
            mLocaleMode = localeMode;
            return this;
        }

        public OneSDKDevConfig build() {
            return new OneSDKDevConfig(this);
        }
    }
}
