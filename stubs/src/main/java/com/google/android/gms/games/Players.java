/*
 * Stand-in for Google Play services (com.google.android.gms.games.Players, as Games.Players).
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    Players() {
    }

    /** The signed-in player (see Games.setCurrentPlayer), or null. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return Games.currentPlayer;
    }
}
