package com.zenriza.pwrd.sdk.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread shared by the socket-state and source requests, so they run one at a
 * time in the order sent.
 */
public class ThreadUtil {
    private static ThreadUtil instance;
    /**
     * A single thread runs the tasks one after another, so a slow task holds up every task queued
     * behind it.
     */
    private final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    /**
     * synchronized, so two threads asking at the same time still get one shared instance. The
     * context is not used or kept.
     */
    public static synchronized ThreadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ThreadUtil();
        }
        return instance;
    }

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }
}
