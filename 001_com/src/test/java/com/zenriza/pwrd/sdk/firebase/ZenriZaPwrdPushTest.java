package com.zenriza.pwrd.sdk.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.PwrdSdkGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Push as Firebase drives it (its messaging service started with Firebase's Intent): a message clears the shown
 * notifications, and a tapped notification that launches the game is reported back to the server. (The refreshed
 * token's upload with the role report is PwrdRoleReportTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdPushTest {

    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        // No init here. loginAsGuest runs init itself.
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void aMessageClearsTheNotificationsAndTheTappedOneIsReported() {
        PwrdBackend.Player player = game.loginAsGuest();
        // The role is reported before the message, so the feedback can carry the player and role
        // playing now.
        game.reportRole("r1", "Hero", "s1", "Server 1");
        NotificationManager notifications = (NotificationManager) game.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A shown notification, so clearing it can be observed below.
        notifications.notify(7, new Notification.Builder(game.activity, "push").setContentTitle("Event").build());

        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("google.message_id", "0:1600000000%abc").putExtra("from", "1234")
                .putExtra("messageId", "m-42").putExtra("gameid", "1000").putExtra("showType", "1");
        // Started with Firebase's messaging event action, so the message goes through Firebase's
        // own dispatch to the service.
        Robolectric.buildService(ZenriZaPwrdFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Zero, so every shown notification is cleared, not just one.
        assertEquals(0, shadowOf(notifications).size());

        // The player taps the notification: the game starts with the message's data (no player or role in it:
        // the ones playing now are reported) and hands its Intent to the SDK.
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtras(message.getExtras());
        AccountManager.getInstance().messageFeedback(game.activity, launch);
        // Polled because the feedback is sent to the server off the main thread.
        game.waitUntil("the feedback", () -> !game.backend.messageFeedbacks().isEmpty());
        Map<String, String> feedback = game.backend.messageFeedbacks().get(0);
        assertEquals("m-42", feedback.get("messageId"));
        // The player id comes from the logged-in session, since the message carries none.
        assertEquals(player.id, feedback.get("playerid"));
        assertEquals("r1", feedback.get("roleid"));
    }
}
