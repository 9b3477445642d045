package com.weldelio.fk;

import com.android.vending.billing.InAppBillingStore;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's start: does the Unity engine's part for the game's launcher activity (with the EA backend
 * stand-in running) and prints each message Unity is sent and each screen that opens. The player logs in as a
 * guest and starts a payment for one product, which the store stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void playTheGame() throws Exception {
        // System.out makes the run print each message and screen.
        UnityGame game = new UnityGame(System.out);
        try {
            // Products are added before LoadStore, which queries the store for them.
            InAppBillingStore.addProduct("gem_60", "60 Gems", "1.99", "USD");
            InAppBillingStore.addProduct("gem_300", "300 Gems", "8.99", "USD");

            step("SinglePermission (then InitSDK)");
            game.allowStorageAndInit();
            step("LoginSDK, and a guest login on the login screen");
            game.loginAsGuest();
            step("CreateRoleUserinfo / EnterServerUserinfo");
            game.call(() -> WeldelioPlayerActivity.CreateRoleUserinfo("r-7", "Knight", 1, "Server 1", "1", "0"));
            // EnterServerUserinfo follows CreateRoleUserinfo, as the game calls them.
            game.call(() -> WeldelioPlayerActivity.EnterServerUserinfo("r-7", "Knight", 1, "Server 1", "1", "0"));
            step("LoadStore");
            game.call(() -> WeldelioPlayerActivity.LoadStore("gem_60,gem_300"));
            game.await(UnityGame.STORE, "OnPurchaseProductsFinish");
            step("paySDK");
            game.call(() -> WeldelioPlayerActivity.paySDK(199, 1, "gem_60", 1, "60 Gems", "60 gems", "ext"));
            // The store's default is unpaid, so closing the purchase screen gives onPayFailed.
            game.closePurchaseScreen(game.nextScreen(game.activity));
            game.await(UnityGame.GAME, "onPayFailed");
            step("ShowUserIfo");
            game.call(WeldelioPlayerActivity::ShowUserIfo);
            game.nextScreen(game.activity);
            step("FbShareLink (the player posts it)");
            // This is set before the call, and it affects only the next share.
            ShareDialog.setNextShareSuccess();
            game.call(WeldelioPlayerActivity::FbShareLink);
            System.out.println("shared: " + ShareDialog.getShownContents());
            step("Event");
            game.call(() -> WeldelioPlayerActivity.Event("enter_game"));
            step("GetAccount / GetLoginType");
            System.out.println("GetAccount -> " + WeldelioPlayerActivity.GetAccount());
            System.out.println("GetLoginType -> " + WeldelioPlayerActivity.GetLoginType());
            step("LogoutSDK");
            game.call(WeldelioPlayerActivity::LogoutSDK);
            game.await(UnityGame.GAME, "onLogoutSucceed");
        } finally {
            // close stops the backend even when a step fails.
            game.close();
        }
    }

    private static void step(String name) {
        System.out.println("== Unity calls " + name);
    }
}
