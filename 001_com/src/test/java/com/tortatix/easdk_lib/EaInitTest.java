package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingStore;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** initEASdk as a game calls it: the config comes from the server, and a purchase left unconfirmed is settled. */
@RunWith(RobolectricTestRunner.class)
public class EaInitTest {
    private EaGame game;

    @Before
    public void setUp() throws Exception {
        game = new EaGame();
        // The store is static, so purchases from earlier tests would otherwise appear as open
        // ones.
        InAppBillingStore.clear();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void initKeepsTheServersConfigAndItsSigningKey() {
        assertEquals("init ok", game.init(PayKind.Google));
        assertEquals(game.backend.url() + "/service", AppInfoPrefs.getCustomServiceUrl(game.activity));
        assertEquals(game.backend.url() + "/announcement", AppInfoPrefs.getAnnouncementUrl(game.activity));
        assertEquals(game.backend.url() + "/update/game.apk", SdkState.getInstance().getVersionData().getUpdate_url());
        // The key is 32 lowercase hex characters.
        assertTrue(AppInfoPrefs.getMd5Key(game.activity).matches("[0-9a-f]{32}"));
        // Signed with that key, the next call is one the server takes.
        assertEquals(0, new ApiClient(game.activity).getLocations().getCode());
    }

    @Test
    public void initConfirmsAndConsumesAPurchaseAnEarlierRunLeftOpen() {
        game.init(PayKind.Google);
        String uid = game.loginAsGuest();
        // An earlier run made the order and the player paid, but the run ended before the SDK confirmed it.
        String orderId = new ApiClient(game.activity)
                .createOrder(uid, "s1", "r1", "G-1", "gem_1", "0.99", "990000", "USD").getResult().getOrder_id();
        InAppBillingStore.addProduct("gem_1", "Gems", "0.99", "USD");
        InAppBillingStore.payNextPurchase();
        // The payload "uid:orderId" ties the purchase to the player and to the order made above;
        // because of payNextPurchase it is paid.
        InAppBillingStore.getInstance().getBuyIntent(3, game.activity.getPackageName(), "gem_1", "inapp", uid + ":" + orderId);
        // Closing the screen without the SDK seeing the result leaves the purchase owned, not
        // confirmed and not consumed.
        InAppBillingStore.closePurchaseScreen();

        // The second init finds the owned purchase, has the backend confirm the order and consumes
        // it, so nothing stays owned.
        game.init(PayKind.Google);
        // Consuming happens in the background, so the test waits for it.
        game.waitUntil("the purchase consumed", () -> InAppBillingStore.getConsumedPurchases().size() == 1);
        assertTrue(game.backend.orders().get(orderId).confirmed);
        assertTrue(InAppBillingStore.getOwnedPurchases().isEmpty());
    }
}
