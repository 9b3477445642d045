/*
 * Drives each login, settings and pay screen under Robolectric, starting it with the Intent the
 * SDK itself builds. It then checks that the top fragment is the expected one and is visible, or
 * that the pay callback gets exactly the expected answer. setUp points the API base URL at a
 * loopback port nothing listens on and fills the shared SdkState singleton with a guest account,
 * two players and a role. tearDown clears that singleton again, because it outlives each test.
 * Facade calls are spaced out by throttlePassed, and pay answers collect in one list that
 * nextAnswer drains one at a time.
 */
package com.tortatix.easdk_lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.RoleInfoBean;
import com.tortatix.easdk_base.bean.ThirdBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiConfig;
import com.tortatix.easdk_lib.EASdkPlatform;
import com.tortatix.easdk_lib.PayKind;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_pay.alipay.AliPayActivity;
import com.tortatix.easdk_pay.alipay.AliPayLauncher;
import com.tortatix.easdk_pay.google_play.GooglePurchaseActivity;
import com.tortatix.easdk_pay.tw_official_pay.ActivityPayWeb;
import com.tortatix.easdk_pay.wechat.WeChatPayActivity;
import com.tortatix.easdk_pay.wechat.WechatPayManager;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each EA screen, started the way the SDK starts it, opens with its layout and views (a missing
 * resource, view id or class fails here); the pay screens answer the game's pay callback, and
 * WeChat's answers go back to the SDK that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class EaScreensTest {

    /**
     * The host Activity every screen is started from; nextStarted reads the screens it launched.
     */
    private Activity game;
    /**
     * Pay answers in arrival order, as "paid <result>", "fail" or "cancel"; wrapped synchronized
     * so adds and reads from different threads see one list. nextAnswer removes entries one at a
     * time, while the pay test compares and clears the list directly.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    /**
     * One callback is shared by every pay in these tests, so each answer lands in answers and is
     * told apart only by its text.
     */
    private final IEASdkAPICallback.ISdkPayCallback payCallback = new IEASdkAPICallback.ISdkPayCallback() {
        @Override
        public void onPaySuccess(String result) {
            answers.add("paid " + result);
        }

        @Override
        public void onPayFail() {
            answers.add("fail");
        }

        @Override
        public void onPayCancel() {
            answers.add("cancel");
        }
    };

    @Before
    public void setUp() throws Exception {
        // No backend listens here (a free port, closed again): the screens' own requests fail at once.
        int port;
        // Port 0 asks the OS for a free loopback port; try-with-resources closes the socket before
        // the URL is built, so connections to that port are refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        ApiConfig.baseUrl = "http://127.0.0.1:" + port;
        // setup() runs create, start and resume, so the game Activity can start screens and hold
        // preferences.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The agreement and customer-service pages are stored under the same closed port, so web
        // screens that load them reach nothing outside the test.
        AppInfoPrefs.setAgreementUrl(game, ApiConfig.baseUrl + "/privacy.html");
        AppInfoPrefs.setCustomServiceUrl(game, ApiConfig.baseUrl + "/service");
        CommonLoginBean account = new CommonLoginBean();
        account.setLogin_type("ge");
        account.setLogin_id("5001");
        account.setLogin_state("none");
        // Two players give the select-player screen a list to show; the first becomes the current
        // player.
        account.setPlayer_list(Arrays.asList(player("5001"), player("5002")));
        account.setThirds(new ArrayList<ThirdBean>());
        // SdkState is a singleton that the screens under test read as well; tearDown undoes these
        // writes.
        SdkState.getInstance().setCommonLoginBean(account);
        SdkState.getInstance().setPlayer(account.getPlayer_list().get(0));
        RoleInfoBean role = new RoleInfoBean();
        role.setGame_server_id("s1");
        role.setGame_server_name("Server 1");
        role.setGame_role_id("r1");
        role.setGame_role_name("Hero");
        SdkState.getInstance().setRoleInfo(role);
    }

    @After
    public void tearDown() {
        // Clears the account and resets the pay kind, so the next test starts with no login and no
        // chosen store.
        SdkState.getInstance().clearLoginData();
        SdkState.getInstance().setPayKind(null);
    }

    @Test
    public void loginScreensOpen() {
        // Each login fragment is opened directly through ActivityLogin.createIntent rather than by
        // navigating to it, so a missing layout or id fails on the screen that owns it.
        for (Class<? extends Fragment> screen : Arrays.asList(FragmentUserAgreement.class, FragmentStartLogin.class,
                FragmentPhoneLogin.class, FragmentSelectPlayer.class, FragmentFindGuest.class, FragmentUserBind.class)) {
            assertOpens(ActivityLogin.class, ActivityLogin.createIntent(game, screen), screen);
        }
    }

    @Test
    public void settingScreensOpen() {
        // throttlePassed sleeps first and then returns the game Activity, so this facade call
        // comes more than 500 ms after the previous one.
        EASdkPlatform.getInstance().startPersonHome(throttlePassed());
        assertOpens(ActivitySetting.class, nextStarted(), FragmentPersonHome.class);
        EASdkPlatform.getInstance().startCustomService(throttlePassed());
        assertOpens(ActivitySetting.class, nextStarted(), FragmentCustomService.class);
        // Screens reached only from inside the settings activity are opened with its own
        // createIntent, one Intent per fragment class.
        for (Class<? extends Fragment> screen : Arrays.asList(FragmentSetInfo.class, FragmentChangePassword.class,
                FragmentUserBind.class, FragmentWatchRecover.class, FragmentPhoneLogin.class,
                FragmentUserAgreement.class, FragmentAnnouncement.class)) {
            assertOpens(ActivitySetting.class, ActivitySetting.createIntent(game, screen), screen);
        }
    }

    @Test
    public void payScreensOpenAndAnswerTheGame() {
        // Google: the store does not sell the product, so the purchase fails.
        SdkState.getInstance().setPayKind(PayKind.Google);
        // The pay kind is set before sdkPay, which starts the screen for that kind; the sleep
        // keeps this sdkPay from coming too soon after the last call.
        throttlePassed();
        pay("order-1");
        Intent google = nextStarted();
        assertEquals(GooglePurchaseActivity.class.getName(), google.getComponent().getClassName());
        // Building the purchase Activity runs its flow; the store knows no such product, so the
        // callback gets exactly one fail.
        Robolectric.buildActivity(GooglePurchaseActivity.class, google).setup();
        assertEquals("fail", nextAnswer());

        // Taiwan web pay: reaching the success page is paid (once); leaving before it is cancelled.
        SdkState.getInstance().setPayKind(PayKind.Third_TW);
        throttlePassed();
        pay("order-2");
        ActivityController<ActivityPayWeb> web = Robolectric.buildActivity(ActivityPayWeb.class, nextStarted()).setup();
        WebView page = web.get().findViewById(id("ea_pay_webview"));
        // The loaded page URL carries the order number passed to sdkPay.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("orderNum=order-2"));
        // Calling the web client's onPageStarted directly reports the success page without loading
        // anything; destroying the screen afterwards must not add a cancel.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://pay.game-portal.example/gamepaysuccess", null);
        web.pause().stop().destroy();
        throttlePassed();
        pay("order-3");
        // A second order closed without reaching the success page answers cancel; the list check
        // then shows that the first order answered only paid.
        Robolectric.buildActivity(ActivityPayWeb.class, nextStarted()).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("paid order-2", "cancel"), answers);
        // Cleared so that nextAnswer, which requires exactly one answer, sees only the WeChat and
        // Alipay answers.
        answers.clear();

        // WeChat (not installed: fails), Alipay (its order can't be made here: fails).
        WechatPayManager.getInstance().pay(game, "5001", "p1", "Gems", 6.0, "order-4", "s1", "r1", payCallback);
        Intent wechat = nextStarted();
        assertEquals(WeChatPayActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WeChatPayActivity.class, wechat).setup();
        assertEquals("fail", nextAnswer());
        AliPayLauncher.getInstance().startPay(game, "5001", "p1", "Gems", 6.0, "order-5", "s1", "r1", payCallback);
        Intent alipay = nextStarted();
        assertEquals(AliPayActivity.class.getName(), alipay.getComponent().getClassName());
        Robolectric.buildActivity(AliPayActivity.class, alipay).setup();
        assertEquals("fail", nextAnswer());
    }

    @Test
    public void weChatAnswersGoBackToTheSdkThatAsked() {
        // The EA SDK waits for a pay answer, then another SDK sends its own pay request: the answer is the other's.
        final List<String> got = new ArrayList<>();
        // The SDK's own WeChat pay callback; it must receive nothing, because the answer below
        // belongs to the other handler.
        WechatPayManager.getInstance().setPayCallback(new WechatPayManager.WXPayCallback() {
            @Override
            public void wxPayResult(int resultCode) {
                got.add("ea " + resultCode);
            }
        });
        // The handler another SDK registered on the shared WXPayEntryActivity.
        WXPayEntryActivity.setResultHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                got.add("other " + resp.errCode);
            }
        });
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        // PayResp.toBundle writes the response into extras, which the entry Activity then reads
        // from its starting Intent.
        answer.toBundle(extras);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(game, WXPayEntryActivity.class).putExtras(extras)).setup();
        // ERR_USER_CANCEL is -2, so a single entry "other -2" and no "ea" entry shows the answer
        // went only to the other handler.
        assertEquals(Collections.singletonList("other -2"), got);
    }

    private void assertOpens(Class<? extends Activity> activityClass, Intent intent, Class<? extends Fragment> screen) {
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Idling the main looper runs pending main-thread work, such as committed fragment
        // transactions, so the fragment list is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the one on top; an empty list throws
        // here and fails the test.
        Fragment top = fragments.get(fragments.size() - 1);
        assertEquals(screen, top.getClass());
        // isShown also needs every parent visible and attached, so a fragment hidden behind
        // another fails.
        assertTrue(screen.getSimpleName() + " is shown", top.getView().isShown());
    }

    private void pay(String orderNum) {
        // Every pay uses the same product, price, server and role; only the order number differs,
        // which lets the web pay checks find it in the URL.
        EASdkPlatform.getInstance().sdkPay(game, "p1", "Gems", 6.0, orderNum, "s1", "r1", "", payCallback);
    }

    /** The SDK drops a call that comes within 500 ms (wall clock) of the one before. */
    private Activity throttlePassed() {
        try {
            // 600 ms leaves a 100 ms margin over the 500 ms window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return game;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** Waits for the pay answer a screen's worker thread brings to the main thread. */
    private String nextAnswer() {
        // At most 100 rounds of idle plus a 50 ms sleep, about five seconds in all, stopping early
        // once an answer arrives.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answers.isEmpty()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Exactly one answer is required, so a screen that answered twice fails; removing it
        // leaves the list empty for the next check.
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, so findViewById then finds nothing.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * Players carry only an id and a display name built from it, e.g. "Player 5001".
     */
    private static PlayerBean player(String id) {
        PlayerBean player = new PlayerBean();
        player.setPlayer_id(id);
        player.setUsername("Player " + id);
        return player;
    }
}
