package com.brimemex.sdk;

import android.util.Log;

/**
 * The ad-session log of this SDK (logcat, tag "zenriza_sdk").
 */
public class Lg {
    public static void err(String msg) {
        // Prefixing "" turns a null msg into "null", so Log.e never gets a null message.
        Log.e("zenriza_sdk", "" + msg);
    }
}
