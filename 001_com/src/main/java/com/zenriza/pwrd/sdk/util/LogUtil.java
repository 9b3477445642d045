package com.zenriza.pwrd.sdk.util;

import android.util.Log;

/**
 * The pwrd SDK's debug log. Nothing is written while printFalg is off; the hidden taps on the
 * login and account screens switch it on. eventFalg is handed to the analytics SDKs as their own
 * log switch.
 */
public class LogUtil {
    private static final String TAG = "zenriza_sdk";

    public static boolean printFalg = false;
    public static boolean eventFalg = false;

    public static void debugLog(String msg) {
        if (printFalg) {
            // Concatenating with "" makes a null msg print as the text "null".
            Log.d(TAG, "" + msg);
        }
    }
}
