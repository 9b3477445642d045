/*
 * Stand-in for Google Play services (com.google.android.gms.games.achievement.Achievements, as
 * Games.Achievements): keeps the ids of the achievements unlocked (getUnlockedIds); the achievements screen is a
 * real Intent for the caller to start.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Achievements {
    private final List<String> unlockedIds = new ArrayList<>();

    public Achievements() {
    }

    public synchronized void unlock(GoogleApiClient client, String id) {
        unlockedIds.add(id);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** Every id sent to unlock, oldest first. */
    public synchronized List<String> getUnlockedIds() {
        return new ArrayList<>(unlockedIds);
    }
}
