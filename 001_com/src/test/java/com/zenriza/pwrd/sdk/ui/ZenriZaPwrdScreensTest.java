/*
 * Exercises each account, community, pay and web screen under Robolectric against a local HTTP
 * backend. setUp starts a com.sun HttpServer on an OS-chosen loopback port, points the platform
 * URL at it, marks the config as loaded and seeds the AccountManager and user-info singletons with
 * a guest player. Each test opens a screen through the facade or with the Intent an earlier screen
 * started, clicks views found by resource name and waits for what the server sends back. answer
 * records every requested path and each order request's form fields, which failure messages and
 * paging checks read. Helpers idle the main looper and poll with a ten-second limit, since work
 * can arrive from other threads.
 */
package com.zenriza.pwrd.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tortatix.easdk_lib.PageFileRequest;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdBroadcastReceiver;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdOrderListView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdSelectLocationView;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdSdkPayOtherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each pwrd screen, started the way the SDK starts it (from the facade, from the screen before it,
 * or from the floating ball's menu with the extras it passes), opens with its layout, views and
 * classes; and the joins the screens rest on work: the phone login's country picker, the title
 * bar's back button, the pull-to-refresh list's "load more", a web page closing itself through the
 * JS bridge. The backend is a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdScreensTest {

    /**
     * Started fresh for each test and stopped in tearDown; its port is chosen by the OS.
     */
    private HttpServer server;
    /**
     * Every path the server was asked for, in order; copy-on-write because the server thread adds
     * entries while the test thread reads them in waitFor's timeout message.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Form fields of each order request in arrival order, so the paging test can check skip and
     * type for each request.
     */
    private final List<Map<String, String>> orderRequests = new CopyOnWriteArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context at the root catches every path, so answer decides what each endpoint returns.
        server.createContext("/", this::answer);
        server.start();
        // The base URL ends with a slash; answer matches only the end of each path, so any prefix
        // the SDK puts before an endpoint still matches.
        RITAIPWRDPlatform.getInstance().URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The config is taken as loaded, so each screen's request goes straight to its endpoint.
        AssistManager.getInstance().isAccess = true;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform's receiver and the Facebook helper are set on the singletons the screens
        // are opened from.
        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver = new ZenriZaPwrdBroadcastReceiver();
        AccountManager.getInstance().facebookUtil = new FacebookUtil(game);
        // Guest fast start, the au third-level type and a shown au row shape the login layout.
        // privacyUrl is reset to null; the first login test sets it so the agreement screen comes
        // first.
        AccountManager.getInstance().fastStart = "ge";
        AccountManager.getInstance().level3Type = "au";
        AccountManager.getInstance().auShow = true;
        AccountManager.getInstance().privacyUrl = null;
        // The current user is a guest with player 5001 on role r1 and server s1; tests change the
        // type and ids for Facebook or au cases.
        ZenriZaPwrdUserInfo user = ZenriZaPwrdUserInfo.getIntantce();
        user.type = "ge";
        user.playid = "5001";
        user.username = "Guest 5001";
        user.roleId = "r1";
        user.serverId = "s1";
    }

    @After
    public void tearDown() {
        // A stop delay of 0 closes the server at once; the platform flags and the floating ball
        // are reset because the singletons outlive each test.
        server.stop(0);
        AssistManager.getInstance().isAccess = false;
        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver = null;
        AccountManager.getInstance().hideBall(game);
    }

    @Test
    public void loginScreensOpenFromTheFacadeAndFromEachOther() throws Exception {
        // With a privacy URL set, the facade opens the agreement screen before the login screen.
        AccountManager.getInstance().privacyUrl = "http://127.0.0.1:1/privacy";
        AccountManager.getInstance().showLoginView(game);
        Activity agreement = openNext(game);
        assertEquals(ZenrizaPwrdAgreementView.class, agreement.getClass());
        // The page fetches its own script, whose name holds "agree": the player has not answered yet.
        WebView page = (WebView) view(agreement, "webView");
        // Only the interception is called and no page is loaded; afterwards the screen must still
        // be open and no acceptance stored.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, new PageFileRequest("http://127.0.0.1:1/privacy/agree.js"));
        idle();
        assertFalse(agreement.isFinishing());
        assertFalse(ZenrizaPwrdSharePreferencUtil.getIsAccess(game));

        // With acceptance stored, the same facade call skips the agreement and opens the login
        // screen.
        ZenrizaPwrdSharePreferencUtil.setIsAccess(game, true);
        AccountManager.getInstance().showLoginView(game);
        ZenriZaPwrdLoginActivity login = (ZenriZaPwrdLoginActivity) openNext(game);
        // portrait: the player fan of the portrait layout
        assertNotNull(view(login, "au_layout_Portrait"));
        assertNull(view(login, "au_layout"));

        view(login, "forget_password").performClick();
        assertEquals(ZenriZaPwrdSdkRecoverActivity.class, openNext(login).getClass());

        // a guest choosing the phone login is asked "log in or bind" first
        view(login, "user_info_img_tiger").performClick();
        // The latest dialog is the login-or-bind prompt; its negative button starts the phone
        // login screen with extra tag 1.
        AlertDialog loginOrBind = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        loginOrBind.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent phoneLogin = next(login);
        assertEquals(1, phoneLogin.getIntExtra("tag", 0));
        ZenriZaPwrdSdkLoginActivity sdkLogin = (ZenriZaPwrdSdkLoginActivity) open(ZenriZaPwrdSdkLoginActivity.class, phoneLogin);

        // the country row fetches the locations and opens the picker with them
        view(sdkLogin, "get_phone_layout").performClick();
        // Fetching the locations goes through the server, so the picker start is polled for; any
        // other starts before it are dropped.
        Intent pickerIntent = waitForStart(sdkLogin, ZenrizaPwrdSelectLocationView.class);
        ZenrizaPwrdSelectLocationView picker = (ZenrizaPwrdSelectLocationView) open(ZenrizaPwrdSelectLocationView.class, pickerIntent);
        ListView locations = (ListView) view(picker, "list_view");
        // Both entries from the locations_list reply are listed.
        assertEquals(2, locations.getAdapter().getCount());
        // Item 1 is the second entry, number 852; choosing it finishes the picker with RESULT_OK.
        shadowOf(locations).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is handed back with a null data Intent, yet the code row shows +852: the
        // chosen number with a plus sign.
        shadowOf(sdkLogin).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        assertEquals("+852", ((TextView) view(sdkLogin, "get_phone_code")).getText().toString());

        // In portrait the player list is a ListView, unlike the landscape cards.
        Intent select = new Intent(game, ZenriZaPwrdSdkPlayerSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ZenriZaPwrdSdkPlayerSelectActivity players = (ZenriZaPwrdSdkPlayerSelectActivity) open(ZenriZaPwrdSdkPlayerSelectActivity.class, select);
        assertNotNull(view(players, "list_view"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLayoutsUseThePlayerFanAndCareerCards() throws Exception {
        // An au user with a stored au id makes the login screen show the au row, here in its
        // landscape form.
        ZenriZaPwrdUserInfo.getIntantce().type = "au";
        ZenrizaPwrdSharePreferencUtil.setAuUserId(game, "au-1");
        AccountManager.getInstance().showLoginView(game);
        Activity login = openNext(game);
        assertNotNull(view(login, "au_layout"));
        assertNull(view(login, "au_layout_Portrait"));

        // the career list comes back from the backend and is laid out as ItemGameCareerView cards
        Activity players = open(ZenriZaPwrdSdkPlayerSelectActivity.class, new Intent(game, ZenriZaPwrdSdkPlayerSelectActivity.class));
        // The two players in the get_info reply become two child cards, and the portrait list id
        // is absent.
        ViewGroup cards = (ViewGroup) view(players, "player_layout");
        waitFor(() -> cards.getChildCount() == 2);
        assertNull(view(players, "list_view"));

        Activity account = open(ZenriZaPwrdUserManagerActivity.class, new Intent(game, ZenriZaPwrdUserManagerActivity.class));
        assertNotNull(view(account, "player_layout"));
        // The friends screen opens with a count extra of 3 and must show its grid in landscape
        // too.
        Activity moreFriends = open(ZenrizaPwrdFacebookMoreFriends.class, new Intent(game, ZenrizaPwrdFacebookMoreFriends.class).putExtra("count", 3));
        assertNotNull(view(moreFriends, "gridview"));
    }

    @Test
    public void accountCentreAndItsScreensOpen() throws Exception {
        // a Facebook player of a game in Facebook mode sees their own career, once
        AccountManager.getInstance().level3Type = "fb";
        ZenriZaPwrdUserInfo.getIntantce().type = "fb";
        ZenriZaPwrdUserInfo.getIntantce().fbId = "fb-1";
        RITAIPWRDPlatform.getInstance().showUser(game);
        ZenriZaPwrdUserManagerActivity account = (ZenriZaPwrdUserManagerActivity) openNext(game);
        ListView careers = (ListView) view(account, "list_view");
        // The get_info reply holds two players, yet exactly one row must be shown once the list
        // fills.
        waitFor(() -> careers.getAdapter().getCount() > 0);
        assertEquals(1, careers.getAdapter().getCount());

        view(account, "set_btn").performClick();
        // The settings start is polled for, skipping any other start the account screen made
        // first.
        Activity settings = open(ZenriZaPwrdSdkSetActivity.class, waitForStart(account, ZenriZaPwrdSdkSetActivity.class));
        view(settings, "set_nick_nameLayout").performClick();
        assertEquals(ZenriZaPwrdSdkChangeNickNameActivity.class, openNext(settings).getClass());
        view(settings, "set_password_layout").performClick();
        assertEquals(ZenriZaPwrdSdkChangePasswordActivity.class, openNext(settings).getClass());

        view(account, "bind_btn").performClick();
        open(ZenriZaPwrdSdkBindActivity.class, waitForStart(account, ZenriZaPwrdSdkBindActivity.class));
        view(account, "code_btn").performClick();
        assertEquals(ZenriZaPwrdSdkRecoverInfoActivity.class, openNext(account).getClass());

        open(ZenriZaPwrdSdkMyPlayActivity.class, new Intent(game, ZenriZaPwrdSdkMyPlayActivity.class).putExtra("isDot", true));
        Activity avatars = open(ZenrizaPwrdSelecotorAvatarActivity.class,
                new Intent(game, ZenrizaPwrdSelecotorAvatarActivity.class).putExtra("play_id", "5001"));
        // The avatar picker asks defaultPlayerAvatars for player 5001 and lays out both returned
        // images.
        waitFor(() -> ((GridView) view(avatars, "gridview")).getAdapter().getCount() == 2);
    }

    @Test
    public void titleBarBackTellsTheScreenThenClosesIt() throws Exception {
        // the password screen opened from the change-password prompt (type 1) goes back to the
        // player list
        Activity password = open(ZenriZaPwrdSdkChangePasswordActivity.class,
                new Intent(game, ZenriZaPwrdSdkChangePasswordActivity.class).putExtra("type", 1));
        ViewGroup head = (ViewGroup) view(password, "view_head_change_password");
        // The back button sits inside the included title bar, so it is looked up under that head
        // view.
        head.findViewById(ZenriZaPwrdResourceUtil.getId(password, "ea_head_nav_back")).performClick();
        // Type 1 goes back to the player selection and finishes this screen.
        assertEquals(ZenriZaPwrdSdkPlayerSelectActivity.class.getName(), next(password).getComponent().getClassName());
        assertTrue(password.isFinishing());

        Activity nickname = open(ZenriZaPwrdSdkChangeNickNameActivity.class, new Intent(game, ZenriZaPwrdSdkChangeNickNameActivity.class));
        ViewGroup nickHead = (ViewGroup) view(nickname, "view_head_change_nick_name");
        nickHead.findViewById(ZenriZaPwrdResourceUtil.getId(nickname, "ea_head_nav_back")).performClick();
        // Without a type extra, back only finishes the nickname screen.
        assertTrue(nickname.isFinishing());
    }

    @Test
    public void communityAndPayScreensOpen() throws Exception {
        // The tag on AccountManager is set before each open and the type extra differs, 0 with tag
        // 2 and 1 with tag 1; only the second screen's list is checked.
        AccountManager.getInstance().tag = 2;
        open(ZenrizaPwrdFacebookManagerActivity.class,
                new Intent(game, ZenrizaPwrdFacebookManagerActivity.class).putExtra("type", 0).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        AccountManager.getInstance().tag = 1;
        Activity gifts = open(ZenrizaPwrdFacebookManagerActivity.class,
                new Intent(game, ZenrizaPwrdFacebookManagerActivity.class).putExtra("type", 1).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        assertNotNull(view(gifts, "list_view"));
        open(ZenrizaPwrdFacebookMoreFriends.class, new Intent(game, ZenrizaPwrdFacebookMoreFriends.class).putExtra("count", 3));

        // Two roles on server s1 go into the model extra; RoleInfoBean is an inner class, so each
        // is created through the model instance.
        PlayerBean.RoleModel model = new PlayerBean.RoleModel();
        List<PlayerBean.RoleModel.RoleInfoBean> roles = new ArrayList<>();
        for (String id : new String[]{"r1", "r2"}) {
            PlayerBean.RoleModel.RoleInfoBean role = model.new RoleInfoBean();
            role.setRoleid(id);
            role.setRolename("Hero " + id);
            role.setServerid("s1");
            roles.add(role);
        }
        model.setRole_list(roles);
        Activity pickRole = open(ZenrizaPwrdSelectorRoleActiity.class, new Intent(game, ZenrizaPwrdSelectorRoleActiity.class)
                .putExtra("type", "send").putExtra("auid", "au-2").putExtra("fbid", "fb-2").putExtra("player_id", "5002")
                .putExtra("model", model));
        // Both roles appear in the picker's grid.
        assertEquals(2, ((GridView) view(pickRole, "gridview")).getAdapter().getCount());

        // The customer-service URL is stored before the facade call, whose web screen must show
        // its loading view.
        ZenrizaPwrdSharePreferencUtil.setCustomerUrl(game, "http://127.0.0.1:1/qa");
        AssistManager.getInstance().showCustomerService(game);
        assertNotNull(view(openNext(game), "loading_view"));

        // With third-party pay and sync on, payOrderForm opens the other-pay screen, whose tip
        // shows the price 4.99; the callbacks are left empty because no result is checked.
        RITAIPWRDPlatform.getInstance().setPayThird(game, true);
        RITAIPWRDPlatform.getInstance().sync = true;
        RITAIPWRDPlatform.getInstance().payOrderForm(game, "G-1", "gem_1", "4.99", new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
            @Override
            public void paySuccess() {
            }

            @Override
            public void parError() {
            }

            @Override
            public void payCancel() {
            }
        });
        Activity pay = openNext(game);
        assertEquals(ZenriZaPwrdSdkPayOtherActivity.class, pay.getClass());
        assertTrue(((TextView) view(pay, "tip")).getText().toString().contains("4.99"));
    }

    @Test
    public void webPagesOpenWithTheirStartersExtrasAndCloseWhenThePageAsks() throws Exception {
        // Two activity pages and one order page are stored as JSON before the ball is built.
        ZenrizaPwrdSharePreferencUtil.saveActivityData(game,
                "{\"pages\":[{\"name\":\"News\",\"url\":\"http://127.0.0.1:1/news\"},{\"name\":\"Gifts\",\"url\":\"http://127.0.0.1:1/gifts\"}]}");
        ZenrizaPwrdSharePreferencUtil.saveOrderData(game, "{\"pages\":[{\"name\":\"Orders\",\"url\":\"http://127.0.0.1:1/orders\"}]}");
        // the floating ball's menu: four entries have no menu layout, so no ball; with eight its "activity"
        // entry opens the activity pages
        AssistManager.getInstance().cycleArray = new String[]{"account", "activity", "order", "qa"};
        // The menu state is saved as on, and initBall runs twice with different entry lists.
        ZenrizaPwrdSharePreferencUtil.savaMenuState(game, true);
        AccountManager.getInstance().initBall(game);
        assertNull(RITAIPWRDPlatform.getInstance().dot);
        AssistManager.getInstance().cycleArray = new String[]{"account", "activity", "fbSocial", "order", "qa", "logout", "hotGame", "community"};
        AccountManager.getInstance().initBall(game);
        // centerView is private to DotView, so reflection reaches the menu, where the activity
        // entry is found by its tag.
        Field menu = DotView.class.getDeclaredField("centerView");
        menu.setAccessible(true);
        ((View) menu.get(RITAIPWRDPlatform.getInstance().dot)).findViewWithTag("activity").performClick();
        // idleFor advances the looper clock by one second, so delayed work posted by the click
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity events = open(ZenriZaPwrdSdkWebActivity.class, waitForStart(game, ZenriZaPwrdSdkWebActivity.class));
        // One tab is shown for each stored activity page.
        assertEquals(2, ((ViewGroup) view(events, "tabs")).getChildCount());
        // the ball's "order" entry when the orders are a web page
        Activity orders = open(ZenriZaPwrdSdkWebActivity.class, new Intent(game, ZenriZaPwrdSdkWebActivity.class).putExtra("type", 5));
        // Type 5 shows the single order page with the tab strip gone.
        assertEquals(View.GONE, view(orders, "tabs").getVisibility());

        // a page's "open card" and "open view" calls
        WebView page = new WebView(events);
        // A bridge is built over a fresh WebView on the events screen, with null as its third
        // argument, and its native methods are called the way a page would call them.
        ZENRIZAPwrdNativeHelper bridge = new ZENRIZAPwrdNativeHelper(events, page, null);
        // isShowCloseBtn false must hide the card's close button.
        bridge.nativeOpenCard("{\"isShowCloseBtn\":false,\"pages\":[{\"name\":\"Card\",\"url\":\"http://127.0.0.1:1/card\"}]}");
        Activity card = openNext(events);
        assertEquals(View.GONE, view(card, "close").getVisibility());
        // Type 1 opens the in-app detail screen, and type 2 opens the browser screen.
        bridge.nativeOpenView("http://127.0.0.1:1/detail", 1, "Detail");
        assertEquals(ZenriZaPwrdActivityDetailActivity.class, openNext(events).getClass());
        bridge.nativeOpenView("http://127.0.0.1:1/outside", 2, "Outside");
        assertEquals(ZenriZaPwrdSdkWebBrownActivity.class, openNext(events).getClass());

        Activity nativeEvents = open(ZenriZaPwrdSdkCustomerActivity.class, new Intent(game, ZenriZaPwrdSdkCustomerActivity.class));
        ListView list = (ListView) view(nativeEvents, "list_view");
        // Clicking row 1 opens the second stored page, whose URL travels in the started Intent.
        shadowOf(list).performItemClick(1);
        Intent detail = next(nativeEvents);
        assertEquals("http://127.0.0.1:1/gifts", detail.getStringExtra("url"));

        // the page's "close" goes through the JS bridge's nativeClosePage
        bridge.nativeClosePage();
        idle();
        // One close from the bridge finishes both web screens opened in this test, the events
        // screen and the orders screen.
        assertTrue(events.isFinishing());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void orderListLoadsTheNextPageAfterTheFirst() throws Exception {
        ZenrizaPwrdOrderListView orders = (ZenrizaPwrdOrderListView) open(ZenrizaPwrdOrderListView.class,
                new Intent(game, ZenrizaPwrdOrderListView.class).putExtra("type", 5));
        ListView list = (ListView) view(orders, "list_view");
        // The first page of five rows is requested with skip 0.
        waitFor(() -> rows(list) == 5);
        assertEquals("0", orderRequests.get(0).get("skip"));

        // the list's "load more" footer asks for the rows after the first five and adds them
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer is clicked through the text view holding the normal hint string, which is
        // looked up by name.
        findText(footer, orders.getString(ZenriZaPwrdResourceUtil.getStringId(orders, "xlistview_footer_hint_normal"))).performClick();
        waitFor(() -> rows(list) == 7);
        // The second request skips 5 and gets the last 2 rows, asking for type done.
        assertEquals("5", orderRequests.get(1).get("skip"));
        assertEquals("done", orderRequests.get(1).get("type"));
    }

    // ---------------------------------------------------------------------------------------

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup() runs create, start and resume, then pending main-thread work runs before the
        // screen is checked.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private Activity openNext(Activity from) throws Exception {
        Intent intent = next(from);
        // The class is loaded from the started Intent's component name, so that Intent must name
        // its class explicitly.
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private Intent next(Activity from) {
        // Idling first lets posted starts happen before the next started Intent is read; each read
        // consumes one start.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** Waits until a screen of the given class (null: any) is started, skipping the other starts. */
    private Intent waitForStart(Activity from, Class<? extends Activity> screen) throws Exception {
        // A one-slot array carries the match out of the lambda, which can only capture effectively
        // final locals.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each polling round drains the queue of started Intents; starts that don't match are
            // consumed and lost.
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                // && binds tighter than ||, so a null screen matches any start; otherwise the
                // component must exist and name the class.
                if (screen == null || intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private View view(Activity activity, String id) {
        // Views are found by resource name through ZenriZaPwrdResourceUtil.getId rather than
        // through R constants.
        return activity.findViewById(ZenriZaPwrdResourceUtil.getId(activity, id));
    }

    private int rows(ListView list) {
        // Header and footer views count as adapter items, so with five orders and one footer the
        // count is 6 and rows gives 5.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null.
     */
    private View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; on failure the message lists every requested path, so a missing
        // endpoint shows up.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out; requests " + paths, System.currentTimeMillis() < end);
            // Each round idles the main looper so work posted from other threads runs, then sleeps
            // 20 ms.
            idle();
            Thread.sleep(20);
        }
        // A last idle runs work posted in the same round in which the condition became true.
        idle();
    }

    /**
     * The backend: locations, player lists, default avatars and orders (five per page, seven in
     * all); anything else is refused with a non-zero code.
     */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 or 0, collecting the whole request body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        // A request body is parsed as form data; with no body the raw URL query is used instead.
        String query = body.size() > 0 ? body.toString("UTF-8") : exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no = or an empty name are skipped; values are URL-decoded but names
                // are not, and a repeated name keeps its last value.
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        String reply;
        // Two locations; the second, number 852, is the one the login test picks.
        if (path.endsWith("/locations_list")) {
            reply = "{\"code\":\"0\",\"location_list\":[{\"name\":\"Taiwan\",\"num\":\"886\"},{\"name\":\"Hong Kong\",\"num\":\"852\"}]}";
        } else if (path.endsWith("/get_info") || path.endsWith("users/get_info")) {
            // the account's two players, bound to the account asked about
            String bind = ",\"bind_id\":\"" + form.get("login_id") + "\",\"bind_type\":\"" + form.get("login_type") + "\",\"type\":0}";
            reply = "{\"code\":\"0\",\"player_list\":[{\"player_id\":\"5001\",\"username\":\"Hero\"" + bind
                    + ",{\"player_id\":\"5002\",\"username\":\"Mage\"" + bind + "],\"thirds\":[]}";
        } else if (path.endsWith("/defaultPlayerAvatars")) {
            reply = "{\"code\":\"0\",\"defaultPlayerAvatars\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"]}";
        } else if (path.endsWith("/v3/order/getOrders")) {
            orderRequests.add(form);
            // skip must be present and numeric, or parseInt throws inside the handler.
            int skip = Integer.parseInt(form.get("skip"));
            // skip 0 gives min(5, 7) = 5 rows with hasMore 0 + 5 < 7 true; skip 5 gives min(5, 2)
            // = 2 rows with hasMore 5 + 2 < 7 false.
            int rows = Math.min(5, 7 - skip);
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < rows; i++) {
                // Money counts on from skip, e.g. skip 5 gives 6.00 and 7.00, and every row has
                // status done.
                list.append(i == 0 ? "" : ",").append("{\"money\":\"").append(skip + i + 1).append(".00\",\"status\":\"done\",\"updateTime\":1600000000000}");
            }
            reply = "{\"code\":0,\"hasMore\":" + (skip + rows < 7) + ",\"list\":[" + list + "]}";
        } else {
            // Any other path gets code 1 and a message, still with HTTP status 200.
            reply = "{\"code\":\"1\",\"message\":\"not served here\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is the byte count of the UTF-8 reply, not its char count.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response body ends the exchange.
        out.close();
    }
}
