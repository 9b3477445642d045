package com.zenriza.pwrd.sdk.ui;

/**
 * Values the screens share. WHOLE_SALE_SERVER is the wallet store's base URL, set from the config
 * reply (wholesaleUrl); it stays null until the config is loaded.
 */
public class UIConstant {

    /**
     * Static, so every screen reads the same value for the life of the process.
     */
    public static String WHOLE_SALE_SERVER;
}
