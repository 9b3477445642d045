package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Screen size, density and orientation of the device, as the floating ball and the screens lay
 * themselves out.
 */
public class PhoneUtil {

    /**
     * Pixels in the current orientation, so width and height swap when the device rotates.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 + 0.5 =
        // 5 px; without the 0.5 it would cut down to 4.
        return (int) (dp * getDisplayDensity(context) + 0.5f);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True when the screen is in landscape, so the callers pick their landscape layout.
     */
    public static boolean isScreenChange(Context context) {
        // Portrait, square and undefined orientations all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
