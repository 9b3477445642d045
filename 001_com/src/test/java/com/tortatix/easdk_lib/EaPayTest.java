/*
 * Drives EASdkPlatform.sdkPay and getPurchaseProducts under Robolectric for the Google, Taiwan web
 * and international pay kinds. Each pay test builds an EaGame, runs init with one PayKind and logs
 * in a guest before paying. Every pay goes through the shared payCallback, which appends one
 * string per outcome to answers. nextAnswer waits for that list, requires exactly one entry and
 * removes it, so each step must be answered before the next pay starts. After an outcome the tests
 * read the newest order from game.backend and the newest AdStatistics record to check the
 * confirmation and the report.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.InAppBillingStore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.SkuDetailsBean;
import com.tortatix.easdk_pay.google_play.GooglePurchaseActivity;
import com.tortatix.easdk_pay.paypal.PayPalActivity;
import com.tortatix.easdk_pay.tw_official_pay.ActivityPayWeb;
import com.weldelio.backend.EaSdkBackend;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pay for each PayKind and the product query, through EASdkPlatform as the game calls them, with a
 * guest logged in against the backend stand-in: the game's pay callback, the screens, and the order
 * as the backend confirmed it.
 */
@RunWith(RobolectricTestRunner.class)
public class EaPayTest {
    private EaGame game;
    /**
     * Filled by payCallback and polled by nextAnswer through waitUntil; a copy-on-write list lets
     * adds and reads come from different threads without locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    /**
     * What follows "paid" depends on the pay kind, as the asserts show: uid:orderId for Google,
     * the game's order number for the Taiwan page, and the backend's order id for WeChat, Alipay
     * and PayPal.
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

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * The first purchase screen closes without payNextPurchase, so the store hands back no
     * purchase and the game gets cancel. Only the second close, after payNextPurchase, yields a
     * paid purchase, which must be confirmed at the backend as googleplay, consumed so nothing
     * stays owned, and reported.
     */
    @Test
    public void googlePayIsCancelledUnlessPaidThenConfirmedConsumedAndReported() throws Exception {
        InAppBillingStore.clear();
        // The store price 150 TWD matches the amount 150 that googlePurchaseScreen passes to
        // sdkPay; the report later carries 150.0 and TWD.
        InAppBillingStore.addProduct("gem_1", "Gems", "150", "TWD");
        game = new EaGame();
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();

        // G-1 and G-2 are the game's order numbers; the paid answer carries the backend's order id
        // instead, which is why lastOrder is read.
        GooglePurchaseActivity screen = googlePurchaseScreen("G-1");
        closePurchaseScreen(screen);
        assertEquals("cancel", nextAnswer());
        assertTrue(screen.isFinishing());

        InAppBillingStore.payNextPurchase();
        screen = googlePurchaseScreen("G-2");
        closePurchaseScreen(screen);
        String answer = nextAnswer();
        EaSdkBackend.Order order = lastOrder();
        // The answer has the same uid:orderId form that EaInitTest passes as the purchase payload.
        assertEquals("paid " + uid + ":" + order.id, answer);
        assertTrue(order.confirmed);
        assertEquals("googleplay", order.payType);
        assertEquals(1, InAppBillingStore.getConsumedPurchases().size());
        assertTrue(InAppBillingStore.getOwnedPurchases().isEmpty());
        assertTrue(screen.isFinishing());
        // The record's toString gives the method and its arguments in brackets; here the currency
        // is the store's TWD, while the international reports in assertPaidConfirmedAndReported
        // carry an empty one.
        assertEquals("trackPurchase[150.0, TWD, gem_1, TW, googleplay, server]", lastRecord().toString());
    }

