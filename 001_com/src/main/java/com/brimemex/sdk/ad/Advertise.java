/*
 * Sends analytics events to AppsFlyer, Facebook and Firebase, and an Adbert trace, through one
 * lazily created shared instance. initContext must come first: it stores the context that every
 * send runs on and creates the Firebase instance. Each SDK's init method keeps the first non-empty
 * key it receives and creates that SDK's client once. event picks its targets by an action code.
 * Each sender checks its key, class and client and only logs when one is missing; otherwise it
 * runs the SDK call on the UI thread of the stored context, which must be an Activity.
 */
package com.brimemex.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adbert.AdbertTrace;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Advertise {

    /**
     * The check and the creation both run while holding the String.class lock, so only one
     * instance is made, and every later call returns it.
     */
    public static Advertise getInstance() {
        synchronized (String.class) {
            if (manager != null) {
                return manager;
            }
            manager = new Advertise();
        }
        return manager;
    }

    public void initContext(Context context, boolean isLog) {
        // debug is overwritten on every call, but context is kept from the first non-null
        // argument; the Firebase instance is created once, from this call's argument.
        debug = isLog;
        if (this.context == null) {
            if (context != null) {
                this.context = context;
            }
        }
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
    }

    public void initAdbert(String applyId, String applyKey) {
        // Keeps the first non-empty id and key and ignores later values. adbertEvent then runs on
        // every call and sends a trace whenever both values are set, so calling this twice sends
        // two traces.
        if (!TextUtils.isEmpty(applyId)) {
            if (adbert_apply_id == null) {
                adbert_apply_id = applyId;
            }
        }
        if (!TextUtils.isEmpty(applyKey)) {
            if (adbert_apply_key == null) {
                adbert_apply_key = applyKey;
            }
        }
        adbertEvent();
    }


    public void initFacebook(String facebookId) {
        if (!TextUtils.isEmpty(facebookId) && fbid == null) {
            this.fbid = facebookId;
        }
        // The logger is built from the context saved by initContext, so that call must come first;
        // an empty facebookId skips creation even if an earlier id was stored.
        if (!TextUtils.isEmpty(facebookId) && isExistJar("com.facebook.appevents.AppEventsLogger")) {
            if (appEventsLogger == null) {
                appEventsLogger = AppEventsLogger.newLogger(context);
            }
        }
    }

    public void initAppsflyer(String appsflyerKey, AdCallback callback) {

        if (isExistJar("com.appsflyer.AppsFlyerLib")) {
            if(appsFlyerLib == null) {
                appsFlyerLib = AppsFlyerLib.getInstance();
            }
            if (!TextUtils.isEmpty(appsflyerKey)) {
                if (this.appsflyerKey == null) {
                    this.appsflyerKey = appsflyerKey;
                }
            }
            // Reached whenever some call has stored a key, so each repeated call starts tracking
            // again and registers another conversion listener.
            if (!TextUtils.isEmpty(this.appsflyerKey)) {
                initAf(appsflyerKey, callback);
            }
        }
    }

    private void initAf(String appsflyerKey, AdCallback callback) {
        appsFlyerLib.setDebugLog(debug);
        // Only onInstallConversionDataLoaded reaches the callback, passing the conversion map; the
        // other three listener results do nothing.
        appsFlyerLib.startTracking((Application) context.getApplicationContext(), appsflyerKey);
        appsFlyerLib.registerConversionListener(context, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                if (callback != null) {
                    log("appsflyer init success");
                    callback.initSuccess(map);
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        });
    }

    /**
     * action  0 AppsFlyer, 1 Facebook, 2 Firebase, 3 all three
     */
    public void event(int action, final String eventName, HashMap<String, Object> mapEvent) {
        // An empty name sends nothing, and a null map becomes empty. With action 3 the same map
        // goes to all three senders, and each checks its own setup, so a missing Facebook id only
        // logs while AppsFlyer and Firebase still send. Codes outside 0 to 3 do nothing.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (mapEvent == null) {
            mapEvent = new HashMap<>();
        }
        switch (action) {
            case 0:
                appsflyerEvent(eventName, mapEvent);
                break;
            case 1:
                facebookEvent(eventName, mapEvent);
                break;
            case 2:
                firebaseEvent(eventName, mapEvent);
                break;
            case 3:
                appsflyerEvent(eventName, mapEvent);
                facebookEvent(eventName, mapEvent);
                firebaseEvent(eventName, mapEvent);
                break;
            default:
                break;
        }
    }

    private void appsflyerEvent(final String eventName, final HashMap<String, Object> mapEvent) {
        // Needs the stored key, the class and the client from initAppsflyer; otherwise it logs and
        // returns without sending.
        if (TextUtils.isEmpty(appsflyerKey) ||
                !isExistJar("com.appsflyer.AppsFlyerLib") ||
                appsFlyerLib == null) {
            log("appsflyerEvent " + eventName + " error，please check appsflyerKey and the jar");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    appsFlyerLib.trackEvent(context, eventName, mapEvent);
                    log("appsflyerEvent " + eventName + " success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void adbertEvent() {
        // Needs both Adbert values and the AdbertTrace class; the trace is then sent from the UI
        // thread of the stored context.
        if (TextUtils.isEmpty(adbert_apply_id) || TextUtils.isEmpty(adbert_apply_key) || !isExistJar("com.adbert.AdbertTrace")) {
            log("adbert  error，please check adbert_apply_id and adbert_apply_key and the jar");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    AdbertTrace.send(context, adbert_apply_id, adbert_apply_key);
                    log("adbertEvent  success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void facebookEvent(final String eventName, HashMap<String, Object> mapEvent) {
        final Bundle bundle = new Bundle();
        // Each value becomes a string through + "", so 5 becomes "5" and null becomes "null". The
        // bundle is built even when the checks below then skip sending.
        if (mapEvent != null && mapEvent.keySet().size() > 0) {
            Set<String> keys = mapEvent.keySet();
            for (String key : keys) {
                bundle.putString(key, mapEvent.get(key) + "");
            }
        }

        if (TextUtils.isEmpty(fbid) || !isExistJar("com.facebook.appevents.AppEventsLogger") ||
                appEventsLogger == null) {
            log("facebookEvent " + eventName + " error，please check fbid and the jar");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    appEventsLogger.logEvent(eventName, bundle);
                    log("facebookEvent " + eventName + " success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void firebaseEvent(final String eventName, HashMap<String, Object> mapEvent) {
        final Bundle bundle = new Bundle();
        if (mapEvent != null && mapEvent.keySet().size() > 0) {
            Set<String> keys = mapEvent.keySet();
            for (String key : keys) {
                bundle.putString(key, mapEvent.get(key) + "");
            }
        }
        // Firebase needs no key, only the class and the instance created in initContext.
        if (!isExistJar("com.google.firebase.analytics.FirebaseAnalytics") || mFirebaseAnalytics == null) {
            log("firebaseEvent " + eventName + " error，please check the jar");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFirebaseAnalytics.logEvent(eventName, bundle);
                    log("firebaseEvent " + eventName + " success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void log(String text) {
        // Nothing is written unless the last initContext call turned debug on.
        if (!debug) return;
        Log.e("zenriza_sdk", "" + text);
    }

    public boolean isExistJar(String jarName) {
        if (TextUtils.isEmpty(jarName)) {
            return false;
        }
        try {
            // A class that cannot be found throws ClassNotFoundException, which is caught so the
            // method returns false; each event repeats the lookup.
            Class clz = Class.forName("" + jarName);
            if (clz != null) {
                log(jarName + " jar is exits");
                return true;
            } else {
                log(jarName + " jar is not exits");
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }


    private AppsFlyerLib appsFlyerLib;
    private AppEventsLogger appEventsLogger;
    private FirebaseAnalytics mFirebaseAnalytics;

    private String appsflyerKey, adbert_apply_id, adbert_apply_key, fbid;
    private boolean debug = false;
    /**
     * Taken from the first non-null initContext argument and used for every send, so the Activity
     * casts need it to be an Activity.
     */
    Context context;
    static Advertise manager;
}
