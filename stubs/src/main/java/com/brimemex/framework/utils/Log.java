// Stand-in for the OneSDK framework's logger (com.brimemex.framework.utils.Log), which can't be had here:
// writes to the Android log under the owner's class name.
package com.brimemex.framework.utils;

public final class Log {

    private final String mTag;

    private Log(String tag) {
        mTag = tag;
    }

    public static Log getLog(Object owner) {
        return new Log(owner.getClass().getSimpleName());
    }

    public void d(String message) {
        android.util.Log.d(mTag, message);
    }

    public void e(String message) {
        android.util.Log.e(mTag, message);
    }
}
