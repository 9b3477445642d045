/*
 * Builds Advertise afresh, wires it to AppsFlyer, Facebook and Adbert as an Activity would, then
 * sends two events and checks which analytics recorded each. Each recorded list is read from a
 * size taken before the test, so entries left by other tests are ignored. An event with action 3
 * lands in AppsFlyer, Facebook and Firebase; one with action 2 lands in Firebase only.
 */
package com.brimemex.sdk.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adbert.AdbertTrace;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {

    @Test
    public void eventReachesTheAnalyticsItsActionNames() {
        // Clearing the static field lets getInstance below build a new Advertise rather than reuse
        // one left by another test.
        Advertise.manager = null;
        Advertise advertise = Advertise.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sizes before the test; the checks further down look only past these indices.
        int af = AppsFlyerLib.getInstance().getTrackedEvents().size();
        int fb = AppEventsLogger.getLoggedEvents().size();
        int fa = FirebaseAnalytics.getLoggedEvents().size();
        int adbert = AdbertTrace.getSends().size();

        // As SignManager sets it up.
        final Map<String, String>[] conversion = new Map[1];
        advertise.initContext(activity, true);
        advertise.initAppsflyer("af-key", data -> conversion[0] = data);
        advertise.initFacebook("fb-id");
        advertise.initAdbert("adbert-id", "adbert-key");
        // Runs what was posted to the main looper, so the conversion data and the Adbert send have
        // arrived before the asserts below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Organic", conversion[0].get("af_status"));
        assertArrayEquals(new String[]{"adbert-id", "adbert-key"}, AdbertTrace.getSends().get(adbert));

        // The Integer 1 reaches AppsFlyer as a number but Facebook and Firebase as the string "1"
        // in their bundles.
        HashMap<String, Object> values = new HashMap<>();
        values.put("open", 1);
        advertise.event(3, "ge_open", values);
        advertise.event(2, "ge_login", null);

        List<AppsFlyerLib.TrackedEvent> afEvents = AppsFlyerLib.getInstance().getTrackedEvents();
        assertEquals(af + 1, afEvents.size());
        assertEquals("ge_open", afEvents.get(af).name);
        assertEquals(1, afEvents.get(af).values.get("open"));
        List<AppEventsLogger.LoggedEvent> fbEvents = AppEventsLogger.getLoggedEvents();
        assertEquals(fb + 1, fbEvents.size());
        assertEquals("ge_open", fbEvents.get(fb).name);
        assertEquals("1", fbEvents.get(fb).parameters.getString("open"));
        List<FirebaseAnalytics.LoggedEvent> faEvents = FirebaseAnalytics.getLoggedEvents();
        assertEquals(fa + 2, faEvents.size());
        assertEquals("ge_open", faEvents.get(fa).name);
        assertEquals("1", faEvents.get(fa).params.getString("open"));
        assertEquals("ge_login", faEvents.get(fa + 1).name);
    }
}
