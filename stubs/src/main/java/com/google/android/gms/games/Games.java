/*
 * Stand-in for Google Play services (com.google.android.gms.games.Games): the Play Games API of the
 * GoogleApiClient era. The signed-in player is the one a test or example set with setCurrentPlayer (none by
 * default: a Games client then cannot connect); achievements and leaderboards keep what they are sent.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.request.Requests;

public final class Games {
    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Players Players = new Players();
    public static final Requests Requests = new Requests();

    static volatile Player currentPlayer;

    private Games() {
    }

    /** The player signed in to Play Games on this device (null: nobody). */
    public static void setCurrentPlayer(Player player) {
        currentPlayer = player;
    }

    /** Signs the player out of Play Games. */
    public static void signOut(GoogleApiClient client) {
        // The client is ignored and nothing is returned, unlike the real call, which gives a
        // PendingResult.
        currentPlayer = null;
    }
}
