/*
 * Stand-in for the Facebook Android SDK (com.facebook.CallbackManager). No Facebook screen runs here: the login,
 * share and game-request stand-ins hand their outcome straight to the registered FacebookCallback, so no activity
 * result belongs to Facebook and onActivityResult reports it did not handle it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
