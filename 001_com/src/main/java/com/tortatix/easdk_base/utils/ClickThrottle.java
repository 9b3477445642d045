/*
 * Flags a call as a fast click when it comes less than 500 ms after the previous call anywhere in
 * the process; the first call never counts as fast.
 */
package com.tortatix.easdk_base.utils;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fastClick = false;
        if (lastClickTime != 0) {
            long diff = time - lastClickTime;
            if (diff < 500) {
                fastClick = true;
            }
        }
        // The time is stored even for fast clicks, so taps 300 ms apart stay fast for as long as
        // they continue.
        lastClickTime = time;
        return fastClick;
    }
}
