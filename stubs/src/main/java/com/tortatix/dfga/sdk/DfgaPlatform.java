/*
 * Stand-in for the DFGA log SDK (com.tortatix.dfga.sdk.DfgaPlatform, not available here): keeps the app info it
 * is set up with and every event it is sent (getUploadedEvents) instead of uploading them; an event sent before
 * initAppInfo is dropped, as there is nowhere to send it.
 */
package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DfgaPlatform {
    private static final DfgaPlatform instance = new DfgaPlatform();

    private final List<UploadedEvent> uploadedEvents = new ArrayList<>();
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
        UploadedEvent event = new UploadedEvent(gameId, appType, eventName,
                attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes));
        uploadedEvents.add(event);
        if (debugMode) {
            Log.d("DfgaPlatform", "event " + event + " (" + accessType + ", " + sdkVersion + ", channel " + channel + ")");
        }
    }

    /** Every event sent after initAppInfo, oldest first. */
    public synchronized List<UploadedEvent> getUploadedEvents() {
        return new ArrayList<>(uploadedEvents);
    }

    public static final class UploadedEvent {
        public final int gameId;
        public final int appType;
        public final String name;
        public final Map<String, String> attributes;

        UploadedEvent(int gameId, int appType, String name, Map<String, String> attributes) {
            this.gameId = gameId;
            this.appType = appType;
            this.name = name;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return name + " game " + gameId + " type " + appType + " " + attributes;
        }
    }
}
