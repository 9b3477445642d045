/*
 * Stand-in for Firebase (com.google.firebase.FirebaseApp): the default app of this process. Real Firebase
 * creates it at start-up from a ContentProvider; here the Firebase services (FirebaseInstanceIdService,
 * FirebaseMessagingService) and FirebaseAnalytics.getInstance create it with the application context.
 * getInstance() before that throws IllegalStateException, as Firebase does.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null) {
            apps.add(defaultApp);
        }
        return apps;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
