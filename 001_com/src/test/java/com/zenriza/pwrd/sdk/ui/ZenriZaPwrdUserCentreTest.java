/*
 * Covers the user-centre screens with a fresh PwrdSdkGame harness per test. Each test logs in
 * first, by phone or as a guest, because accountCentre needs a logged-in player before it reports
 * the role and taps the ball. Screens are followed with nextScreen from the activity that started
 * them. Results are checked both on the UI and on the backend's player and account objects.
 * Camera, crop and Play Games sign-in are simulated by answering the started intents through
 * ShadowActivity or the platform's handleActivityResult.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.PwrdSdkGame;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The user centre as a player reaches it, from the floating ball after the role report: the account centre and
 * its settings, nickname, password, bind, avatar and Play Games screens, against the pwrd backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdUserCentreTest {

    /**
     * Built in setUp and closed in tearDown, so no login or backend state carries over between
     * tests.
     */
    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** The ball's "account" entry after the role report: the account centre. */
    private Activity accountCentre() {
        // The role report must come before the ball tap; the class check fails fast if the ball
        // opened any other screen.
        game.reportRole("r1", "Hero", "s1", "Server 1");
        game.tapBallMenu("account");
        Activity centre = game.nextScreen(game.activity);
        assertEquals(ZenriZaPwrdUserManagerActivity.class, centre.getClass());
        return centre;
    }

    @Test
    public void aPhonePlayerRenamesItselfAndChangesItsPasswordInTheSettings() {
        PwrdBackend.Player player = game.loginByPhone("912345678");
        Activity centre = accountCentre();
        // The label is the "game_id" string resource followed directly by the backend player id,
        // with no separator.
        assertEquals(game.string("game_id") + player.id, game.text(centre, "player_id"));
        game.click(centre, "set_btn");
        Activity settings = game.nextScreen(centre);

        game.click(settings, "set_nick_nameLayout");
        Activity nickname = game.nextScreen(settings);
        // An empty nickname is refused locally with a toast and no screen change, so the same
        // nickname activity takes the valid entry next.
        game.click(nickname, "sdk_ensure");
        assertEquals(game.string("au_error_nickname_is_nil"), ShadowToast.getTextOfLatestToast());
        game.type(nickname, "nick_name", "Hero");
        game.click(nickname, "sdk_ensure");
        game.waitForToast(game.string("user_set_nick_name_success"));
        assertEquals("Hero", player.account.username);
        assertTrue(nickname.isFinishing());
        // The settings screen shows the new name once the nickname screen has finished, as well as
        // the backend account holding it.
        assertEquals("Hero", game.text(settings, "nick_name"));

        // The code the player logged in with is the old password.
        game.click(settings, "set_password_layout");
        Activity password = game.nextScreen(settings);
        game.type(password, "old_password", game.smsCode);
        game.type(password, "password", "new 1234");
        game.click(password, "sdk_ensure");
        // A password with a space is refused before any request. The accepted one is stored on the
        // account as the lowercase hex MD5 of its plain text, which md5 below reproduces.
        assertEquals(game.string("au_error_new_password_has_space"), ShadowToast.getTextOfLatestToast());
        game.type(password, "password", "newpass1");
        game.click(password, "sdk_ensure");
        game.waitForToast(game.string("set_password_success"));
        assertEquals(md5("newpass1"), player.account.password);
        assertTrue(password.isFinishing());
    }

    @Test
    public void aGuestBindsItsFacebookAccountFromTheAccountCentre() {
        PwrdBackend.Player guest = game.loginAsGuest();
        Activity centre = accountCentre();
        game.click(centre, "bind_btn");
        Activity bind = game.nextScreen(centre);
        assertEquals(ZenriZaPwrdSdkBindActivity.class, bind.getClass());

        // The Facebook login result and the Graph "me" reply are queued before the tap because the
        // bind screen uses both once fb_layout is clicked; assertSame shows the guest's existing
        // account was linked, not a new one created.
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "app", "fb-77", null));
        GraphRequest.setGraphData("me", "{\"id\":\"fb-77\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}");
        game.click(bind, "fb_layout");
        game.waitForToast(game.string("bind_success"));
        assertTrue(bind.isFinishing());
        assertSame(guest.account, game.backend.account("fb", "fb-77"));
    }

    @Test
    public void aPhonePlayerPicksAPlayerAvatarAndUploadsAnAccountPhoto() throws Exception {
        PwrdBackend.Player player = game.loginByPhone("912345678");
        Activity centre = accountCentre();

        // Its career in the list: the avatar picker for that player.
        ListView careers = (ListView) game.view(centre, "list_view");
        // The career list loads asynchronously; one row is expected, the single role reported in
        // accountCentre.
        game.waitUntil("the careers", () -> careers.getAdapter().getCount() == 1);
        shadowOf(careers).performItemClick(0);
        Activity picker = game.nextScreen(centre);
        GridView avatars = (GridView) game.view(picker, "gridview");
        game.waitUntil("the avatars", () -> avatars.getAdapter().getCount() > 1);
        // Takes the second avatar and clicks the row view its adapter builds, so at least two
        // avatars must have loaded, which the wait above ensures.
        String chosen = (String) avatars.getAdapter().getItem(1);
        avatars.getAdapter().getView(1, null, avatars).performClick();
        game.waitUntil("the picker closed", picker::isFinishing);
        assertEquals(chosen, player.avatar);

        // The settings' photo: the camera, the crop, then the upload.
        game.click(centre, "set_btn");
        Activity settings = game.nextScreen(centre);
        // Both permissions are granted so the photo flow here runs with storage and camera already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        game.click(settings, "img_head");
        game.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs, so the test writes known bytes into the EXTRA_OUTPUT file and returns
        // RESULT_OK with no data, then answers the crop with the same Uri.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] shot = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(new File(photo.getPath()).toPath(), shot);
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The upload is asynchronous; the wait ends once the backend account has a non-empty
        // avatar URL equal to the one the SDK stored in its preferences.
        game.waitUntil("the account's avatar", () -> !player.account.avatar.isEmpty()
                && player.account.avatar.equals(ZenrizaPwrdSharePreferencUtil.getAuAvatar(settings)));
        // Reading the uploaded file back and comparing bytes shows the photo reached the backend
        // unchanged.
        try (InputStream in = new URL(player.account.avatar).openStream()) {
            assertArrayEquals(shot, in.readAllBytes());
        }
    }

    @Test
    public void thePlayGamesPageOpensFromTheBallOnceThePlayerSignsIn() {
        // Sets the ball's menu entries before login so the ball offers "community", the entry
        // tapped below.
        game.backend.cycleArray = new String[]{"account", "activity", "fbSocial", "order", "qa", "community"};
        game.loginAsGuest();
        game.reportRole("r1", "Hero", "s1", "Server 1");
        game.tapBallMenu("community");
        // Nobody is signed in to Play Games yet: its sign-in screen opens on the game's activity.
        game.waitUntil("the Play Games sign-in", () -> shadowOf(game.activity).getLastIntentSenderRequest() != null);
        // The sign-in is started for result with request code 9001, and the same code is handed to
        // handleActivityResult to let the platform continue to the page.
        assertEquals(9001, shadowOf(game.activity).getLastIntentSenderRequest().requestCode);
        Games.setCurrentPlayer(new Player("p1", "Ann", "Novice"));
        RITAIPWRDPlatform.getInstance().handleActivityResult(9001, Activity.RESULT_OK, null);

        Activity page = game.nextScreen(game.activity);
        assertEquals(ZenriZaPwrdSdkMyPlayActivity.class, page.getClass());
        game.click(page, "achievement_layout");
        // Achievements start for result with code 9002; signing out then finishes the page and
        // clears the SDK's Google Games login flag.
        assertEquals(9002, shadowOf(page).getNextStartedActivityForResult().requestCode);
        game.click(page, "play_sigout");
        assertTrue(page.isFinishing());
        assertFalse(GameSdkManager.getInstance().isGoogleGameLogin());
    }

    /**
     * Hex MD5 of the UTF-8 bytes, two lowercase digits per byte, so a byte 0x0a becomes "0a";
     * checked exceptions are rethrown unchecked, since the JVM always provides both MD5 and UTF-8.
     */
    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
