/*
 * Stand-in for the ad statistics library's tracker (com.tortatix.ad_statistics): keeps every sign-up, login,
 * purchase and event it is told of in AdStatistics.getRecords().
 */
package com.tortatix.ad_statistics;

import java.util.HashMap;
import java.util.Map;

public final class AdTracker {
    private final AdStatistics statistics;

    AdTracker(AdStatistics statistics) {
        this.statistics = statistics;
    }

    public void trackNewUser(String channel) {
        statistics.record("trackNewUser", channel);
    }

    public void trackRegister(String channel) {
        statistics.record("trackRegister", channel);
    }

    public void trackLogin(String channel) {
        statistics.record("trackLogin", channel);
    }

    public void trackPay(double price, String currency, String productId, String country, String payType, String from) {
        statistics.record("trackPay", price, currency, productId, country, payType, from);
    }

    public void trackPurchase(double price, String currency, String productId, String country, String payType,
                              String from) {
        statistics.record("trackPurchase", price, currency, productId, country, payType, from);
    }

    public void recordPurchase(double price, String currency, String productId, String country, String payType,
                               String from) {
        statistics.record("recordPurchase", price, currency, productId, country, payType, from);
    }

    public void onRecharge(double price, String currency, String productId, String country, String payType,
                           String from) {
        statistics.record("onRecharge", price, currency, productId, country, payType, from);
    }

    public void recordEvent(String name, Map<String, Object> values) {
        statistics.record("recordEvent", name, values == null ? new HashMap<String, Object>() : new HashMap<>(values));
    }
}
