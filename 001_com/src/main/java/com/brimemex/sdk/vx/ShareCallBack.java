package com.brimemex.sdk.vx;

/**
 * Result of a WeChat share or pay started through Share: WeChat's error code (0 success), or
 * 10000 when the app has no wxapi entry activity.
 */
public interface ShareCallBack {
    /**
     * Compare with 0 for success. The value 10000 comes from this SDK, not from WeChat.
     */
    void result(int code);
}
