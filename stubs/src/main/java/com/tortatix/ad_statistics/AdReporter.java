/*
 * Stand-in for the ad statistics library's reporter (com.tortatix.ad_statistics): each report is kept in
 * AdStatistics.getRecords().
 */
package com.tortatix.ad_statistics;

public final class AdReporter {
    private final AdStatistics statistics;

    AdReporter(AdStatistics statistics) {
        this.statistics = statistics;
    }

    public void report() {
        statistics.record("report");
    }
}
