/*
 * Stand-in for Google Play services (com.google.android.gms.games.leaderboard.Leaderboards, as
 * Games.Leaderboards): keeps the scores submitted (getSubmittedScores); the leaderboard screen is a real Intent
 * for the caller to start.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Leaderboards {
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final List<SubmittedScore> submittedScores = new ArrayList<>();

    public Leaderboards() {
    }

    /**
     * The client is ignored, so the score is recorded even if the client never connected, where
     * the public call goes through the client.
     */
    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        submittedScores.add(new SubmittedScore(leaderboardId, score));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Every score submitted, oldest first. */
    public synchronized List<SubmittedScore> getSubmittedScores() {
        return new ArrayList<>(submittedScores);
    }

    public static final class SubmittedScore {
        public final String leaderboardId;
        public final long score;

        SubmittedScore(String leaderboardId, long score) {
            this.leaderboardId = leaderboardId;
            this.score = score;
        }

        @Override
        public String toString() {
            return leaderboardId + "=" + score;
        }
    }
}