    @Test
    public void taiwanWebPayPageCarriesThePlayerAndItsSuccessIsPaidAndReported() throws Exception {
        game = new EaGame();
        game.init(PayKind.Third_TW);
        String uid = game.loginAsGuest();
        // Only init and login come before the pay call; the test creates no order at the backend
        // itself.
        pay("T-1");
        ActivityPayWeb page = (ActivityPayWeb) game.nextScreen(game.activity);
        WebView web = page.findViewById(game.id("ea_pay_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The checks keep the & on both sides of each parameter, so that, for example, user=12
        // cannot satisfy a check for user=1.
        assertTrue(url, url.contains("game=1001&") && url.contains("&user=" + uid + "&") && url.contains("&orderNum=T-1&"));
        // onPageStarted is called directly with the success path, as the WebView would on
        // navigating there; the test never calls onPageFinished.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pay.game-portal.example/eventm/gamepaysuccess", null);
        assertEquals("paid T-1", nextAnswer());
        AdStatistics.Record report = lastRecord();
        assertEquals("recordEvent", report.method);
        assertEquals("Third_Purchase", report.args.get(0));
        // The Taiwan report is recordEvent with an event name and a map holding the game's
        // orderNum, not the purchase record form used for the other kinds.
        assertEquals("T-1", ((Map<?, ?>) report.args.get(1)).get("orderNum"));
    }

    /**
     * One test runs a cancel and four pays through the provider chooser. Each step uses a new
     * order number, so lastOrder is that step's order. The chooser lists three rows, picked by
     * index: 0 WeChat, 1 Alipay, 2 PayPal.
     */
    @Test
    public void internationalPayWithWeChatAlipayOrPayPalIsConfirmedAtTheBackend() throws Exception {
        game = new EaGame();
        game.init(PayKind.Third_INTL);
        String uid = game.loginAsGuest();

        // The user closes the provider chooser.
        pay("I-0");
        // Both chooser() calls return the latest dialog, which is still this one.
        assertEquals(3, chooser().getListView().getCount());
        chooser().cancel();
        assertEquals("cancel", nextAnswer());

        // WeChat: the app gets the pay request for the backend's order and answers paid.
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        // WeChat is installed only now, right before it is chosen.
        shadowOf(game.activity.getPackageManager()).installPackage(wechatApp);
        choose("I-1", 0);
        Activity wechatScreen = game.nextScreen(game.activity);
        // The pay request reaches WeChat off the test thread, so the wait is for the last sent
        // request to be a PayReq. Its prepayId must be the backend's order id.
        game.waitUntil("WeChat to get the pay request", () -> !WXAPIFactory.getSentRequests().isEmpty()
                && WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1) instanceof PayReq);
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        assertEquals(lastOrder().id, ((PayReq) sent.get(sent.size() - 1)).prepayId);
        // Building WXPayEntryActivity with an ERR_OK answer intent plays WeChat returning a
        // successful pay to the app.
        Robolectric.buildActivity(WXPayEntryActivity.class, WXAPIFactory.answerIntent(game.activity, BaseResp.ErrCode.ERR_OK)).setup();
        assertPaidConfirmedAndReported("wechat", uid, "trackPay");
        assertTrue(wechatScreen.isFinishing());

        // Alipay: the user pays the backend's order string.
        PayTask.setNextPaymentPaid();
        choose("I-2", 1);
        Activity alipayScreen = game.nextScreen(game.activity);
        assertPaidConfirmedAndReported("aliPay", uid, "recordPurchase");
        assertTrue(alipayScreen.isFinishing());

        // PayPal: the backend's page returns to its result path with success.
        choose("I-3", 2);
        PayPalActivity paypalScreen = (PayPalActivity) game.nextScreen(game.activity);
        WebView paypalPage = paypalScreen.findViewById(game.id("ea_pay_webview"));
        // The PayPal page is the backend's pay path with the backend's order id as order_id.
        assertEquals(game.backend.url() + "/v5/order/pwrd/apw/paypal/pay?order_id=" + lastOrder().id,
                shadowOf(paypalPage).getLastLoadedUrl());
        // result=success on the result path is what makes this a paid answer.
        shadowOf(paypalPage).getWebViewClient().onPageStarted(paypalPage,
                game.backend.url() + "/v5/order/pwrd/apw/paypal/result?result=success", null);
        assertPaidConfirmedAndReported("paypal", uid, "onRecharge");
        assertTrue(paypalScreen.isFinishing());

        // PayPal again: its page returns to the result path with no result, so the pay failed.
        choose("I-4", 2);
        paypalScreen = (PayPalActivity) game.nextScreen(game.activity);
        paypalPage = paypalScreen.findViewById(game.id("ea_pay_webview"));
        // The same result path with no result query gives fail; nothing is checked at the backend
        // for this order.
        shadowOf(paypalPage).getWebViewClient().onPageStarted(paypalPage,
                game.backend.url() + "/v5/order/pwrd/apw/paypal/result", null);
        assertEquals("fail", nextAnswer());
    }

    /**
     * An existing sku comes back as one SkuDetailsBean built from the store entry. 4.99 USD
     * becomes "$4.99" and 4990000 micros (4.99 × 1,000,000). The unknown sku gem_9 gives
     * onGetFailed and a toast.
     */
    @Test
    public void productQueryAnswersTheStoreDetailsOrFails() throws Exception {
        InAppBillingStore.clear();
        InAppBillingStore.addProduct("gem_1", "Gems", "4.99", "USD");
        game = new EaGame();
        game.init(PayKind.Google);
        final List<Object> got = new CopyOnWriteArrayList<>();
        IEASdkAPICallback.ISdkGetPurchaseProductCallback callback = new IEASdkAPICallback.ISdkGetPurchaseProductCallback() {
            @Override
            public void onGetSuccess(List<SkuDetailsBean> list) {
                got.addAll(list);
            }

            @Override
            public void onGetFailed() {
                got.add("failed");
            }
        };
        EASdkPlatform.getInstance().getPurchaseProducts(game.activity, "gem_1", callback);
        game.waitUntil("the products", () -> !got.isEmpty());
        // remove(0) empties got, so the second waitUntil waits for the new answer instead of
        // seeing this one.
        SkuDetailsBean gem = (SkuDetailsBean) got.remove(0);
        assertEquals("gem_1", gem.getmSku());
        assertEquals("Gems", gem.getTitle());
        assertEquals("$4.99", gem.getPrice());
        assertEquals(4990000L, gem.getPriceAmountMicros());
        assertEquals("USD", gem.getPriceCurrencyCode());

        EASdkPlatform.getInstance().getPurchaseProducts(game.activity, "gem_9", callback);
        game.waitUntil("the products", () -> !got.isEmpty());
        // After the removal, the only entry is the failure marker.
        assertEquals("failed", got.get(0));
        assertEquals("The productId queried is not exist!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every pay made through this helper uses gem_1, amount 6.0, server s1 and role r1;
     * assertPaidConfirmedAndReported checks the product and the 6.0.
     */
    private void pay(String orderNum) {
        EaGame.spaced();
        EASdkPlatform.getInstance().sdkPay(game.activity, "gem_1", "Gems", 6.0, orderNum, "s1", "r1", "", payCallback);
    }

    /**
     * The chooser appears only after sdkPay returns, so the wait is for the latest dialog to be a
     * showing AlertDialog.
     */
    private AlertDialog chooser() {
        game.waitUntil("the pay provider chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void choose(String orderNum, int provider) {
        pay(orderNum);
        // Clicks the row at the provider index (position and id both set to it). game.idle then
        // runs the posted work so the provider screen has been started before nextScreen is read.
        chooser().getListView().performItemClick(null, provider, provider);
        game.idle();
    }

    /**
     * Requires "paid" plus the backend's order id, and the order confirmed with the given pay
     * type, player and gem_1. The last record must be the named report with 6.0, an empty
     * currency, gem_1, TW, the pay type and server.
     */
    private void assertPaidConfirmedAndReported(String payType, String uid, String report) {
        String answer = nextAnswer();
        EaSdkBackend.Order order = lastOrder();
        assertEquals("paid " + order.id, answer);
        assertTrue(order.confirmed);
        assertEquals(payType, order.payType);
        assertEquals(uid, order.playerId);
        assertEquals("gem_1", order.productId);
        assertEquals(report + "[6.0, , gem_1, TW, " + payType + ", server]", lastRecord().toString());
    }

    private AdStatistics.Record lastRecord() {
        List<AdStatistics.Record> records = AdStatistics.getInstance().getRecords();
        return records.get(records.size() - 1);
    }

    /**
     * Pays 150 and waits until the purchase activity has launched the store's IntentSender, whose
     * request code closePurchaseScreen needs.
     */
    private GooglePurchaseActivity googlePurchaseScreen(String orderNum) {
        EaGame.spaced();
        EASdkPlatform.getInstance().sdkPay(game.activity, "gem_1", "Gems", 150, orderNum, "s1", "r1", "", payCallback);
        final GooglePurchaseActivity screen = (GooglePurchaseActivity) game.nextScreen(game.activity);
        game.waitUntil("the store's purchase screen", () -> shadowOf(screen).getLastIntentSenderRequest() != null);
        return screen;
    }

    /** The user leaves the store's purchase screen (having paid only if the test said so). */
    private void closePurchaseScreen(GooglePurchaseActivity screen) {
        // Returns the store's result under the request code the screen sent, as Android does when
        // the IntentSender's screen finishes.
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        InAppBillingStore.PurchaseScreenResult result = InAppBillingStore.closePurchaseScreen();
        shadowOf(screen).callOnActivityResult(request.requestCode, result.resultCode, result.data);
    }

    /**
     * Takes the last of orders().values(), which the tests use as the order just created.
     */
    private EaSdkBackend.Order lastOrder() {
        List<EaSdkBackend.Order> orders = new ArrayList<>(game.backend.orders().values());
        return orders.get(orders.size() - 1);
    }

    /**
     * Exactly one answer is allowed, so a second callback for the same pay fails the test.
     */
    private String nextAnswer() {
        game.waitUntil("the pay answer", () -> !answers.isEmpty());
        assertEquals(1, answers.size());
        return answers.remove(0);
    }
}
