/*
 * Stand-in for the ad statistics library's ad platform (com.tortatix.ad_statistics): hands each event on to
 * AppsFlyer (when an AppsFlyer dev key was set; tracking starts at setup), Facebook app events (when a Facebook
 * app id was set) and Firebase Analytics, with the values as strings for the last two.
 */
package com.tortatix.ad_statistics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public final class AdPlatform {
    private final Context context;
    private final String facebookAppId;
    private final String appsflyerDevKey;
    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;

    public AdPlatform(Context context, String facebookAppId, String appsflyerDevKey) {
        this.context = context.getApplicationContext();
        this.facebookAppId = facebookAppId;
        this.appsflyerDevKey = appsflyerDevKey;
    }

    void start() {
        if (!TextUtils.isEmpty(appsflyerDevKey)) {
            AppsFlyerLib.getInstance().startTracking((Application) context, appsflyerDevKey);
        }
        if (!TextUtils.isEmpty(facebookAppId)) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(context);
            facebookLogger = AppEventsLogger.newLogger(context);
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void recordEvent(String name, Map<String, Object> values) {
        recordAppsflyerEvent(name, values);
        recordFacebookEvent(name, values);
        recordFirebaseEvent(name, values);
    }

    public void recordAppsflyerEvent(String name, Map<String, Object> values) {
        if (!TextUtils.isEmpty(appsflyerDevKey)) {
            AppsFlyerLib.getInstance().trackEvent(context, name, values);
        }
    }

    public void recordFacebookEvent(String name, Map<String, Object> values) {
        if (facebookLogger != null) {
            facebookLogger.logEvent(name, toBundle(values));
        }
    }

    public void recordFirebaseEvent(String name, Map<String, Object> values) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(name, toBundle(values));
        }
    }

    private static Bundle toBundle(Map<String, Object> values) {
        Bundle bundle = new Bundle();
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                bundle.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return bundle;
    }
}
