/*
 * Drives EASdkPlatform.sdkLogin under Robolectric through the EaGame helper. Each test runs
 * game.init, opens the login activity with game.login(), and clicks or types into views found by
 * resource name through game.id. It then reads what the SDK told the game through game.await or
 * game.told. Successful logins are checked against game.backend's record of the player, expecting
 * "login <uid> <authCode>".
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_lib.ui.FragmentFindGuest;
import com.tortatix.easdk_lib.ui.FragmentPhoneLogin;
import com.tortatix.easdk_lib.ui.FragmentSelectPlayer;
import com.tortatix.easdk_lib.ui.FragmentStartLogin;
import com.tortatix.easdk_lib.ui.FragmentUserAgreement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.FutureTask;

/**
 * sdkLogin as a game calls it, through each way the login screens offer, against the backend stand-in: each
 * ends in onLoginSuccess(uid, token) with the player and the token the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class EaLoginTest {
    /**
     * A new EaGame for each test, made in setUp and closed in tearDown.
     */
    private EaGame game;

    @Before
    public void setUp() throws Exception {
        game = new EaGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void theAgreementComesFirstItsCancelEndsTheLoginAndItsAgreeOpensTheStartScreen() throws Exception {
        // Set before game.init so the agreement screen has this address to load. openLink later
        // checks that the WebView's last loaded URL is exactly this one.
        game.backend.privacyUrl = game.backend.url() + "/privacy";
        game.init(PayKind.Google);
        // A game that gave no login callback: the page fails to load twice and the player cancels the dialog.
        EaGame.spaced();
        // Both callbacks are null, so this run can only show that the agreement screen closes.
        // Nothing is reported to a login callback.
        EASdkPlatform.getInstance().sdkLogin(game.activity, null, null);
        Activity bare = game.nextScreen(game.activity);
        WebView barePage = bare.findViewById(game.id("ea_fragment_user_agreement_webview"));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The same failure is reported twice for the page's
        // own URL before the dialog's negative button is clicked.
        shadowOf(barePage).getWebViewClient().onReceivedError(barePage, -2, "offline", game.backend.privacyUrl);
        shadowOf(barePage).getWebViewClient().onReceivedError(barePage, -2, "offline", game.backend.privacyUrl);
        game.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(bare.isFinishing());

        // The privacy flag is still set after the cancelled run, so this login opens on the
        // agreement fragment again.
        Activity login = game.login();
        assertTrue(EaGame.top(login) instanceof FragmentUserAgreement);
        // The page fetches its own script, whose name holds "agree": the player has not answered yet.
        WebView page = login.findViewById(game.id("ea_fragment_user_agreement_webview"));
        // A request for a file under the page, whose URL holds "agree", must not count as
        // agreeing. Both the fragment and the privacy flag must stay as they were.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new PageFileRequest(game.backend.privacyUrl + "/agree.js"));
        game.idle();
        assertTrue(EaGame.top(login) instanceof FragmentUserAgreement);
        assertTrue(AppInfoPrefs.getShowPrivacyFlag(game.activity));
        // Its icon is missing: the page itself loaded, so no reload is offered.
        shadowOf(page).getWebViewClient().onReceivedHttpError(page, new PageFileRequest(game.backend.privacyUrl + "/favicon.ico"),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        // A 404 for the icon, a file other than the page itself, leaves the reload button GONE.
        assertEquals(View.GONE, login.findViewById(game.id("ea_agreement_reload_btn")).getVisibility());
        // The cancel link ends this login: the game is told "login fail" and the activity
        // finishes.
        openLink(login, "?action=cancel");
        assertEquals("login fail", game.await("login"));
        assertTrue(login.isFinishing());

        login = game.login();
        // The agree link moves on to the start screen and clears the privacy flag, so the next
        // login skips the agreement.
        openLink(login, "?action=agree");
        assertTrue(EaGame.top(login) instanceof FragmentStartLogin);
        assertFalse(AppInfoPrefs.getShowPrivacyFlag(game.activity));

        // The player sends the page's form to an address holding "agree"; the WebView asks on a thread of its own.
        AppInfoPrefs.setShowPrivacyFlag(game.activity, true);
        // The flag was set back just above, so this login shows the agreement again.
        Activity formLogin = game.login();
        WebView formPage = formLogin.findViewById(game.id("ea_fragment_user_agreement_webview"));
        // FutureTask runs shouldInterceptRequest on a separate thread, as a WebView would. The
        // overrides make the request a main-frame load with a user gesture, as a form submit is.
        FutureTask<WebResourceResponse> webThread = new FutureTask<>(() -> shadowOf(formPage).getWebViewClient().shouldInterceptRequest(formPage,
                new PageFileRequest(game.backend.privacyUrl + "?action=agree") {
                    @Override
                    public boolean isForMainFrame() {
                        return true;
                    }

                    @Override
                    public boolean hasGesture() {
                        return true;
                    }
                }));
        new Thread(webThread).start();
        // get() blocks until the interception returns. game.idle() then lets the main thread act
        // on it before the fragment is checked.
        webThread.get();
        game.idle();
        assertTrue(EaGame.top(formLogin) instanceof FragmentStartLogin);
        assertFalse(AppInfoPrefs.getShowPrivacyFlag(game.activity));
    }

    @Test
    public void aNewGuestLogsInAndNextTimeTheStartScreenLogsItStraightIn() {
        // Storage permission is granted before init in this test.
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.init(PayKind.Google);
        Activity login = game.login();
        // On a first login the start screen shows the guest-login text.
        assertEquals(text("ea_lib_login_guest_login_text"), shown(login, "ea_login_text"));
        game.click(login, "ea_avatar_layout");
        // The dialog's positive button confirms the guest login. The told line splits on spaces
        // into "login", uid and token, so index 1 is the uid.
        game.clickDialog(DialogInterface.BUTTON_POSITIVE);
        String uid = game.await("login ").split(" ")[1];
        assertSuccess(uid);
        // The toast shows the recover code that game.backend holds for the new player.
        assertTrue(ShadowToast.showedToast(text("ea_recover_code_num_text") + ": " + game.backend.player(uid).recoverCode));
        assertTrue(login.isFinishing());

        login = game.login();
        // A second login offers quick login, and one click logs the same uid in again.
        assertEquals(text("ea_lib_quick_login_text"), shown(login, "ea_login_text"));
        game.click(login, "ea_avatar_layout");
        assertSuccess(uid, game.await("login "));
    }

    @Test
    public void googleSignInLogsInItsAccountsPlayer() {
        game.init(PayKind.Google);
        // Makes the next Google sign-in succeed with account id "g-42". closeSignInScreen then
        // delivers the result back to the login screen.
        GoogleSignIn.setNextSignInSuccess(new GoogleSignInAccount("g-42", "Gina", "gina@example.com", "g-token", null));
        Activity login = game.login();
        game.click(login, "ea_user_login_img_google");
        closeSignInScreen(login);
        String told = game.await("login ");
        // Exactly one player on the backend is linked to google/g-42, and it is the one told to
        // the game.
        assertEquals(game.backend.players("google", "g-42"), Collections.singletonList(told.split(" ")[1]));
        assertSuccess(told.split(" ")[1], told);
    }

    @Test
    public void aFacebookAccountWithTwoPlayersLetsThePlayerPickOne() {
        game.init(PayKind.Google);
        // A second player is added under the same Facebook id fb-7, so the account has two players
        // to choose from.
        String second = game.backend.addPlayer("fb", "fb-7");
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "app", "fb-7", null));
        // The Graph "me" answer carries id fb-7, matching the token's user id.
        GraphRequest.setGraphData("me", "{\"id\":\"fb-7\",\"name\":\"Fay\",\"email\":\"fay@example.com\"}");
        Activity login = game.login();
        game.click(login, "ea_user_login_img_facebook");
        game.waitUntil("the player list", () -> EaGame.top(login) instanceof FragmentSelectPlayer);
        LinearLayout rows = login.findViewById(game.id("ea_select_player_layout"));
        assertEquals(2, rows.getChildCount());
        // Clicking the icon in the second row (index 1) logs in as the player added above.
        rows.getChildAt(1).findViewById(game.id("ea_career_icon")).performClick();
        assertSuccess(second, game.await("login "));
    }

    @Test
    public void phoneLoginWithTheCodeTheServerTexted() {
        game.init(PayKind.Google);
        Activity login = game.login();
        game.click(login, "ea_user_login_img_phone");
        assertTrue(EaGame.top(login) instanceof FragmentPhoneLogin);
        // The local number is typed without a prefix. The test then expects the backend to hold it
        // as "+886912345678" under "au".
        type(login, "ea_input_phone_num", "912345678");
        game.click(login, "ea_get_password");
        // The six-digit code arrives as the latest toast; the test reads it there and types it in.
        game.waitUntil("the code", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().matches("[0-9]{6}"));
        type(login, "ea_input_password", ShadowToast.getTextOfLatestToast());
        game.click(login, "ea_phone_login_post");
        String uid = game.await("login ").split(" ")[1];
        assertEquals(Collections.singletonList(uid), game.backend.players("au", "+886912345678"));
        assertSuccess(uid);
    }

    @Test
    public void aGuestIsFoundByItsRecoverCodeOnAnotherPhone() {
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();
        String code = game.backend.player(uid).recoverCode;
        // A different device id makes the start screen offer guest login again, not quick login
        // for the earlier guest.
        AppInfoPrefs.setDeviceId(game.activity, "another-phone");
        Activity login = game.login();
        assertEquals(text("ea_lib_login_guest_login_text"), shown(login, "ea_login_text"));
        game.click(login, "ea_find_guest");
        type(login, "ea_player_id", uid);
        type(login, "ea_code", code);
        // Player id and recover code are taken from the guest made above.
        game.click(login, "ea_find_guest_ensure");
        // Log in now (the other button binds the found guest first).
        game.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertSuccess(uid, game.await("login "));
        assertTrue(ShadowToast.showedToast(text("ea_base_code_saved")));
    }

    @Test
    public void aWrongRecoverCodeShowsTheServersMessage() {
        shadowOf(game.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.init(PayKind.Google);
        // A player who exists; the code typed is not its code.
        String uid = game.backend.addPlayer("fb", "fb-1");
        Activity login = game.login();
        game.click(login, "ea_find_guest");
        type(login, "ea_player_id", uid);
        type(login, "ea_code", "12345678");
        game.click(login, "ea_find_guest_ensure");
        // The server's error text is shown as a toast, and the find-guest screen stays on top.
        game.waitUntil("the message", () -> ShadowToast.showedToast("Wrong player ID or recover code"));
        assertTrue(EaGame.top(login) instanceof FragmentFindGuest);
        // Only the init was reported; no login reached the game.
        assertEquals(Collections.singletonList("init ok"), game.told);
    }

    @Test
    public void aGuestBindsGoogleOnTheStartScreenAndStaysTheSamePlayer() {
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();
        // The Google account g-9 is new, so the positive dialog button binds it to the current
        // guest.
        GoogleSignIn.setNextSignInSuccess(new GoogleSignInAccount("g-9", "Gus", "gus@example.com", "g-token", null));
        Activity login = game.login();
        game.click(login, "ea_user_login_img_google");
        // Bind Google to this guest, rather than log in with it apart.
        game.clickDialog(DialogInterface.BUTTON_POSITIVE);
        closeSignInScreen(login);
        assertSuccess(uid, game.await("login "));
        // g-9 now maps to the guest's uid, so the player id did not change.
        assertEquals(Collections.singletonList(uid), game.backend.players("google", "g-9"));
    }

    /** The player follows a link of the agreement page. */
    private void openLink(Activity login, String query) {
        WebView page = login.findViewById(game.id("ea_fragment_user_agreement_webview"));
        assertEquals(game.backend.privacyUrl, shadowOf(page).getLastLoadedUrl());
        // The link is handed to shouldOverrideUrlLoading as the WebView would pass it. game.idle()
        // lets the screen react before the caller checks it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, game.backend.privacyUrl + query);
        game.idle();
    }

    /** The sign-in screen the login screen started (for a result) closes, giving it its result. */
    private void closeSignInScreen(Activity login) {
        // A one-slot array lets the polling lambda store the request it finds.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Polls until the login activity has started an activity for a result. That request's
        // intent is then answered with RESULT_OK and an empty Intent.
        game.waitUntil("the sign-in screen", () -> (request[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        shadowOf(login).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent());
        game.idle();
    }

    /**
     * Passes if any line told to the game is this player's success line.
     */
    private void assertSuccess(String uid) {
        assertTrue(game.told.contains("login " + uid + " " + game.backend.player(uid).authCode));
    }

    /**
     * Requires this exact told line.
     */
    private void assertSuccess(String uid, String told) {
        assertEquals("login " + uid + " " + game.backend.player(uid).authCode, told);
    }

    private void type(Activity screen, String viewId, String text) {
        ((EditText) screen.findViewById(game.id(viewId))).setText(text);
    }

    private String shown(Activity screen, String viewId) {
        return ((TextView) screen.findViewById(game.id(viewId))).getText().toString();
    }

    private String text(String name) {
        // Resolves a string resource by name in the test app's package and returns its text.
        return game.activity.getString(game.activity.getResources().getIdentifier(name, "string", game.activity.getPackageName()));
    }
}
