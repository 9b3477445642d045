/*
 * Stand-in for the IGAWorks SDK (com.igaworks.IgawCommon): session calls are kept in order (getCalls) instead
 * of being reported.
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class IgawCommon {
    private static final List<String> calls = new ArrayList<>();

    private IgawCommon() {
    }

    public static synchronized void autoSessionTracking(Application application) {
        calls.add("autoSessionTracking");
    }

    public static synchronized void protectSessionTracking(Activity activity) {
        calls.add("protectSessionTracking");
    }

    public static synchronized void startSession(Activity activity) {
        calls.add("startSession");
    }

    public static synchronized void endSession() {
        calls.add("endSession");
    }

    /** The names of the calls made so far, oldest first. */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }
}
