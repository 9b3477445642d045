/*
 * Keeps one boolean connection flag in a private preferences file named by the package name plus a
 * fixed suffix, so each app keeps its own copy.
 */
package com.brimemex.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String PERENCES = "game_sdk_shared_preferences_util";
    private static final String IS_CONNECTED = "is_connected";

    public static void saveIsConnected(Context context,boolean isConnected){
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName()+PERENCES, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(IS_CONNECTED,isConnected).apply();
    }

    public static boolean isConnected(Context context){
        // Returns false until saveIsConnected has stored a value; apply writes to disk later, but
        // reads here see the new value at once.
        return context.getSharedPreferences(context.getPackageName()+PERENCES,Context.MODE_PRIVATE).getBoolean(IS_CONNECTED,false);
    }
}
