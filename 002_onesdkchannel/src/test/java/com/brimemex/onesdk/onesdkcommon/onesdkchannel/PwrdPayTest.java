/*
 * Each test logs a guest in and reports a role before paying. It then runs one payment at a time,
 * checking the game's callback and the backend's orders. order(backend, i) takes the i-th value as
 * backend.orders() iterates; the tests read that as the order in which the payments were made.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.InAppBillingStore;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldelio.backend.PwrdBackend;
import com.weldelio.fk.wxapi.WXPayEntryActivity;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdSdkPayOtherActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Payments a game starts through OneSDK and the 002 channel: Google Play (unpaid unless the player pays; a
 * paid purchase is confirmed with the backend and consumed) and, for a game set to third-party payment, the
 * chooser with Alipay and WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class PwrdPayTest {

    private PwrdGame game;

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void aGooglePlayPurchaseIsConfirmedAndConsumedOnlyWhenPaid() throws Exception {
        game = new PwrdGame(null);
        InAppBillingStore.addProduct("gem_60", "60 Gems", "1.99", "USD");
        // The backend gets the store's public key, so both hold the same key for the purchases the
        // store makes.
        game.backend.googlePlayPublicKey = InAppBillingStore.getPublicKey();
        game.loginAsGuest();
        game.reportRole("r-7", "Knight", 1, "Server 1", "12", "0");

        // The player closes the store's purchase screen without paying.
        game.pay("gem_60", 199);
        // Without payNextPurchase the store closes its screen unpaid, and the SDK reports
        // onPayCancelled.
        game.closePurchaseScreen();
        assertTrue(game.await("onPay").startsWith("onPayCancelled"));
        // The cancelled payment still leaves an order on the backend, which stays unpaid.
        assertFalse(order(game.backend, 0).paid);

        // Only the next purchase screen closes paid, and later purchases go back to unpaid.
        InAppBillingStore.payNextPurchase();
        game.pay("gem_60", 199);
        game.closePurchaseScreen();
        // await continues past the cancelled callback, so this is the second payment's result.
        assertTrue(game.await("onPay").startsWith("onPaySucceed"));
        PwrdBackend.Order order = order(game.backend, 1);
        assertTrue(order.paid);
        assertEquals("gem_60", order.productId);
        // Consuming happens after the success callback, so the store's consumed list is polled
        // until it holds one purchase.
        game.waitUntil("the purchase consumed", () -> InAppBillingStore.getConsumedPurchases().size() == 1);
        assertTrue(InAppBillingStore.getOwnedPurchases().isEmpty());
        // The consumed purchase carries the token the backend recorded for the confirmed order.
        assertEquals(order.purchaseToken, new JSONObject(InAppBillingStore.getConsumedPurchases().get(0)).getString("purchaseToken"));
    }

    @Test
    public void theThirdPartyChooserPaysWithAlipayAndWeChat() throws Exception {
        game = new PwrdGame(null);
        game.loginAsGuest();
        game.reportRole("r-7", "Knight", 1, "Server 1", "12", "0");
        // The game is set to third-party payment (as the channel's pay_type 1 sets it).
        RITAIPWRDPlatform.getInstance().setPayThird(game.activity, true);

        // No Alipay app on the phone: the chooser says so and the payment fails.
        game.pay("gem_300", 899);
        // With third-party payment on, pay starts the chooser from the game's activity instead of
        // the store screen.
        Activity chooser = game.nextScreen(game.activity);
        assertEquals(ZenriZaPwrdSdkPayOtherActivity.class, chooser.getClass());
        game.click(chooser, "zfb");
        // The dialog's message is the app's alipay_no_install string.
        assertEquals(game.string("alipay_no_install"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        assertTrue(game.await("onPay").startsWith("onPayFailed"));

        // Adding the package names to the package manager makes the SDK see both apps as
        // installed.
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        PayTask.setNextPaymentPaid();
        game.pay("gem_300", 899);
        game.click(game.nextScreen(game.activity), "zfb");
        assertTrue(game.await("onPay").startsWith("onPaySucceed"));
        // Index 0 holds because the failed attempt above left no order on the backend.
        PwrdBackend.Order alipay = order(game.backend, 0);
        // The success callback can come before the backend marks the order paid, so the flag is
        // polled.
        game.waitUntil("the Alipay order confirmed", () -> alipay.paid);
        // The order records money 8 for a price of 899 cents: the whole units, with the cents
        // dropped.
        assertEquals("aliPay 8 gem_300", alipay.payType + " " + alipay.money + " " + alipay.productId);

        game.pay("gem_300", 899);
        game.click(game.nextScreen(game.activity), "vx");
        // The player pays in WeChat, which answers through the app's WXPayEntryActivity.
        game.waitUntil("the WeChat pay request", () -> !WXAPIFactory.getSentRequests().isEmpty());
        // The answer intent carries ERR_OK, and create() runs the entry activity, which hands that
        // answer back to the SDK.
        Robolectric.buildActivity(WXPayEntryActivity.class, WXAPIFactory.answerIntent(game.activity, BaseResp.ErrCode.ERR_OK)).create();
        assertTrue(game.await("onPay").startsWith("onPaySucceed"));
        PwrdBackend.Order wechat = order(game.backend, 1);
        game.waitUntil("the WeChat order confirmed", () -> wechat.paid);
        assertEquals("wx", wechat.payType);
    }

    private void install(String packageName) {
        // A PackageInfo with only the package name is enough for lookups by that name to find the
        // app.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(game.activity.getPackageManager()).installPackage(app);
    }

    private static PwrdBackend.Order order(PwrdBackend backend, int index) {
        List<PwrdBackend.Order> orders = new ArrayList<>(backend.orders().values());
        return orders.get(index);
    }
}
