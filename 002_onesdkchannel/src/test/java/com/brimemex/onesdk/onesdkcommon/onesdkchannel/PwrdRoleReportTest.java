package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.firebase.ZenriZaPwrdFirebaseInstanceIDService;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The role report a game sends through OneSDK and the 002 channel as the player enters a server: the push
 * token and the role reach the backend, Play Games gets the level, the floating ball appears and the message
 * socket connects (and takes the server's messages); the logout takes them away again.
 */
@RunWith(RobolectricTestRunner.class)
public class PwrdRoleReportTest {

    private PwrdGame game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void theRoleReportUploadsThePushTokenShowsTheBallAndOpensTheSocketUntilLogout() throws Exception {
        game = new PwrdGame(null);
        // The push token is refreshed before init and login, so it exists by the time the role
        // report uploads it.
        Robolectric.setupService(ZenriZaPwrdFirebaseInstanceIDService.class).onTokenRefresh();
        game.init();
        // The game uses Play Games: the login screen asks the player to sign in, and the player does.
        RITAIPWRDPlatform.getInstance().setUserGp(true);
        Activity loginScreen = game.agree(game.login());
        game.waitUntil("the Play Games sign-in", () -> shadowOf(loginScreen).getLastIntentSenderRequest() != null);
        Games.setCurrentPlayer(new Player("g1", "Ann", "Novice"));
        // The sign-in result goes back under the request code of the intent sender the login
        // screen started.
        shadowOf(loginScreen).callOnActivityResult(shadowOf(loginScreen).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, null);
        String login = game.quickStart(loginScreen);
        // Counts taken before the role reports let the later checks look only at what the reports
        // added.
        int unlocked = Games.Achievements.getUnlockedIds().size();
        int scores = Games.Leaderboards.getSubmittedScores().size();

        // A role with no id: reported, but no socket is opened for it.
        game.reportRole("", "Knight", 1, "Server 1", "12", "3");
        assertTrue(game.backend.socket().connectedClients().isEmpty());

        game.reportRole("r-7", "Knight", 1, "Server 1", "12", "3");
        PwrdBackend.Player player = game.backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
        // The login answer has the form "onLoginSucceed <player id>|<device id>".
        assertEquals("onLoginSucceed " + player.id + "|" + ZenriZaPwrdNetWorkRoute.deviceid(game.activity), login);
        // Two roles exist here, the one with no id and r-7. Index 1 is r-7.
        game.waitUntil("the role at the backend", () -> player.roles.size() == 2);
        Map<String, String> role = player.roles.get(1);
        assertEquals("r-7 Knight 1 Server 1 12", role.get("roleid") + " " + role.get("rolename") + " "
                + role.get("serverid") + " " + role.get("servername") + " " + role.get("level"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), player.pushToken);
        assertNotNull(RITAIPWRDPlatform.getInstance().dot);
        // Play Games gets the level and VIP (the empty role's report too).
        assertTrue(Games.Achievements.getUnlockedIds().subList(unlocked, Games.Achievements.getUnlockedIds().size())
                .contains("achievement_level_10"));
        // Index scores is the first score after the login, the one from the role with no id. It
        // also carries level 12.
        Leaderboards.SubmittedScore score = Games.Leaderboards.getSubmittedScores().get(scores);
        assertEquals("leaderboard_level 12", score.leaderboardId + " " + score.score);

        // The socket client is keyed by the device id.
        String client = ZenriZaPwrdNetWorkRoute.deviceid(game.activity);
        game.waitUntil("the socket", () -> game.backend.socket().connectedClients().contains(client));
        game.waitUntil("the socket's online state", () -> game.backend.socketClients().containsKey(client)
                && "online".equals(game.backend.socketClients().get(client).get("mqtt_stauts")));
        assertEquals(player.id, game.backend.socketClients().get(client).get("player_id"));

        // A message for the player arrives on the socket: the client reads its unread counts.
        int reads = count(game.backend, "/mqtt/mqttuser/get");
        assertEquals(1, game.backend.pushMessage(player.id, "unread_topic_channel_account", "news"));
        game.waitUntil("the unread counts read", () -> count(game.backend, "/mqtt/mqttuser/get") > reads);

        game.logout();
        assertNull(RITAIPWRDPlatform.getInstance().dot);
        game.waitUntil("the socket closed", () -> game.backend.socket().connectedClients().isEmpty());
        game.waitUntil("the socket's offline state",
                () -> "offline".equals(game.backend.socketClients().get(client).get("mqtt_stauts")));
        // Logout clears the role id to an empty string.
        assertEquals("", ZenriZaPwrdUserInfo.getIntantce().roleId);
    }

    /**
     * This counts exact path matches, and repeated requests count each time.
     */
    private static int count(PwrdBackend backend, String path) {
        int n = 0;
        for (String p : backend.requestedPaths()) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
