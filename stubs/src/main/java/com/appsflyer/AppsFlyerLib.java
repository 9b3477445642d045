/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). Nothing is sent to AppsFlyer: tracked events are
 * kept (getTrackedEvents). The AppsFlyer id is made once per install and kept in the app's preferences. No
 * campaign brought this install, so once tracking has started the conversion listener gets organic conversion
 * data (af_status "Organic", is_first_launch "true" on the install's first start only), on the main thread.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String PREFS = "appsflyer_data";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<TrackedEvent> trackedEvents = new ArrayList<>();
    private boolean debugLog;
    private String devKey;
    private Boolean firstLaunch;
    private AppsFlyerConversionListener conversionListener;
    private boolean conversionDelivered;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized void startTracking(Application application, String key) {
        devKey = key;
        if (firstLaunch == null) {
            SharedPreferences prefs = prefs(application);
            firstLaunch = !prefs.getBoolean("launched", false);
            prefs.edit().putBoolean("launched", true).commit();
        }
        if (debugLog) {
            Log.d("AppsFlyer", "startTracking devKey=" + key);
        }
        deliverConversionData();
    }

    public synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        conversionDelivered = false;
        deliverConversionData();
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(new TrackedEvent(eventName,
                eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues)));
        if (debugLog) {
            Log.d("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
        }
    }

    public String getAppsFlyerUID(Context context) {
        synchronized (AppsFlyerLib.class) {
            SharedPreferences prefs = prefs(context);
            String uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong() % 10000000000000000L);
                prefs.edit().putString("uid", uid).commit();
            }
            return uid;
        }
    }

    /** Every event tracked so far, oldest first. */
    public synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    /**
     * Only onInstallConversionDataLoaded is ever called here, and only once per registered
     * listener. The real SDK also calls onAppOpenAttribution when a deep link opens the app, and
     * the failure callbacks when it cannot get attribution.
     */
    private void deliverConversionData() {
        if (devKey == null || conversionListener == null || conversionDelivered) {
            return;
        }
        conversionDelivered = true;
        final AppsFlyerConversionListener listener = conversionListener;
        final Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", String.valueOf(firstLaunch));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallConversionDataLoaded(data);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }
}
