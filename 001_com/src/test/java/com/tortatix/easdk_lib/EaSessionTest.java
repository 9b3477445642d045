/*
 * Checks the session calls a game makes on EASdkPlatform after a guest login: version, login
 * status, user info, logout and the push token sent with the role report. setUp initialises the
 * SDK once per test through EaGame, and tearDown closes it.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.sun.net.httpserver.HttpServer;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.request.ApiConfig;
import com.tortatix.easdk_lib.push.EASdkFirebaseInstanceIDService;
import com.tortatix.easdk_lib.task.GetUserInfoTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** What a game asks of a login session through EASdkPlatform: the queries, logout, and the push token it reports. */
@RunWith(RobolectricTestRunner.class)
public class EaSessionTest {
    /**
     * The SDK singleton, the same object EaGame's init set up.
     */
    private final EASdkPlatform sdk = EASdkPlatform.getInstance();
    private EaGame game;

    @Before
    public void setUp() throws Exception {
        game = new EaGame();
        game.init(PayKind.Google);
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void theQueriesAnswerForThePlayerLoggedIn() throws Exception {
        // Before any login: version "5.1.3", no login status, and a null user info.
        assertEquals("5.1.3", sdk.getSdkVersion());
        assertFalse(sdk.getLoginStatus());
        assertNull(sdk.getUserInfo());

        String uid = game.loginAsGuest();
        assertTrue(sdk.getLoginStatus());
        UserInfoBean info = sdk.getUserInfo();
        assertEquals(uid, info.getCurrentPlayerId());
        // The login type becomes "ge" only after a later fetch, so the test polls for it.
        game.waitUntil("the user info", () -> "ge".equals(info.getLoginType(game.activity)));
        assertEquals(uid, info.getLoginID(game.activity));

        // A fetch that the server answers without the account leaves the session as it was.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // An HTTP server on a free port (0) answers every path with {"code":0}, a reply that
        // carries no account.
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the SDK's requests at that server, so GetUserInfoTask reaches it.
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String[] answer = new String[1];
        new GetUserInfoTask(game.activity, new GetUserInfoTask.UserInfoCallback() {
            @Override
            public void onSuccess(CommonLoginBean loginBean) {
                answer[0] = "success";
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        }).execute();
        game.waitUntil("the answer", () -> answer[0] != null);
        server.stop(0);
        // That reply ends in onError, and the player stays logged in.
        assertEquals("error", answer[0]);
        assertTrue(sdk.getLoginStatus());
    }

    @Test
    public void logoutTellsTheGameOnceAndEndsTheSession() {
        game.loginAsGuest();
        EaGame.spaced();
        // The first logout tells the game "logout" and ends the session.
        sdk.sdkLogout(game.activity);
        assertEquals("logout", game.await("logout"));
        assertFalse(sdk.getLoginStatus());

        EaGame.spaced();
        // A second logout with no session only shows the not-logged-in toast. The count check
        // confirms the game was told "logout" once.
        sdk.sdkLogout(game.activity);
        game.idle();
        assertEquals(game.activity.getString(game.activity.getResources()
                .getIdentifier("ea_lib_not_logged_in", "string", game.activity.getPackageName())), ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.told.stream().filter("logout"::equals).count());
    }

    @Test
    public void aRefreshedPushTokenReachesTheServerWithTheRole() {
        String uid = game.loginAsGuest();
        // Creating the service and starting it with ACTION_TOKEN_REFRESH runs its token refresh
        // the way the system would.
        Robolectric.buildService(EASdkFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        EaGame.spaced();
        sdk.submitGameInfo(game.activity, "s1", "Server 1", "r1", "Hero", "10", "0");
        // The role report is sent after the refresh. The backend's role info for the player must
        // then hold the current FirebaseInstanceId token under "push_token".
        game.waitUntil("the role report", () -> game.backend.player(uid).roleInfo.containsKey("push_token"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), game.backend.player(uid).roleInfo.get("push_token"));
    }
}
