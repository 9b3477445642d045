package com.brimemex.gamesdk.callback;

/**
 * Answer of GameSdk.init.
 */
public interface GoogleInitCallback {
    /**
     * Receives one flag: true on a successful init, false otherwise.
     */
    void reslut(boolean isInitSuccess);
}
