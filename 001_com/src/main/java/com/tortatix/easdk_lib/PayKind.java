/*
 * Names the three payment routes SdkState.pay2 switches on, each with a lower-case code returned
 * by getDes.
 */
package com.tortatix.easdk_lib;

import com.tortatix.easdk_interface.Proguard;

public enum PayKind implements Proguard {
    //Google Play支付
    Google("google"),
    //台版第三方支付支付
    Third_TW("third_tw"),
    //国际版第三方支付
    Third_INTL("third_intl");

    private String des;
    PayKind(String s) {
        this.des = s;
    }

    public String getDes() {
        return des;
    }
}
