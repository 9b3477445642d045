package com.zenriza.pwrd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Google pay through the purchase manager as the facade runs it: the backend (a small HTTP server on
 * 127.0.0.1 here) opens the order, the billing stand-in sells the product, and the order number and
 * price ride in the purchase's payload back to the confirm call before the purchase is consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPWRDInAppPurchaseManagerTest {
    private HttpServer server;
    private final Map<String, Map<String, String>> requests = new HashMap<>();
    private final List<Integer> broadcastTypes = new CopyOnWriteArrayList<>();
    private Activity activity;
    private ZenriZaPWRDInAppPurchaseManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        RITAIPWRDPlatform.getInstance().URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The config is taken as loaded, so the pay calls go straight to the order endpoints.
        AssistManager.getInstance().isAccess = true;
        InAppBillingStore.clear();
        InAppBillingStore.addProduct("gem_1", "Gems", "4.99", "USD");

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcastTypes.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
        manager = new ZenriZaPWRDInAppPurchaseManager(activity);
    }

    @After
    public void tearDown() {
        manager.onDestroy();
        server.stop(0);
        AssistManager.getInstance().isAccess = false;
    }

    @Test
    public void paidPurchaseIsConfirmedWithTheOrderFromItsPayloadThenConsumed() throws Exception {
        InAppBillingStore.payNextPurchase();
        manager.pay("G-1", "gem_1", "4.99", "", "4990000", "USD");
        InAppBillingStore.PurchaseScreenResult screen = closePurchaseScreen();
        assertTrue(manager.handleActivityResult(10001, screen.resultCode, screen.data));

        waitFor(() -> broadcastTypes.contains(10009));
        Map<String, String> confirm = requests.get("/v3/order/confirm");
        assertEquals("ORD-7", confirm.get("orderid"));
        assertEquals("4.99", confirm.get("money"));
        assertEquals("G-1", requests.get("/v3/order/init").get("orderid_game"));
        List<String> consumed = InAppBillingStore.getConsumedPurchases();
        assertEquals(1, consumed.size());
        assertEquals("ORD-7:4.99", new JSONObject(consumed.get(0)).getString("developerPayload"));
        assertTrue(broadcastTypes.indexOf(10015) < broadcastTypes.indexOf(10009));
    }

    @Test
    public void purchaseScreenClosedWithoutPayingIsReportedAsCancel() throws Exception {
        manager.pay("G-2", "gem_1", "4.99", "", "4990000", "USD");
        InAppBillingStore.PurchaseScreenResult screen = closePurchaseScreen();
        manager.handleActivityResult(10001, screen.resultCode, screen.data);

        waitFor(() -> broadcastTypes.contains(10013));
        assertTrue(InAppBillingStore.getOwnedPurchases().isEmpty());
        assertTrue(InAppBillingStore.getConsumedPurchases().isEmpty());
        assertTrue(!requests.containsKey("/v3/order/confirm"));
    }

    /** Runs the main looper until the manager has opened the purchase screen, then closes it. */
    private InAppBillingStore.PurchaseScreenResult closePurchaseScreen() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                return InAppBillingStore.closePurchaseScreen();
            } catch (IllegalStateException notOpenYet) {
                if (System.currentTimeMillis() > end) {
                    throw notOpenYet;
                }
                Thread.sleep(20);
            }
        }
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out; broadcasts " + broadcastTypes, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order endpoints: init opens order ORD-7, confirm accepts it. */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.put(path, params);
        }
        byte[] reply = (path.endsWith("order/init") || path.endsWith("order/confirm")
                ? "{\"code\":\"0\",\"orderid\":\"ORD-7\"}" : "{\"code\":\"404\"}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
