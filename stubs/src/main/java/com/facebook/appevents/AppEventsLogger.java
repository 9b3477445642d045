/*
 * Stand-in for the Facebook Android SDK (com.facebook.appevents.AppEventsLogger): app events are kept in the
 * order they are logged (getLoggedEvents) instead of being sent to Facebook.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (AppEventsLogger.class) {
            loggedEvents.add(new LoggedEvent(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    /** Every event logged so far, oldest first. */
    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle parameters;

        LoggedEvent(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + " " + parameters;
        }
    }
}
