/*
 * Keeps one shared set of activities that callers register and unregister by hand.
 */
package com.tortatix.easdk_interface;

import android.app.Activity;

import java.util.HashSet;

/**
 * Activity跟踪器
 */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * A HashSet, so adding the same activity twice keeps one entry and a single remove clears it.
     */
    private HashSet<Activity> activities = new HashSet<>();

    private ActivityTracker() {

    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

}
