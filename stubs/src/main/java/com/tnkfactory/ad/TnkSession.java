/*
 * Stand-in for the Tnk ad SDK (com.tnkfactory.ad.TnkSession): the app start and completed actions are kept in
 * order (getCalls: "applicationStarted", "actionCompleted", "actionCompleted:<name>") instead of being reported.
 */
package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TnkSession {
    private static final List<String> calls = new ArrayList<>();

    private TnkSession() {
    }

    public static synchronized void applicationStarted(Context context) {
        calls.add("applicationStarted");
    }

    public static synchronized void actionCompleted(Context context) {
        calls.add("actionCompleted");
    }

    public static synchronized void actionCompleted(Context context, String actionName) {
        calls.add("actionCompleted:" + actionName);
    }

    /** The calls made so far, oldest first. */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
