// Stand-in for the anti-cheat client (com.wellbia.garlarex.GarlarexClient), which can't be had here.
// Its licence check stays in force: no licence is accepted, so initialize always answers LICENCE_REFUSED
// and protection never starts; pause, resume and cleanup only tell the callback.
package com.wellbia.garlarex;

import android.app.Activity;

public class GarlarexClient {

    /** What initialize answers: the licence was refused (0 would mean started). */
    public static final int LICENCE_REFUSED = 1;

    private static final GarlarexClient INSTANCE = new GarlarexClient();

    private GarlarexClientSystem.Callback mCallback;

    public static GarlarexClient getInstance() {
        return INSTANCE;
    }

    public int initialize(Activity activity, String licence, String option, GarlarexClientSystem.Callback callback) {
        mCallback = callback;
        callback.OnLog("licence refused");
        return LICENCE_REFUSED;
    }

    public void onPause() {
        if (mCallback != null) {
            mCallback.OnLog("pause");
        }
    }

    public void onResume() {
        if (mCallback != null) {
            mCallback.OnLog("resume");
        }
    }

    public void cleanup() {
        if (mCallback != null) {
            mCallback.OnLog("cleanup");
        }
        mCallback = null;
    }
}
