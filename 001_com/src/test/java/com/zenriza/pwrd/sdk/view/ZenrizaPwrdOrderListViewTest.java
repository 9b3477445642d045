/*
 * Creates one paid and one cancelled Google Play order through the platform's payOrderForm, then
 * opens the ball's order screen. Its first tab must list the paid order and the "no" tab the
 * cancelled one. pay arms the billing store for a payment or not, waits for the purchase screen,
 * closes it, and passes its result to handleActivityResult. It then returns the callback's message
 * recorded in game.told. cell and rows read the list through its adapter, skipping header and
 * footer views.
 */
package com.zenriza.pwrd.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.zenriza.pwrd.sdk.PwrdSdkGame;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The order list as a player opens it from the floating ball's "order" entry (a native list, as the ball's help
 * config says), showing the orders the pwrd backend stand-in holds for the player: the paid ones, then on the
 * other tab the ones not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenrizaPwrdOrderListViewTest {

    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** The game sells a product through Google; the player pays it or closes the store's screen. */
    private String pay(String gameOrderId, String productId, String price, boolean paid) {
        // Remembers the last intent-sender request so the wait below can tell when this purchase
        // has started a new one.
        ShadowActivity.IntentSenderRequest before = shadowOf(game.activity).getLastIntentSenderRequest();
        if (paid) {
            // A payment is armed only when paid is true; otherwise closing the screen yields the
            // cancel the second call expects.
            InAppBillingStore.payNextPurchase();
        }
        RITAIPWRDPlatform.getInstance().payOrderForm(game.activity, gameOrderId, productId, price, new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
            @Override
            public void paySuccess() {
                game.told.add("pay ok");
            }

            @Override
            public void parError() {
                game.told.add("pay error");
            }

            @Override
            public void payCancel() {
                game.told.add("pay cancel");
            }
        });
        game.waitUntil("the store's purchase screen", () -> shadowOf(game.activity).getLastIntentSenderRequest() != before);
        ShadowActivity.IntentSenderRequest request = shadowOf(game.activity).getLastIntentSenderRequest();
        InAppBillingStore.PurchaseScreenResult screen = InAppBillingStore.closePurchaseScreen();
        // The screen's result code and data go back through the platform under the request's own
        // code.
        RITAIPWRDPlatform.getInstance().handleActivityResult(request.requestCode, screen.resultCode, screen.data);
        // Yields "pay ok" for G-1 and "pay cancel" for G-2 in the test below.
        return game.await("pay");
    }

    private String cell(ListView list, String id) {
        // The first data row comes after the header views, so its position is the header count,
        // not 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(game.id(id))).getText().toString();
    }

    private int rows(ListView list) {
        // For example, an adapter count of 3 with one header and one footer gives 1 data row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theBallsOrderListShowsThePaidOrdersThenTheOnesNotPaid() {
        game.loginAsGuest();
        game.reportRole("r1", "Hero", "s1", "Server 1");
        InAppBillingStore.addProduct("gem_1", "Gems", "4.99", "USD");
        InAppBillingStore.addProduct("gem_2", "Big gems", "9.99", "USD");
        assertEquals("pay ok", pay("G-1", "gem_1", "4.99", true));
        assertEquals("pay cancel", pay("G-2", "gem_2", "9.99", false));

        game.tapBallMenu("order");
        Activity orders = game.nextScreen(game.activity);
        assertEquals(ZenrizaPwrdOrderListView.class, orders.getClass());
        ListView list = (ListView) game.view(orders, "list_view");
        game.waitUntil("the paid orders", () -> rows(list) == 1);
        assertEquals("4.99", cell(list, "money"));
        assertEquals("done", cell(list, "state"));

        game.click(orders, "no");
        // The tab reloads asynchronously, so the wait also checks the state and does not pass on
        // the old paid row.
        game.waitUntil("the orders not paid", () -> rows(list) == 1 && "doing".equals(cell(list, "state")));
        assertEquals("9.99", cell(list, "money"));
        assertEquals(View.GONE, game.view(orders, "no_data_layout").getVisibility());
    }
}
