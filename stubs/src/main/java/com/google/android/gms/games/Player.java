/*
 * Stand-in for Google Play services (com.google.android.gms.games.Player): a Play Games player.
 */
package com.google.android.gms.games;

/**
 * A plain class with three fields; the public Player is an interface with many more getters.
 */
public final class Player {
    private final String playerId;
    private final String displayName;
    private final String title;

    public Player(String playerId, String displayName, String title) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.title = title;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + ", displayName=" + displayName + ", title=" + title + "}";
    }
}
