/*
 * Stand-in for Firebase (com.google.firebase.iid.FirebaseInstanceId): the push token is a random token made once
 * per install and kept in the app's preferences.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static final char[] TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    /**
     * Never returns null, because a token is made at once, whereas Firebase's getToken can return
     * null until a token is fetched.
     */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, 0);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 152; i++) {
                    sb.append(TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)]);
                }
                token = sb.toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
