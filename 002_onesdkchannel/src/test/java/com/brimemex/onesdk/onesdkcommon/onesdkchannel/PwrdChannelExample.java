package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import com.android.vending.billing.InAppBillingStore;
import com.weldelio.backend.PwrdBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The pwrd channel's start: a game does its part through OneSDK with the 002 channel (the pwrd backend and
 * message socket stand-ins running): init, login (the player accepts the agreement and quick-starts as a
 * guest), role report, pay (Google Play: the player closes the store's purchase screen unpaid, the stand-in's
 * default), logout. It prints each callback the game gets and each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PwrdChannelExample {

    @Test
    public void playTheGame() throws Exception {
        PwrdGame game = new PwrdGame(System.out);
        try {
            // The product is registered before init so the store knows gem_60 when the pay asks
            // for it.
            InAppBillingStore.addProduct("gem_60", "60 Gems", "1.99", "USD");
            step("init");
            game.init();
            step("login");
            game.quickStart(game.agree(game.login()));
            step("role report (enter server)");
            game.reportRole("r-7", "Knight", 1, "Server 1", "12", "0");
            // The backend is looked up by the id OneSDK gives the game, showing the role report
            // reached the server under that same player.
            PwrdBackend.Player player = game.backend.player(game.api.onesdkGetUserId());
            System.out.println("backend: roles of player " + player.id + " " + player.roles);
            step("pay 1.99 for gem_60");
            // 199 is in cents, the 1.99 price. No payNextPurchase is called, so the screen closes
            // unpaid and the order prints as not paid.
            game.pay("gem_60", 199);
            game.closePurchaseScreen();
            game.await("onPay");
            for (Map.Entry<String, PwrdBackend.Order> order : game.backend.orders().entrySet()) {
                System.out.println("backend: order " + order.getKey() + " " + order.getValue().productId
                        + (order.getValue().paid ? " paid" : " not paid"));
            }
            step("logout");
            game.logout();
        } finally {
            game.close();
        }
    }

    private static void step(String name) {
        System.out.println("== the game calls OneSDK: " + name);
    }
}
