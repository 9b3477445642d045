/*
 * Stand-in for the DFGA log SDK (com.tortatix.dfga.sdk.DfgaPlatform, not available here): keeps the app info it
 * is set up with and, instead of uploading the events it is sent, writes them to the log in debug mode; an event
 * sent before initAppInfo is dropped, as there is nowhere to send it.
 */
package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class DfgaPlatform {
    private static final DfgaPlatform instance = new DfgaPlatform();

    private boolean debugMode;
    private boolean initialized;
    private int gameId;
    private int channel;
    private String sdkVersion;
    private AccessType accessType;

    private DfgaPlatform() {
    }

    public static DfgaPlatform getInstance() {
        return instance;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void initAppInfo(Activity activity, int appType, int gameId, int channel, String sdkVersion,
                                         AccessType accessType) {
        this.gameId = gameId;
        this.channel = channel;
        this.sdkVersion = sdkVersion;
        this.accessType = accessType;
        this.initialized = true;
    }

    public synchronized void uploadEvent(Context context, int appType, String eventName, Map<String, String> attributes) {
        if (!initialized) {
            return;
        }
        if (debugMode) {
            Log.d("DfgaPlatform", "event " + eventName + " game " + gameId + " type " + appType + " " + attributes
                    + " (" + accessType + ", " + sdkVersion + ", channel " + channel + ")");
        }
    }
}
