/*
 * Launching the player activity must start the anti-cheat client, and the client's refused licence
 * must reach Unity as a single hack-detected message.
 */
package com.garlarex.xigncodeactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.weldelio.fk.WeldelioPlayerActivity;
import com.wellbia.garlarex.GarlarexClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarlaRexUnityPlayerActivityTest {

    @Test
    public void refusedLicenceIsReportedToUnityAsHackDetected() {
        UnityPlayer.sentMessages.clear();
        // The game's launcher activity starts the anti-cheat client, as the manifest's garlarex_uses asks.
        Robolectric.buildActivity(WeldelioPlayerActivity.class).setup();

        assertTrue(GarlaRexUnityPlayerActivity.USES_GARLAREX);
        // The code goes to Unity as eight zero-padded uppercase hex digits, so a value of 255
        // would read 000000FF.
        assertEquals("[NSession.DidOnHackDetected(" + String.format("%08X", GarlarexClient.LICENCE_REFUSED) + ")]",
                UnityPlayer.sentMessages.toString());
    }
}
