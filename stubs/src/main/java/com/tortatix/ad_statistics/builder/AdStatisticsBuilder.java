/*
 * Stand-in for the ad statistics library's builder (com.tortatix.ad_statistics.builder.AdStatisticsBuilder):
 * collects the keys of the ad SDKs and builds the AdPlatform that AdStatistics.setup takes.
 */
package com.tortatix.ad_statistics.builder;

import android.content.Context;

import com.tortatix.ad_statistics.AdPlatform;

public final class AdStatisticsBuilder {
    private final Context context;
    private String facebookAppId;
    private String appsflyerDevKey;

    public AdStatisticsBuilder(Context context) {
        this.context = context;
    }

    /** Starts a new setup: no key set. */
    public void init() {
        facebookAppId = null;
        appsflyerDevKey = null;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public void setAppsflyerDevKey(String appsflyerDevKey) {
        this.appsflyerDevKey = appsflyerDevKey;
    }

    public AdPlatform build() {
        return new AdPlatform(context, facebookAppId, appsflyerDevKey);
    }
}
