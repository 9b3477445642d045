/*
 * Starts an EaGame, runs init with PayKind.Google and waits for its answer, then sends one event
 * through each of the four record methods. For each platform it collects the names of recorded
 * events that start with "ev_". The prefix filter leaves out anything recorded by init or by other
 * tests in the same shared logs.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The game's events, once init has set up the ad statistics: recordEvent goes to AppsFlyer,
 * Facebook app events and Firebase Analytics, each record*Event to its own platform only.
 */
@RunWith(RobolectricTestRunner.class)
public class EaEventsTest {
    /**
     * Kept in a field so tearDown can close it, clearing login data and pay kind and stopping the
     * backend.
     */
    private EaGame game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void eachEventReachesItsAnalyticsPlatforms() throws Exception {
        game = new EaGame();
        // init blocks until the game is told something starting with "init", so the ad statistics
        // are set up before any event is sent.
        game.init(PayKind.Google);
        HashMap<String, Object> values = new HashMap<>();
        values.put("level", 5);

        EASdkPlatform.getInstance().recordEvent("ev_all", values);
        EASdkPlatform.getInstance().recordAppsflyerEvent("ev_af", values);
        EASdkPlatform.getInstance().recordFacebookEvent("ev_fb", values);
        EASdkPlatform.getInstance().recordFirebaseEvent("ev_fire", values);

        List<String> appsflyer = new ArrayList<>();
        for (AppsFlyerLib.TrackedEvent event : AppsFlyerLib.getInstance().getTrackedEvents()) {
            if (event.name.startsWith("ev_")) {
                // The AppsFlyer entry appends the values map's own text, so the Integer level
                // shows as {level=5}; Facebook and Firebase give it back through getString as "5".
                appsflyer.add(event.name + event.values);
            }
        }
        assertEquals(Arrays.asList("ev_all{level=5}", "ev_af{level=5}"), appsflyer);
        List<String> facebook = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent event : AppEventsLogger.getLoggedEvents()) {
            if (event.name.startsWith("ev_")) {
                facebook.add(event.name + " " + event.parameters.getString("level"));
            }
        }
        assertEquals(Arrays.asList("ev_all 5", "ev_fb 5"), facebook);
        List<String> firebase = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEvents()) {
            if (event.name.startsWith("ev_")) {
                firebase.add(event.name + " " + event.params.getString("level"));
            }
        }
        assertEquals(Arrays.asList("ev_all 5", "ev_fire 5"), firebase);
    }
}
