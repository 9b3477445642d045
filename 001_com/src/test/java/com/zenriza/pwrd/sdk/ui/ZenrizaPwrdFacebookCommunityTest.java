/*
 * Robolectric tests that drive the SDK through a fresh PwrdSdkGame harness and check the
 * player-facing Facebook community flows against its backend. Each test logs in, reports a role,
 * and then stages the Facebook login, Graph, request and share results that the next action will
 * consume. It then taps a floating-ball entry or calls the web page's native bridge, and checks
 * the dialogs, toasts, shown screens and backend records that follow. The tabList, row and rows
 * helpers find a tab's list inside the community activity and count or build rows past its header
 * and footer views.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.PwrdSdkGame;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The Facebook community as a player reaches it, from the floating ball's "fbSocial" entry (binding Facebook
 * first when the player has not) and from a game page's share button, on the Facebook stand-ins: inviting a
 * friend, sending a friend who plays a gift and visiting it, sharing a link.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenrizaPwrdFacebookCommunityTest {

    /**
     * Replaced before every test, so backend accounts, gifts and shares never carry from one test
     * into the next.
     */
    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, so the harness's backend and activity do not
        // leak into later tests.
        game.close();
    }

    /** The list of the community tab whose header view has this id. */
    private ListView tabList(Activity community, String tab) {
        // Tab fragments are tagged with the decimal string of the tab's resource id, which is why
        // the int id is concatenated onto an empty string before the lookup.
        View page = ((FragmentActivity) community).getSupportFragmentManager().findFragmentByTag("" + game.id(tab)).getView();
        return page.findViewById(game.id("list_view"));
    }

    private View row(ListView list, int index) {
        // Adapter positions count header views first, so index 0 maps to the first real row;
        // passing null for convertView builds a fresh row view each call.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private int rows(ListView list) {
        // Only data rows are counted: an adapter count of 3 with one header and one footer gives
        // 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aGuestBindsFacebookFromTheBallThenInvitesAFriend() {
        PwrdBackend.Player guest = game.loginAsGuest();
        game.reportRole("r1", "Hero", "s1", "Server 1");
        // These results are staged before the ball tap because the bind prompt's login and the
        // Graph requests that follow consume them.
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "app", "fb-1", null));
        GraphRequest.setGraphData("me", "{\"id\":\"fb-1\",\"name\":\"Ann\"}");
        GraphRequest.setGraphData("/me/friends", "{\"data\":[]}");
        GraphRequest.setGraphData("/me/invitable_friends",
                "{\"data\":[{\"id\":\"inv-9\",\"name\":\"Bob\",\"picture\":{\"data\":{\"url\":\"" + game.backend.url() + "img/bob.png\"}}}]}");

        game.tapBallMenu("fbSocial");
        // The bind prompt appears because a guest has no Facebook link; clickDialog presses OK and
        // returns the dialog's message for comparison.
        assertEquals(game.string("facebook_bind_dialog_message"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        Activity community = game.nextScreen(game.activity);
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class, community.getClass());
        // The same account object proves that binding attached Facebook to the guest rather than
        // creating a new account.
        assertSame(guest.account, game.backend.account("fb", "fb-1"));

        game.click(community, "invatable_friends_tab");
        ListView friends = tabList(community, "invatable_friends_tab");
        // The friend list loads asynchronously after the tab is opened, so the test polls until
        // Bob's single row appears.
        game.waitUntil("the invitable friends", () -> rows(friends) == 1);
        // Staged before the click so that the request dialog reports success and the invite toast
        // follows.
        GameRequestDialog.setNextRequestSuccess("request-1");
        row(friends, 0).findViewById(game.id("btn")).performClick();
        game.waitForToast(game.string("fb_user_success_invite"));
        // The last shown request is the one this click produced; earlier entries may come from
        // other flows.
        List<String> invited = GameRequestDialog.getShownRequests().get(GameRequestDialog.getShownRequests().size() - 1).getRecipients();
        assertEquals("[inv-9]", invited.toString());
        // The server counts the invitation: the tab shows it.
        TextView count = ((FragmentActivity) community).getSupportFragmentManager()
                .findFragmentByTag("" + game.id("invatable_friends_tab")).getView().findViewById(game.id("num"));
        // The expected prefix fills the format string's placeholders, % with 1 and # with 0, so
        // "%/#" would read "1/0".
        game.waitUntil("the invitation count", () -> count.getText().toString().startsWith(
                game.string("facebook_invatable_num").replace("%", "1").replace("#", "0")));
    }

    @Test
    public void aGooglePlayerOfAFacebookGameBindsFacebookBeforeTheCommunityOpens() {
        // Backend config that makes this a Facebook game, which is why a Google player gets the
        // bind prompt on the community entry.
        game.backend.level3Type = "fb";
        Activity login = game.loginScreen();
        GoogleSignIn.setNextSignInSuccess(new GoogleSignInAccount("g-5", "Gil", "gil@example.com", "google-token", null));
        game.click(login, "user_info_img_google");
        // Robolectric does not run the sign-in screen, so the test takes its started intent and
        // returns RESULT_OK itself, letting the staged Google account through.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        // Login must finish before a role can be reported for the signed-in player.
        game.await("login");
        game.reportRole("r1", "Gil", "s1", "Server 1");
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "app", "fb-8", null));
        GraphRequest.setGraphData("me", "{\"id\":\"fb-8\",\"name\":\"Gil\"}");
        GraphRequest.setGraphData("/me/friends", "{\"data\":[]}");

        game.tapBallMenu("fbSocial");
        assertEquals(game.string("facebook_bind_dialog_message"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        Activity community = game.nextScreen(game.activity);
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class, community.getClass());
        // The Google and Facebook identities must resolve to one account after binding.
        assertSame(game.backend.account("google", "g-5"), game.backend.account("fb", "fb-8"));
    }

    @Test
    public void aFacebookPlayerSendsAFriendWhoPlaysAGiftThenVisitsIt() {
        // Only Bob is registered as a player, with role r9 on server s2; Carl is not, so he must
        // be filtered out of the gift tab.
        game.backend.addFacebookPlayer("fb-2", "Bob", "r9", "s2");
        game.loginWithFacebook("fb-1", "Ann");
        game.reportRole("r1", "Ann", "s1", "Server 1");
        // Two Facebook friends; only Bob plays the game.
        GraphRequest.setGraphData("/me/friends", "{\"data\":[{\"id\":\"fb-2\",\"name\":\"Bob\"},{\"id\":\"fb-3\",\"name\":\"Carl\"}]}");
        // A one-element array lets the lambda record the visit, because captured locals must be
        // effectively final.
        String[] visited = new String[1];
        RITAIPWRDPlatform.getInstance().setFindPlayerInfoListener((serverId, roleId) -> visited[0] = serverId + "/" + roleId);

        game.tapBallMenu("fbSocial");
        Activity community = game.nextScreen(game.activity);
        ListView friends = tabList(community, "send_gift_tab");
        // One row is expected even though Graph returned two friends.
        game.waitUntil("the friends who play", () -> rows(friends) == 1);
        assertEquals("Bob", ((TextView) row(friends, 0).findViewById(game.id("name"))).getText().toString());

        row(friends, 0).findViewById(game.id("send_btn")).performClick();
        game.waitForToast(game.string("facebook_send_gift_success"));
        String[] gift = game.backend.gifts().get(0);
        // The gift record holds sender, receiver, server and role in that order.
        assertArrayEquals(new String[]{"fb-1", "fb-2", "s2", "r9"}, new String[]{gift[0], gift[1], gift[2], gift[3]});
        // The list comes back from the server: no second gift to Bob today.
        game.waitUntil("Bob's gift used", () -> !row(friends, 0).findViewById(game.id("send_btn")).isClickable());

        row(friends, 0).findViewById(game.id("find_btn")).performClick();
        game.waitUntil("the visit", () -> visited[0] != null);
        assertEquals("s2/r9", visited[0]);
        // Visiting closes the community screen so that the game can show the found role.
        assertTrue(community.isFinishing());
    }

    @Test
    public void aGamePageSharesALinkOnceTheFacebookAppIsThere() {
        PwrdBackend.Player player = game.loginWithFacebook("fb-1", "Ann");
        game.reportRole("r1", "Ann", "s1", "Server 1");
        game.tapBallMenu("activity");
        Activity pages = game.nextScreen(game.activity);
        WebView page = (WebView) game.view(pages, "webView");
        // The page's JavaScript bridge object registered as "app"; calling nativeShare on it acts
        // as the page's own script would.
        ZENRIZAPwrdNativeInterface app = (ZENRIZAPwrdNativeInterface) shadowOf(page).getJavascriptInterface("app");
        String link = game.backend.url() + "page/news";

        // No Facebook app on the phone: the player is told to install it.
        app.nativeShare("{\"link\":\"" + link + "\"}");
        // With no Facebook package on the device, the share stops at an install prompt.
        assertEquals(game.string("fb_no_install"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering the package with the shadow package manager makes the SDK's installed-app
        // check pass.
        shadowOf(game.activity.getPackageManager()).installPackage(facebook);
        // Staged before the second share call so that it succeeds and shows the success toast.
        ShareDialog.setNextShareSuccess();
        app.nativeShare("{\"link\":\"" + link + "\"}");
        game.waitForToast(game.string("fb_user_success_share"));
        List<?> shown = ShareDialog.getShownContents();
        assertEquals(link, ((ShareLinkContent) shown.get(shown.size() - 1)).getContentUrl().toString());
        // The backend records each share as player id, a colon, then the ball entry that opened
        // the page.
        game.waitUntil("the share reported", () -> game.backend.shares().contains(player.id + ":activity"));
    }

    @Test
    public void aPhonePlayerBindsFacebookToShareAGamePage() {
        // A phone login has no Facebook link, so the share must bind first.
        game.loginByPhone("0912345678");
        game.reportRole("r1", "Dan", "s1", "Server 1");
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The app is installed up front, so binding is the only step left before sharing.
        shadowOf(game.activity.getPackageManager()).installPackage(facebook);
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "app", "fb-4", null));
        GraphRequest.setGraphData("me", "{\"id\":\"fb-4\",\"name\":\"Dan\"}");
        game.tapBallMenu("activity");
        Activity pages = game.nextScreen(game.activity);
        ZENRIZAPwrdNativeInterface app = (ZENRIZAPwrdNativeInterface) shadowOf((WebView) game.view(pages, "webView")).getJavascriptInterface("app");
        String link = game.backend.url() + "page/news";

        ShareDialog.setNextShareSuccess();
        app.nativeShare("{\"link\":\"" + link + "\"}");
        // After OK the bind and the pending share continue without a second nativeShare call.
        assertEquals(game.string("facebook_bind_dialog_message"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        game.waitForToast(game.string("fb_user_success_share"));
        List<?> shown = ShareDialog.getShownContents();
        assertEquals(link, ((ShareLinkContent) shown.get(shown.size() - 1)).getContentUrl().toString());
        // The logged-in player's id comes from the user-info singleton; its account must now own
        // the Facebook id.
        assertSame(game.backend.player(ZenriZaPwrdUserInfo.getIntantce().playid).account, game.backend.account("fb", "fb-4"));
    }
}
