/*
 * Each test gets a fresh UnityGame, which starts the test backend and launches the activity, and
 * closes it afterwards, which clears the login data and stops the backend. The tests call the
 * activity's static methods in the order a game script would: init first, then guest login, then
 * role, store, pay, user centre or logout. They then check the messages recorded for Unity, the
 * backend's player, role and order records, the store's purchases, and the activity's log lines.
 */
package com.weldelio.fk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;

import com.android.vending.billing.InAppBillingStore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortatix.easdk_lib.ui.FragmentPersonHome;
import com.tortatix.easdk_pay.google_play.GooglePurchaseActivity;
import com.weldelio.backend.EaSdkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each job the Unity engine asks of the game's activity, through its static methods as the game's scripts call
 * them, with the EA backend stand-in running and the player on the screens that open.
 */
@RunWith(RobolectricTestRunner.class)
public class WeldelioPlayerActivityTest {

    private UnityGame game;

    @Before
    public void launchGame() throws Exception {
        game = new UnityGame(null);
    }

    @After
    public void closeGame() {
        game.close();
    }

    @Test
    public void grantedStoragePermissionStartsTheSdk() {
        game.allowStorageAndInit();
        // onInitSucceed is sent exactly once, with an empty message.
        assertEquals(Arrays.asList(""), game.messages(UnityGame.GAME, "onInitSucceed"));
    }

    @Test
    public void guestLoginSendsTheBackendPlayerAndItsToken() {
        game.initSdk();
        // The login message is "uid|token"; split takes a regex, so the bar is escaped.
        String[] uidToken = game.loginAsGuest().message.split("\\|");

        assertNotNull("a player of the backend", game.backend.player(uidToken[0]));
        assertFalse(uidToken[1].isEmpty());
        assertTrue(WeldelioPlayerActivity.onesdkIsHasLogin());
    }

    @Test
    public void accountQueriesAnswerTheLoggedInAccount() {
        game.initSdk();
        assertEquals("", WeldelioPlayerActivity.GetAccount());
        assertEquals("none", WeldelioPlayerActivity.GetLoginType());

        String uid = login();

        // The SDK refreshes the account from the backend after the login.
        game.waitUntil("the logged-in account", () -> game.backend.players(WeldelioPlayerActivity.GetLoginType(),
                WeldelioPlayerActivity.GetAccount()).contains(uid));
        // After the refresh the login type is "ge", the same value the backend lookup above used
        // to find the uid.
        assertEquals("ge", WeldelioPlayerActivity.GetLoginType());
    }

    @Test
    public void enteringAServerReportsTheRoleToTheBackend() {
        game.initSdk();
        String uid = login();
        // Debug is switched on before the role calls because the logged(...) check below expects
        // their log lines.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(true);

        game.call(() -> WeldelioPlayerActivity.CreateRoleUserinfo("r-7", "Knight", 3, "Server 3", "1", "0"));
        // The backend must end up with the enter-server values (level 12, vip 2), not the
        // create-role ones (level 1, vip 0).
        game.call(() -> WeldelioPlayerActivity.EnterServerUserinfo("r-7", "Knight", 3, "Server 3", "12", "2"));
        Map<String, String> role = game.backend.player(uid).roleInfo;
        // The backend fills this player's map in place once set_info arrives, so the test polls
        // for game_role_id before reading the map.
        game.waitUntil("set_info", () -> role.containsKey("game_role_id"));

        assertTrue(logged("CreateRoleUserinfo : "));
        assertEquals(Arrays.asList("r-7", "Knight", "3", "Server 3", "12", "2"), Arrays.asList(role.get("game_role_id"),
                role.get("game_role_name"), role.get("game_server_id"), role.get("game_server_name"),
                role.get("level"), role.get("vip")));
    }

    @Test
    public void storeSendsEachProductThenFinishesPastAFailedQuery() {
        InAppBillingStore.addProduct("gem_60", "60 Gems", "1.99", "USD");
        InAppBillingStore.addProduct("gem_300", "300 Gems", "8.99", "USD");
        game.initSdk();

        // gem_none was never added to the store, so its query fails; the other two products must
        // still be sent in order, followed by the finish message.
        game.call(() -> WeldelioPlayerActivity.LoadStore("gem_60,gem_none,gem_300"));
        game.await(UnityGame.STORE, "OnPurchaseProductsFinish");

        // The prices come as micros, one million per unit: 1.99 USD becomes 1990000.
        assertEquals(Arrays.asList("gem_60|$1.99|60 Gems||1990000|USD", "gem_300|$8.99|300 Gems||8990000|USD"),
                game.messages(UnityGame.STORE, "OnPurchaseProducts"));
    }

