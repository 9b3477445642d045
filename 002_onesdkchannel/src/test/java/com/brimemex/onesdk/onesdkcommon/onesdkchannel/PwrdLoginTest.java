/*
 * Drives each login path through PwrdGame from init to the game's callback. Each test builds a
 * fresh game, which clears the SDK's singletons and starts a new backend, then walks the screens
 * the SDK opens by tapping views and dialogs. It then checks the recorded callback strings against
 * what the backend, the SDK's singletons and the saved preferences hold. A test must assign game
 * before anything can fail, since tearDown stops its backend.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkRecoverActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkSetActivity;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The pwrd SDK's init and login screens as a game reaches them through OneSDK and the 002 channel, against the
 * pwrd backend stand-in: the config, the agreement, the quick start (guest) with its recovery-code picture,
 * the log-out from the settings screen or a web page, the phone login with an SMS code, the player select with
 * adding a player, and the guest recovery by code.
 */
@RunWith(RobolectricTestRunner.class)
public class PwrdLoginTest {

    /**
     * Holds the running test's game. A test that builds a second game closes the first itself,
     * because tearDown only reaches the one left in this field.
     */
    private PwrdGame game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void initLoadsTheServerConfigAndAWrongServerFailsIt() throws Exception {
        // A null stream makes the game print nothing.
        game = new PwrdGame(null);
        game.init();
        // Index 0 holds, because a new game's callback list starts empty and init is its first
        // call.
        assertEquals("onInitSucceed", game.callbacks.get(0));
        // These values come from the config the backend serves at init. The URLs must equal the
        // ones this backend reports for itself.
        assertTrue(AssistManager.getInstance().isAccess);
        assertEquals(game.backend.wholesaleUrl(), UIConstant.WHOLE_SALE_SERVER);
        assertEquals(game.backend.socket().url(), ZenriZaPwrdUserInfo.getIntantce().socketConnectUrl);
        assertEquals(game.backend.socketHttpUrl(), ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl);
        assertEquals("au", AccountManager.getInstance().level3Type);
        assertEquals("ge", AccountManager.getInstance().fastStart);
        // The login screen's third-party buttons: the types other than guest and phone.
        assertEquals(Arrays.asList("fb", "google"), AccountManager.getInstance().list);
        // The advertising id was looked up once for the install.
        assertFalse(ZenrizaPwrdSharePreferencUtil.getSourceAdId(game.activity).isEmpty());
        assertEquals(game.backend.url() + "page/privacy", AccountManager.getInstance().privacyUrl);
        // The first backend is stopped here, because the field is about to be replaced.
        game.close();

        // A game pointed at no server (a free port, closed again): init fails with the network error.
        game = new PwrdGame(null);
        // Port 0 lets the system pick a free loopback port. The try closes the socket before init
        // runs, so nothing is listening there and the connection is refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RITAIPWRDPlatform.getInstance().URL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        game.init();
        // The failure message the SDK gives for the network error is "-1".
        assertEquals("onInitFailed -1", game.callbacks.get(0));
    }

