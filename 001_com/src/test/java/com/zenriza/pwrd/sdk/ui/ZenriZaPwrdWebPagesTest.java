package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.PwrdSdkGame;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.view.LoadingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/**
 * The game's web pages as a player opens them from the floating ball, against the pwrd backend stand-in: the
 * customer-service page (WebView loads nothing under Robolectric, so its WebView clients are driven as the page
 * would), and an activity page talking to the SDK through its JS bridge "app".
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdWebPagesTest {

    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void theCustomerServicePageKnowsThePlayerAndOpensItsLinksInPlace() {
        PwrdBackend.Player player = game.loginAsGuest();
        game.reportRole("r1", "Hero", "s1", "Server 1");
        game.tapBallMenu("qa");
        Activity service = game.nextScreen(game.activity);
        assertEquals(ZenrizaPwrdCustomerServiceActivity.class, service.getClass());
        WebView page = (WebView) game.view(service, "zenrizaPwrdWebVew");
        // The page URL carries the game id, the player id and the SDK's uid, in that order.
        assertEquals(game.backend.url() + "page/qa?gameid=" + game.string("game_app_id") + "&playerId=" + player.id
                + "&userId=" + ZenriZaPwrdUserInfo.getIntantce().uid, shadowOf(page).getLastLoadedUrl());

        // The page loaded; then the player taps a link: it opens in the page, behind the loading overlay.
        LoadingView overlay = (LoadingView) game.view(service, "loading_view");
        // Progress 100 is what hides the loading overlay.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(overlay.isShowing());
        String link = game.backend.url() + "page/faq";
        // Returning true means the client loads the link itself, so it stays in this WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertTrue(overlay.isShowing());
        // The load is posted, so the URL changes only after the looper runs.
        game.idle();
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void anActivityPageAsksTheSdkThroughItsAppBridge() throws Exception {
        PwrdBackend.Player player = game.loginAsGuest();
        game.reportRole("r1", "Hero", "s1", "Server 1");
        game.tapBallMenu("activity");
        Activity pages = game.nextScreen(game.activity);
        assertEquals(ZenriZaPwrdSdkWebActivity.class, pages.getClass());
        WebView page = (WebView) game.view(pages, "webView");
        assertEquals(game.backend.url() + "page/activity", shadowOf(page).getLastLoadedUrl());
        ZENRIZAPwrdNativeInterface app = (ZENRIZAPwrdNativeInterface) shadowOf(page).getJavascriptInterface("app");

        // The bridge names the player id "playid".
        assertEquals(player.id, new JSONObject(app.nativeGetUerInfo()).getString("playid"));

        // A request through the SDK to the game's server ("*gameUrl*"): the answer goes to the page's callback.
        app.nativeHttp("post", "*gameUrl*v3/order/getOrders", "{\"type\":\"done\",\"limit\":\"5\",\"skip\":\"0\"}", "cb7");
        // The "" + covers a null last URL before the page has loaded anything.
        game.waitUntil("the page's answer", () -> ("" + shadowOf(page).getLastLoadedUrl()).startsWith("javascript:nativeHttpResult("));
        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.endsWith("','cb7')"));
        String answer = call.substring("javascript:nativeHttpResult('".length(), call.indexOf("','cb7')"));
        // The answer arrives URL-encoded twice, so one decode would still leave percent escapes in
        // the JSON.
        JSONObject reply = new JSONObject(URLDecoder.decode(URLDecoder.decode(answer, "UTF-8"), "UTF-8"));
        assertEquals("0", reply.getString("code"));
        assertEquals(0, reply.getJSONArray("list").length());

        // The page opens the account centre in its place.
        app.nativeOpenPage("set");
        // Opening "set" starts the account centre and closes the web page in its place.
        assertEquals(ZenriZaPwrdUserManagerActivity.class.getName(), game.nextIntent(pages).getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }
}
