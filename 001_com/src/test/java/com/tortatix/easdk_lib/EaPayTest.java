package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.InAppBillingStore;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.SkuDetailsBean;
import com.tortatix.easdk_pay.google_play.GooglePurchaseActivity;
import com.weldelio.backend.EaSdkBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pay for each PayKind and the product query, through EASdkPlatform as the game calls them, with a
 * guest logged in against the backend stand-in: the game's pay callback, the screens, and the order
 * as the backend confirmed it.
 */
@RunWith(RobolectricTestRunner.class)
public class EaPayTest {
    private EaGame game;
    private final List<String> answers = new CopyOnWriteArrayList<>();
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
        game.stop();
    }

    @Test
    public void googlePayIsCancelledUnlessPaidThenConfirmedAndConsumed() throws Exception {
        InAppBillingStore.clear();
        InAppBillingStore.addProduct("gem_1", "Gems", "4.99", "USD");
        game = new EaGame(PayKind.Google);
        String uid = game.loginAsGuest();

        GooglePurchaseActivity screen = googlePurchaseScreen("G-1");
        closePurchaseScreen(screen);
        assertEquals("cancel", nextAnswer());
        assertTrue(screen.isFinishing());

        InAppBillingStore.payNextPurchase();
        screen = googlePurchaseScreen("G-2");
        closePurchaseScreen(screen);
        String answer = nextAnswer();
        EaSdkBackend.Order order = lastOrder();
        assertEquals("paid " + uid + ":" + order.id, answer);
        assertTrue(order.confirmed);
        assertEquals("googleplay", order.payType);
        assertEquals(1, InAppBillingStore.getConsumedPurchases().size());
        assertTrue(InAppBillingStore.getOwnedPurchases().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productQueryAnswersTheStoreDetailsOrFails() throws Exception {
        InAppBillingStore.clear();
        InAppBillingStore.addProduct("gem_1", "Gems", "4.99", "USD");
        game = new EaGame(PayKind.Google);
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
        EaGame.waitFor(() -> !got.isEmpty());
        SkuDetailsBean gem = (SkuDetailsBean) got.remove(0);
        assertEquals("gem_1", gem.getmSku());
        assertEquals("Gems", gem.getTitle());
        assertEquals("$4.99", gem.getPrice());
        assertEquals(4990000L, gem.getPriceAmountMicros());
        assertEquals("USD", gem.getPriceCurrencyCode());

        EASdkPlatform.getInstance().getPurchaseProducts(game.activity, "gem_9", callback);
        EaGame.waitFor(() -> !got.isEmpty());
        assertEquals("failed", got.get(0));
        assertEquals("The productId queried is not exist!", ShadowToast.getTextOfLatestToast());
    }

    private GooglePurchaseActivity googlePurchaseScreen(String orderNum) {
        EaGame.pause();
        EASdkPlatform.getInstance().sdkPay(game.activity, "gem_1", "Gems", 4.99, orderNum, "s1", "r1", "", payCallback);
        final GooglePurchaseActivity screen = game.open(GooglePurchaseActivity.class);
        EaGame.waitFor(() -> shadowOf(screen).getLastIntentSenderRequest() != null);
        return screen;
    }

    /** The user leaves the store's purchase screen (having paid only if the test said so). */
    private void closePurchaseScreen(GooglePurchaseActivity screen) {
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        InAppBillingStore.PurchaseScreenResult result = InAppBillingStore.closePurchaseScreen();
        shadowOf(screen).callOnActivityResult(request.requestCode, result.resultCode, result.data);
    }

    private EaSdkBackend.Order lastOrder() {
        List<EaSdkBackend.Order> orders = new ArrayList<>(game.backend.orders().values());
        return orders.get(orders.size() - 1);
    }

    private String nextAnswer() {
        EaGame.waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        return answers.remove(0);
    }
}
