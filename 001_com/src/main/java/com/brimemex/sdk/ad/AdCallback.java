package com.brimemex.sdk.ad;

import java.util.Map;

/**
 * Answer of Advertise.initAppsflyer: the install conversion data once AppsFlyer has loaded it.
 */
public interface AdCallback {
    /**
     * Called once the conversion data has loaded; the map holds its fields as strings.
     */
    void initSuccess(Map<String, String> conversionData);
}
