/*
 * Stand-in for the ad statistics library (com.tortatix.ad_statistics.AdStatistics, not available here): set up
 * from an AdStatisticsBuilder, it gives the ad platform that hands events on to AppsFlyer, Facebook app events
 * and Firebase Analytics, and the tracker, reporter and init callback, which keep each call (getRecords) instead
 * of reporting it. Before setup all of them are null.
 */
package com.tortatix.ad_statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdStatistics {
    private static final AdStatistics instance = new AdStatistics();

    private final List<Record> records = new ArrayList<>();
    private AdPlatform adPlatform;
    private AdTracker tracker;
    private AdReporter reporter;
    private InitCallback initCallback;

    private AdStatistics() {
    }

    public static AdStatistics getInstance() {
        return instance;
    }

    public synchronized void setup(AdPlatform platform) {
        adPlatform = platform;
        platform.start();
        tracker = new AdTracker(this);
        reporter = new AdReporter(this);
        initCallback = new InitCallback() {
            @Override
            public void onInit() {
                record("onInit");
            }
        };
    }

    public synchronized AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public synchronized AdTracker getTracker() {
        return tracker;
    }

    public synchronized AdTracker getStatistics() {
        return tracker;
    }

    public synchronized AdReporter getReporter() {
        return reporter;
    }

    public synchronized InitCallback getInitCallback() {
        return initCallback;
    }

    /** Every call the tracker, reporter and init callback got, oldest first. */
    public synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }

    synchronized void record(String method, Object... args) {
        records.add(new Record(method, Arrays.asList(args)));
    }

    public interface InitCallback {
        void onInit();
    }

    public static final class Record {
        public final String method;
        public final List<Object> args;

        Record(String method, List<Object> args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return method + args;
        }
    }
}
