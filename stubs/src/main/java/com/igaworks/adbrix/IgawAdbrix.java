/*
 * Stand-in for the IGAWorks adbrix SDK (com.igaworks.adbrix.IgawAdbrix): retention activities are kept in order
 * (getRetentions) instead of being reported.
 */
package com.igaworks.adbrix;

import java.util.ArrayList;
import java.util.List;

public final class IgawAdbrix {
    private static final List<String> retentions = new ArrayList<>();

    private IgawAdbrix() {
    }

    public static synchronized void retention(String activityName) {
        retentions.add(activityName);
    }

    /** Every retention activity so far, oldest first. */
    public static synchronized List<String> getRetentions() {
        return new ArrayList<>(retentions);
    }
}