    @Test
    public void payAnswersUnityAsThePurchaseScreenCloses() {
        InAppBillingStore.addProduct("gem_60", "60 Gems", "1.99", "USD");
        game.initSdk();
        String uid = login();
        // Entering a server gives the purchase a role; the check below reads r-7 back from the
        // purchase screen's intent.
        game.call(() -> WeldelioPlayerActivity.EnterServerUserinfo("r-7", "Knight", 3, "Server 3", "12", "2"));

        // The store's default: the player leaves the purchase screen without paying.
        pay();
        // Closing the screen unpaid must give onPayFailed, with a message that starts with "pay
        // cancelled".
        assertTrue(game.await(UnityGame.GAME, "onPayFailed").message.startsWith("pay cancelled"));

        // After payNextPurchase, the second pay() closes the screen paid, and onPaySuccess carries
        // a non-empty order id.
        InAppBillingStore.payNextPurchase();
        Activity purchase = pay();
        String orderId = game.await(UnityGame.GAME, "onPaySuccess").message;

        assertFalse(orderId.isEmpty());
        assertEquals("r-7", purchase.getIntent().getStringExtra("game_role_id"));
        // Only confirmed backend orders are collected, so the cancelled attempt must leave none
        // and exactly one "uid gem_60" entry is expected.
        List<String> confirmed = new ArrayList<>();
        for (EaSdkBackend.Order order : game.backend.orders().values()) {
            if (order.confirmed) {
                confirmed.add(order.playerId + " " + order.productId);
            }
        }
        assertEquals(Arrays.asList(uid + " gem_60"), confirmed);
        assertEquals(1, InAppBillingStore.getConsumedPurchases().size());
    }

    @Test
    public void userCentreOpensThePersonHome() {
        game.initSdk();
        login();

        game.call(WeldelioPlayerActivity::ShowUserIfo);

        // The person-home fragment must be the last fragment on the new screen, and its view must
        // be shown.
        List<Fragment> fragments = game.nextScreen(game.activity).getFragmentManager().getFragments();
        Fragment top = fragments.get(fragments.size() - 1);
        assertEquals(FragmentPersonHome.class, top.getClass());
        assertTrue(top.getView().isShown());
    }

    @Test
    public void fbShareLinkSharesTheGamePageAndHearsTheOutcome() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(true);

        ShareDialog.setNextShareSuccess();
        game.call(WeldelioPlayerActivity::FbShareLink);
        // The first share is set to succeed and the second to fail, so both outcome lines must
        // appear in the log.
        ShareDialog.setNextShareError("no network");
        game.call(WeldelioPlayerActivity::FbShareLink);

        List<ShareContent> shown = ShareDialog.getShownContents();
        // The last content shown must be a link share that points at the game's store page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=tw.com.iwplay.fk"),
                ((ShareLinkContent) shown.get(shown.size() - 1)).getContentUrl());
        assertTrue(logged("onShareSuccess"));
        assertTrue(logged("onShareError"));
    }

    @Test
    public void eventIsRecordedUnderEventAll() {
        game.initSdk();

        // The event name goes as a parameter valued "1" under the single Firebase event event_all,
        // not as an event of its own.
        game.call(() -> WeldelioPlayerActivity.Event("enter_game"));

        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        FirebaseAnalytics.LoggedEvent last = events.get(events.size() - 1);
        assertEquals("event_all", last.name);
        assertEquals("1", last.params.getString("enter_game"));
    }

    @Test
    public void logoutIsSentToUnity() {
        game.initSdk();
        login();

        game.call(WeldelioPlayerActivity::LogoutSDK);

        game.await(UnityGame.GAME, "onLogoutSucceed");
        // After logout, the login flag is false and the account is empty again.
        assertFalse(WeldelioPlayerActivity.onesdkIsHasLogin());
        assertEquals("", WeldelioPlayerActivity.GetAccount());
    }

    /** Logs in as a guest; gives the uid. */
    private String login() {
        // The uid is the first field of the "uid|token" login message.
        return game.loginAsGuest().message.split("\\|")[0];
    }

    /** paySDK for 60 gems; the purchase screen opens and the player closes it. */
    private Activity pay() {
        // Pays 199 for gem_60, checks that the Google Play purchase activity opens, and closes it
        // with whatever outcome the store is set to.
        game.call(() -> WeldelioPlayerActivity.paySDK(199, 1, "gem_60", 3, "60 Gems", "60 gems", "ext"));
        Activity purchase = game.nextScreen(game.activity);
        assertEquals(GooglePurchaseActivity.class, purchase.getClass());
        game.closePurchaseScreen(purchase);
        return purchase;
    }

    /**
     * Only lines logged under the WeldelioPlayerActivity tag are searched, and they match by
     * prefix, so longer lines that start with the text also count.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WeldelioPlayerActivity")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