    @Test
    public void theAgreementThenTheQuickStartLogsAGuestInAndSavesItsRecoveryPicture() throws Exception {
        game = new PwrdGame(null);
        game.init();
        // Robolectric starts each test with empty shared preferences, so the agreement is not yet
        // accepted and opens first.
        Activity agreement = game.login();
        assertEquals(ZenrizaPwrdAgreementView.class, agreement.getClass());
        Activity login = game.agree(agreement);
        assertEquals(ZenriZaPwrdLoginActivity.class, login.getClass());
        // Agreeing stores the acceptance, which is what lets a later login() go straight to the
        // login screen.
        assertTrue(ZenrizaPwrdSharePreferencUtil.getIsAccess(login));

        game.click(login, "icon_layout");
        // clickDialog returns the dialog's message, so the guest hint is checked against the app's
        // gesture_waring string.
        assertEquals(game.string("gesture_waring"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        String login1 = game.await("onLogin");
        PwrdBackend.Player guest = game.backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
        // The uid is the backend's id for the player the SDK saved as playid. The token is the
        // device id the SDK reports.
        assertEquals("onLoginSucceed " + guest.id + "|" + ZenriZaPwrdNetWorkRoute.deviceid(game.activity), login1);
        assertEquals(game.string("recover_code_saved"), game.lastToast());
        assertEquals(guest.recoverCode, ZenrizaPwrdSharePreferencUtil.getRecoverCode(game.activity));
        // The login screen finishes itself once the login succeeds.
        assertTrue(login.isFinishing());
        game.logout();

        // Next time the player turns the agreement down: the login is cancelled.
        ZenrizaPwrdSharePreferencUtil.setIsAccess(game.activity, false);
        // With the flag cleared just above, login() opens the agreement again.
        agreement = game.login();
        WebView page = agreement.findViewById(game.id("webView"));
        // The cancel link replaces the agree link. No idle is needed, since await's polling idles
        // the main looper.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, game.backend.url() + "page/privacy?action=cancel");
        // await only looks past the last callback it returned, so it finds this callback and not
        // the earlier onLoginSucceed.
        assertEquals("onLoginCancelled", game.await("onLogin"));
    }

    @Test
    public void loggingOutFromTheSettingsScreenOrAWebPageTellsTheGame() throws Exception {
        game = new PwrdGame(null);
        game.loginAsGuest();
        game.reportRole("r1", "Knight", 1, "S1", "10", "0");
        // The settings screen is built directly here, not opened by the SDK, and logs the current
        // player out from its exit row.
        Activity settings = Robolectric.buildActivity(ZenriZaPwrdSdkSetActivity.class).setup().get();
        game.click(settings, "exit_layout");
        assertEquals("onLogoutSucceed", game.await("onLogout"));

        // Back in by the quick start (no guest hint this time), the player logs out on a web page, whose bridge asks
        // the SDK.
        game.click(game.login(), "icon_layout");
        // Awaiting "onLoginSucceed" rather than "onLogin" skips any failure callback, so a failed
        // login times out with the callback list in the message.
        game.await("onLoginSucceed");
        game.reportRole("r1", "Knight", 1, "S1", "10", "0");
        // The bridge gets a new WebView and null as its third argument. nativeLogout is called
        // directly, as the page's script would call it.
        new ZENRIZAPwrdNativeHelper(game.activity, new WebView(game.activity), null).nativeLogout();
        assertEquals("onLogoutSucceed", game.await("onLogout"));
    }

    @Test
    public void aPhoneLoginWithTheSmsCodeLogsThePlayerIn() throws Exception {
        game = new PwrdGame(null);
        game.init();
        Activity login = game.agree(game.login());
        game.click(login, "user_info_img_tiger");
        // Tapping user_info_img_tiger starts the phone login screen, as the next line checks.
        Activity phone = game.nextScreen(login);
        assertEquals(ZenriZaPwrdSdkLoginActivity.class, phone.getClass());

        // No number typed: the screen says so and sends nothing.
        game.click(phone, "get_password");
        assertEquals(game.string("sdk_phone_error"), game.lastToast());

        game.type(phone, "phone_num", "912345678");
        game.click(phone, "get_password");
        // The code reaches the backend asynchronously, so the test polls the backend until it
        // holds a code for this number.
        game.waitUntil("the SMS code", () -> game.backend.smsCode("912345678") != null);
        game.type(phone, "password", game.backend.smsCode("912345678"));
        game.click(phone, "post");
        String result = game.await("onLogin");

        PwrdBackend.Player player = game.backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
        assertEquals("onLoginSucceed " + player.id + "|" + ZenriZaPwrdNetWorkRoute.deviceid(game.activity), result);
        // The backend account now carries the number typed on the phone screen.
        assertEquals("912345678", player.account.mobile);
        // The SDK keeps "au" as the account type, the same value init read into level3Type.
        assertEquals("au", ZenriZaPwrdUserInfo.getIntantce().type);
    }

    @Test
    public void thePlayerSelectAddsAPlayerAndLogsInTheOneChosen() throws Exception {
        game = new PwrdGame(null);
        // The account starts with two players, as the three rows awaited below show (two players
        // and the add row).
        PwrdBackend.Account account = game.backend.addPhoneAccount("null", "955501234", "secret1", 2);
        game.init();
        Activity login = game.agree(game.login());
        game.click(login, "user_info_img_tiger");
        Activity phone = game.nextScreen(login);
        game.type(phone, "phone_num", "955501234");
        game.type(phone, "password", "secret1");
        // This time a password is typed instead of an SMS code, and the phone screen opens the
        // player select.
        game.click(phone, "post");
        Activity select = game.nextScreen(phone);
        assertEquals(ZenriZaPwrdSdkPlayerSelectActivity.class, select.getClass());

        // Two players and the "add player" row; the player adds a third one.
        ListView rows = select.findViewById(game.id("list_view"));
        // The rows are filled after the server answers, so their count is polled.
        game.waitUntil("the player rows", () -> rows.getAdapter().getCount() == 3);
        // While there are two players, row 2 is the add row. Once a player is added, row 2 holds
        // the new player and the add row moves to row 3.
        tapRow(rows, 2);
        game.waitUntil("the new player's row", () -> rows.getAdapter().getCount() == 4);
        assertEquals(3, account.players.size());

        // The player chooses the new one.
        String newPlayer = account.players.get(2).id;
        // The adapter's third item is the backend's third player, so the new player is shown at
        // row 2.
        assertEquals(newPlayer, ((PlayerBean) rows.getAdapter().getItem(2)).getPlayer_id());
        // The same index now chooses the new player instead of adding one.
        tapRow(rows, 2);
        assertEquals("onLoginSucceed " + newPlayer + "|" + ZenriZaPwrdNetWorkRoute.deviceid(game.activity), game.await("onLogin"));
    }

    private void tapRow(ListView rows, int index) {
        // performItemClick needs a row view. getView with no recycled view builds one, and the
        // index also serves as the row id. The idle then runs what the click posted.
        rows.performItemClick(rows.getAdapter().getView(index, null, rows), index, index);
        game.idle();
    }

    @Test
    public void aGuestIsRecoveredWithItsPlayerIdAndCode() throws Exception {
        game = new PwrdGame(null);
        // The backend gets a guest this install has never logged in, with its own id and recovery
        // code.
        PwrdBackend.Player lost = game.backend.addGuest();
        game.init();
        Activity login = game.agree(game.login());
        game.click(login, "forget_password");
        Activity recover = game.nextScreen(login);
        assertEquals(ZenriZaPwrdSdkRecoverActivity.class, recover.getClass());

        // A wrong code: the server's message is shown.
        game.type(recover, "player_id", lost.id);
        // The test takes "12345" to differ from the guest's code.
        game.type(recover, "code", "12345");
        game.click(recover, "sdk_ensure");
        // The dialog shows the server's message text as it is.
        assertEquals("The player ID or the recovery code is wrong", game.clickDialog(AlertDialog.BUTTON_POSITIVE));

        game.type(recover, "code", lost.recoverCode);
        game.click(recover, "sdk_ensure");
        // The right code shows a further dialog, which is confirmed without checking its text; the
        // login follows.
        game.clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("onLoginSucceed " + lost.id + "|" + ZenriZaPwrdNetWorkRoute.deviceid(game.activity), game.await("onLogin"));
    }
}
