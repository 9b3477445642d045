package com.zenriza.pwrd.sdk.util;

/**
 * What the web pages' JS object "app" can ask of the SDK (ZENRIZAPwrdNativeInterface hands each
 * call on; ZENRIZAPwrdNativeHelper does the work).
 */
public interface ZENRIZAPwrdWebInterface {

    void nativePop(String type, String message);

    void nativePay(String sku, String price, String key);

    void nativeCheckPay(String sku, String key);

    void nativeClosePage();

    void nativeShare(String data);

    void nativeOpenPage(String page);

    /**
     * An overload with an extra int argument, for page calls that pass one.
     */
    void nativeOpenPage(String page, int parms);

    void nativeOpenRecharge();

    void nativeOpenView(String url);

    void nativeOpenView(String data, int type, String title);

    /**
     * Answers the page directly with whether the named package is installed.
     */
    boolean nativeCheckAppInstall(String packageName);

    void nativeOpenApp(String packageName);

    /**
     * Returns its string directly to the page.
     */
    String nativeGetUerInfo();

    void nativeLogout();

    /**
     * callbackId comes from the page so the reply can be matched to this request.
     */
    void nativeHttp(String type, String url, String param, String callbackId);

    void nativeOpenCard(String data);

    void nativeOpenBrowner(String url);
}
