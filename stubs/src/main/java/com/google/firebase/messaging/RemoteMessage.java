/*
 * Stand-in for Firebase (com.google.firebase.messaging.RemoteMessage): a push message, read from the extras of
 * the Intent that delivers it. getData() is the message's data payload (the extras other than Firebase's own
 * "google.*", "from", "message_type" and "collapse_key").
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Keys starting with "gcm." stay in the data here, unlike real Firebase, which leaves
            // them out.
            if (key.startsWith("google.") || key.equals("from") || key.equals("message_type")
                    || key.equals("collapse_key")) {
                continue;
            }
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
