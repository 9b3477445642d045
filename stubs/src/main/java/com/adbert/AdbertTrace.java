/*
 * Stand-in for the Adbert SDK (com.adbert.AdbertTrace): each install report is kept (getSends: the app id and
 * key sent) instead of being sent.
 */
package com.adbert;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdbertTrace {
    private static final List<String[]> sends = new ArrayList<>();

    private AdbertTrace() {
    }

    public static synchronized void send(Context context, String appId, String appKey) {
        sends.add(new String[]{appId, appKey});
    }

    /** Every report so far as {appId, appKey}, oldest first. */
    public static synchronized List<String[]> getSends() {
        return new ArrayList<>(sends);
    }
}
