package com.brimemex.gamesdk.callback;

import com.google.android.gms.games.Player;

/**
 * Answer of GameSdk.connect: the signed-in Play Games player, or why the connection failed.
 */
public interface ConnectCallBack {
    void onSuccess(Player player);

    /**
     * When a resolution screen fails, BaseGameUtils passes the same text it shows in its error
     * dialog.
     */
    void onFail(String message);
}
