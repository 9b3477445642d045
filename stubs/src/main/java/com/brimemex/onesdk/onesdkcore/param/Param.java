// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.param.Param), which can't be had here:
// one value of a channel's init config.
package com.brimemex.onesdk.onesdkcore.param;

public class Param<T> {

    private final T mValue;

    public Param(T value) {
        mValue = value;
    }

    public int getIntValue() {
        return ((Number) mValue).intValue();
    }

    public boolean getBooleanValue() {
        return (Boolean) mValue;
    }

    public String getStringValue() {
        return String.valueOf(mValue);
    }
}
