/*
 * Opens startPersonHome for a player who is logged in as a guest or on the phone screen. The test
 * clicks through the screens by view id and checks the top fragment through EaGame.top, the toasts
 * and the URLs the web views loaded. The Facebook login result and the Graph "me" data are set
 * before the bind click, so the bind gets that account. The role is submitted through
 * submitGameInfo before customer service opens, because the service URL carries the server and
 * role.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.tortatix.easdk_base.bean.ThirdBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_lib.ui.FragmentChangePassword;
import com.tortatix.easdk_lib.ui.FragmentCustomService;
import com.tortatix.easdk_lib.ui.FragmentPersonHome;
import com.tortatix.easdk_lib.ui.FragmentSetInfo;
import com.tortatix.easdk_lib.ui.FragmentUserAgreement;
import com.tortatix.easdk_lib.ui.FragmentUserBind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The person home (startPersonHome) of a player logged in against the backend stand-in, and its
 * screens as the player uses them: bind, change password, customer service (after the game
 * submitted the role) and the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class EaPersonHomeTest {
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
    public void guestBindsFacebookFromPersonHome() {
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();
        Activity home = personHome();
        // The big id text is the resource string with the uid appended directly, with no
        // separator.
        assertEquals(string("ea_lib_account_game_id_text") + uid, text(home, "ea_account_player_id_big"));

        // There is no current token, the next Facebook login succeeds as fb-77, and the Graph "me"
        // answer has the same id, so the account bound is fb-77.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setNextLoginSuccess(new AccessToken("fb-token", "fb-app", "fb-77", null));
        GraphRequest.setGraphData("me", "{\"id\":\"fb-77\",\"name\":\"Mei\",\"email\":\"mei@example.com\"}");
        game.click(home, "ea_account_bind_btn");
        assertEquals(FragmentUserBind.class, EaGame.top(home).getClass());
        game.click(home, "ea_bind_fb_icon");
        game.waitUntil("person home again", () -> EaGame.top(home) instanceof FragmentPersonHome);
        assertEquals(string("ea_lib_bind_success_text"), ShadowToast.getTextOfLatestToast());
        // The bind is checked on the account SdkState holds. It is polled, because the fb entry
        // with id fb-77 may appear after the toast.
        game.waitUntil("the account to list its Facebook", () -> {
            for (ThirdBean third : SdkState.getInstance().getCommonLoginBean().getThirds()) {
                if ("fb".equals(third.getThird_type()) && "fb-77".equals(third.getThird_id())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void phoneAccountChangesItsPasswordInSettings() {
        game.init(PayKind.Google);
        // The code texted at phone login is also the account's old password for the change below.
        String code = loginByPhone("912345678");
        Activity home = personHome();
        // A phone account's nickname is its mobile number.
        assertEquals("912345678", text(home, "ea_account_nick_name"));

        game.click(home, "ea_account_set_btn");
        assertEquals(FragmentSetInfo.class, EaGame.top(home).getClass());
        game.click(home, "ea_set_password_layout");
        assertEquals(FragmentChangePassword.class, EaGame.top(home).getClass());
        ((EditText) home.findViewById(game.id("ea_old_password"))).setText(code);
        ((EditText) home.findViewById(game.id("ea_new_password"))).setText("newPass7");
        game.click(home, "ea_change_password_ensure");
        // A successful change goes back to FragmentSetInfo and shows the success toast.
        game.waitUntil("the settings again", () -> EaGame.top(home) instanceof FragmentSetInfo);
        assertEquals(string("ea_lib_change_pass_succeed_text"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittedRoleReachesTheBackendAndCustomerServiceAndTheAgreementOpenFromPersonHome() {
        // The privacy URL is set on the backend before init; the agreement page later loads it
        // with type=setpage.
        game.backend.privacyUrl = game.backend.url() + "/privacy";
        AppInfoPrefs.setShowPrivacyFlag(game.activity, false);
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();

        EaGame.spaced();
        EASdkPlatform.getInstance().submitGameInfo(game.activity, "s1", "Server 1", "r9", "Hero", "30", "2");
        // Waits until SdkState holds the role, then reads the backend's stored fields in the order
        // they were submitted: server id, server name, role id, role name, level 30, vip 2.
        game.waitUntil("the role at the backend", () -> SdkState.getInstance().getRoleInfo() != null);
        Map<String, String> role = game.backend.player(uid).roleInfo;
        assertEquals("s1|Server 1|r9|Hero|30|2", role.get("game_server_id") + "|" + role.get("game_server_name") + "|"
                + role.get("game_role_id") + "|" + role.get("game_role_name") + "|" + role.get("level") + "|" + role.get("vip"));

        Activity home = personHome();
        EaGame.spaced();
        game.click(home, "ea_account_service_btn");
        // Customer service opens as a new activity, while bind, settings and the agreement replace
        // the fragment inside home.
        Activity service = game.nextScreen(home);
        assertEquals(FragmentCustomService.class, EaGame.top(service).getClass());
        String serviceUrl = loadedUrl(service, "ea_fragment_custom_service_webview");
        // Only the start (service URL, gameid=1001, playerId) and the end (serverId, roleId,
        // roleName from the submitted role) are fixed; the parameters between them are not
        // checked.
        assertTrue(serviceUrl, serviceUrl.startsWith(game.backend.url() + "/service?gameid=1001&playerId=" + uid + "&"));
        assertTrue(serviceUrl, serviceUrl.endsWith("&serverId=s1&roleId=r9&roleName=Hero"));

        game.click(home, "ea_account_watch_agreement_btn");
        assertEquals(FragmentUserAgreement.class, EaGame.top(home).getClass());
        assertEquals(game.backend.url() + "/privacy?type=setpage", loadedUrl(home, "ea_fragment_user_agreement_webview"));
    }

    private Activity personHome() {
        EaGame.spaced();
        EASdkPlatform.getInstance().startPersonHome(game.activity);
        Activity home = game.nextScreen(game.activity);
        // Every caller starts from FragmentPersonHome on top of the new screen.
        assertEquals(FragmentPersonHome.class, EaGame.top(home).getClass());
        return home;
    }

    /** Logs in on the phone screen with the code the backend texts (shown as a toast); returns the code. */
    private String loginByPhone(String mobile) {
        Activity login = game.login();
        game.click(login, "ea_user_login_img_phone");
        ((EditText) login.findViewById(game.id("ea_input_phone_num"))).setText(mobile);
        game.click(login, "ea_get_password");
        // The code arrives as a toast of exactly six digits; the wait skips any other toast.
        game.waitUntil("the texted code", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().matches("\\d{6}"));
        String code = ShadowToast.getTextOfLatestToast();
        ((EditText) login.findViewById(game.id("ea_input_password"))).setText(code);
        game.click(login, "ea_phone_login_post");
        game.await("login ");
        return code;
    }

    private String loadedUrl(Activity screen, String webViewId) {
        return shadowOf((WebView) screen.findViewById(game.id(webViewId))).getLastLoadedUrl();
    }

    private String text(Activity screen, String viewId) {
        return ((TextView) screen.findViewById(game.id(viewId))).getText().toString();
    }

    private String string(String name) {
        return ResourceUtils.getString(game.activity, name);
    }
}
