/*
 * Crawls ZenriZaPwrdBigRActivity, one activity whose Intent type picks which of sixteen panel
 * views it shows. The crawl starts from two entry points, and a local HTTP server gives the same
 * JSON to every request. crawl opens a screen, waits until its lists are filled, checks a few
 * values specific to the panel, taps every clickable view and list item, and queues each new store
 * Intent that was started. It skips any type-and-id pair it has already opened. open asserts that
 * exactly one panel is visible and records its type in reached, so the test can finally require
 * every type to have been shown. Controllers are kept so tearDown can destroy each activity.
 */
package com.zenriza.pwrd.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The wallet store opened as the user centre opens it (wallet panel) and as AssistManager opens it
 * (game recharge panel): tapping every row, button and list item of each panel reaches all sixteen
 * panels, each shown alone, with what the wallet server answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdBigRActivityTest {

    /** Intent types in the order of the panels zero ... fifteen. */
    private static final List<String> TYPES = Arrays.asList("wallet", "bank_remittance", "discount_details",
            "remittance_account", "account_confirm_code", "remittance_info", "submit_info", "remittance_progress",
            "game_recharge", "revised_amount", "store_record", "recharge_detail", "customer_server",
            "submit_question", "question_record", "question_detail");
    /**
     * The panels' resource id names, index-aligned with TYPES; they are spelt exactly as id() must
     * look them up by name.
     */
    private static final List<String> PANELS = Arrays.asList("zero", "one", "two", "three", "four", "five", "six",
            "seven", "enight", "nine", "ten", "eleven", "twelve", "thirhteen", "fourteen", "fifteen");

    /**
     * Bound to a free loopback port in setUp and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Read on the server's thread inside reply(), so volatile makes the test thread's switch to
     * true visible to the next request.
     */
    private volatile boolean canUpload = false;
    /**
     * Every controller that was opened, so tearDown can take each activity through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Insertion-ordered set of the types that open has shown, across both crawls and the later
     * direct openings.
     */
    private final Set<String> reached = new LinkedHashSet<>();

    /** One reply for every wallet request: each panel reads only its own fields. */
    private String reply() {
        // While canUpload is false the order's status is checking, so the submit button leads to
        // the progress panel. Every panel's fields sit in this one body.
        return "{\"code\":\"0\",\"money\":\"1200\",\"canUploadOrder\":" + canUpload + ","
                + "\"order\":{\"orderId\":\"o1\",\"money\":\"500\",\"currency\":\"TWD\",\"status\":\"checking\",\"createTime\":1767225600000},"
                + "\"list\":[{\"title\":\"Spring bonus\",\"text\":\"10% more\",\"activityid\":\"a1\",\"prizeId\":\"p1\",\"money\":\"300\",\"collectYuanBao\":\"600\"}],"
                + "\"info\":{\"bankName\":\"Test Bank\",\"bankAccount\":\"12345678\",\"confirmCode\":\"C0DE\"},"
                + "\"count\":1,\"orders\":[{\"orderId\":\"o1\",\"money\":\"500\",\"currency\":\"TWD\",\"status\":\"done\",\"createTime\":1767225600000}],"
                + "\"problemList\":[{\"id\":\"p1\",\"title\":\"Recharge not arrived\"}],"
                + "\"qaList\":[{\"id\":\"q1\",\"title\":\"Recharge not arrived\",\"content\":\"Where is it?\",\"createTime\":1767225600000,"
                + "\"answers\":[{\"content\":\"We are checking.\",\"type\":\"service\"}]}],"
                + "\"haveNewAnswer\":true}";
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read to the end before the reply is sent, whatever was posted.
            exchange.getRequestBody().readAllBytes();
            // The length header must be the byte count of the UTF-8 encoding, not the string's
            // character count.
            byte[] body = reply().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The platform URL and the wholesale server both point at this one server, so every wallet
        // request is answered by reply().
        RITAIPWRDPlatform.getInstance().URL = base;
        UIConstant.WHOLE_SALE_SERVER = base + "wholesale";
        // The store is opened without init or login, so access, the wallet token and the player
        // fields are set directly here.
        AssistManager.getInstance().isAccess = true;
        WalletManager.getInstance().token = "wallet-token";
        ZenriZaPwrdUserInfo.getIntantce().roleName = "Hero";
        ZenriZaPwrdUserInfo.getIntantce().playid = "1001";
        ZenriZaPwrdUserInfo.getIntantce().serverName = "S1";
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Activities are closed in the order they were opened.
            controller.pause().stop().destroy();
        }
        server.stop(0);
        // Puts back the static and singleton state that this test or the server replies changed,
        // so later tests do not inherit it.
        UIConstant.WHOLE_SALE_SERVER = null;
        AssistManager.getInstance().isAccess = false;
        WalletManager.getInstance().order = null;
        WalletManager.getInstance().canUploadOrder = false;
    }

    @Test
    public void userCentreAndGameReachEveryPanel() throws Exception {
        // The user centre's wallet button.
        Intent wallet = new Intent(RuntimeEnvironment.getApplication(), ZenriZaPwrdBigRActivity.class);
        // The type's suffix after zenriza_pwrd_sdk_store_ names the panel; wallet is panel zero.
        wallet.setType("zenriza_pwrd_sdk_store_wallet");
        crawl(wallet);

        // The game's web page: AssistManager opens the store from the activity given at init.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform keeps its init activity in a private field, set here by reflection because
        // init is never run.
        Field initActivity = RITAIPWRDPlatform.class.getDeclaredField("activity");
        initActivity.setAccessible(true);
        initActivity.set(RITAIPWRDPlatform.getInstance(), game);
        AssistManager.getInstance().showGameRechargeView();
        // AssistManager started the store from that activity; the Intent it started is the second
        // entry point for the crawl.
        ZenriZaPwrdBigRActivity recharge = crawl(shadowOf(game).getNextStartedActivity());
        // The recharge panel shows the roleName set in setUp.
        assertEquals("Hero", text(recharge, "recharge_role_name"));

        // The server holds a remittance still being checked: "submit" shows its progress, not the form.
        assertTrue(reached.contains("remittance_progress"));
        // With canUploadOrder false, the crawl reached the progress panel and never the submit
        // form.
        assertFalse(reached.contains("submit_info"));
        // Once the server allows a new remittance, the same button opens the form.
        canUpload = true;
        // Reopening the wallet sends a new request whose reply carries canUploadOrder true;
        // waitFor idles until WalletManager has stored it.
        ZenriZaPwrdBigRActivity reloaded = open(wallet);
        waitFor(() -> WalletManager.getInstance().canUploadOrder);
        Intent info = new Intent(reloaded, ZenriZaPwrdBigRActivity.class).setType("zenriza_pwrd_sdk_store_remittance_info");
        // The remittance info panel is opened directly so its next button is tapped under the new
        // flag.
        ZenriZaPwrdBigRActivity infoPanel = open(info);
        infoPanel.findViewById(id(infoPanel, "remittance_next")).performClick();
        Intent form = shadowOf(infoPanel).getNextStartedActivity();
        assertEquals("zenriza_pwrd_sdk_store_submit_info", form.getType());
        open(form);

        // TYPES has sixteen entries, and each must appear in reached, counting both crawls and the
        // openings above.
        assertEquals(TYPES.size(), reached.size());
    }

    /**
     * Opens the store on the intent and every store screen its panels open in turn (rows, buttons,
     * list items), checking each shows its own panel alone.
     */
    private ZenriZaPwrdBigRActivity crawl(Intent start) throws Exception {
        // Breadth-first: Intents are opened in the order the screens started them.
        Deque<Intent> todo = new ArrayDeque<>();
        todo.add(start);
        ZenriZaPwrdBigRActivity first = null;
        Set<String> opened = new LinkedHashSet<>();
        while (!todo.isEmpty()) {
            Intent intent = todo.poll();
            // Type plus the id extra keys a screen, so a panel opened again for another item still
            // gets crawled. A missing id adds "null", so an Intent without an id and one with an
            // id are kept apart.
            if (!opened.add(intent.getType() + intent.getStringExtra("id"))) {
                continue;
            }
            ZenriZaPwrdBigRActivity activity = open(intent);
            if (first == null) {
                // The start Intent is opened first, so its activity is the one returned.
                first = activity;
            }
            // PANELS and TYPES share indices, so the type's index picks the panel view to crawl.
            View panel = activity.findViewById(id(activity, PANELS.get(type(intent))));
            // Replies arrive on other threads; tapping before the lists fill would miss their
            // items.
            waitFor(() -> listsFilled(panel));
            // checkPanel reads the newest controller, which is the one open just added.
            checkPanel(intent);
            tapAll(panel);
            Intent next;
            // Drains every Intent the taps started; only those naming the store activity are
            // queued, and Intents with no component are dropped.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ZenriZaPwrdBigRActivity.class.getName())) {
                    todo.add(next);
                }
            }
        }
        return first;
    }

    private void checkPanel(Intent intent) throws Exception {
        String type = TYPES.get(type(intent));
        // The last controller belongs to the activity that crawl opened just before this call.
        ZenriZaPwrdBigRActivity activity = (ZenriZaPwrdBigRActivity) controllers.get(controllers.size() - 1).get();
        if (type.equals("wallet")) {
            // The balance comes from the reply's top-level "money".
            waitFor(() -> "1200".equals(text(activity, "wallet_balance")));
        } else if (type.equals("remittance_account")) {
            // The bank name comes from the reply's "info" object, which arrives only after the
            // request completes.
            waitFor(() -> "Test Bank".equals(text(activity, "account_bank_name")));
        } else if (type.equals("remittance_progress")) {
            // No order data in the intent: the wallet's pending order is shown.
            assertEquals("500 TWD", text(activity, "progress_money"));
        } else if (type.equals("submit_question") && intent.getStringExtra("id") != null) {
            // A submit-question screen opened from a problem list item carries that problem's id,
            // p1 in the reply, and its view keeps it.
            assertEquals("p1", ((ZenriZaPwrdSubmitQuestionView) activity.findViewById(id(activity, "thirhteen"))).problemId);
        }
    }

    private ZenriZaPwrdBigRActivity open(Intent intent) {
        ActivityController<ZenriZaPwrdBigRActivity> controller =
                Robolectric.buildActivity(ZenriZaPwrdBigRActivity.class, intent).setup();
        controllers.add(controller);
        ZenriZaPwrdBigRActivity activity = controller.get();
        int shown = type(intent);
        for (int i = 0; i < PANELS.size(); i++) {
            // The panel for the type must be VISIBLE and all fifteen others GONE; the panel name
            // is used as the assertion message.
            assertEquals(PANELS.get(i), i == shown ? View.VISIBLE : View.GONE,
                    activity.findViewById(id(activity, PANELS.get(i))).getVisibility());
        }
        reached.add(TYPES.get(shown));
        return activity;
    }

    private static int type(Intent intent) {
        assertNotNull(intent);
        // The common prefix is stripped and the rest is mapped to its index; for example,
        // "zenriza_pwrd_sdk_store_wallet" gives 0.
        int index = TYPES.indexOf(intent.getType().replace("zenriza_pwrd_sdk_store_", ""));
        // An unknown type fails here with the type as message instead of letting -1 reach the list
        // lookups.
        assertTrue(intent.getType(), index >= 0);
        return index;
    }

    /** Taps every view with a click listener and every item of every list in the panel. */
    private static void tapAll(View view) {
        // Views that are not visible, along with all their children, are skipped, so only what the
        // player could tap is tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Every adapter position is clicked, headers and footers included, with the
                // position also passed as the id.
                list.performItemClick(null, i, i);
            }
        } else if (view.hasOnClickListeners()) {
            view.performClick();
        }
        // The children of a list are its rows and are not walked again; their items were clicked
        // above.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Every list of the panel shows at least one row of the server's data. */
    private static boolean listsFilled(View view) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // A header-wrapped adapter counts its header and footer views too. For example, with
            // one header and one data row the count is 2, and 2 > 1 holds.
            int extra = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() + ((HeaderViewListAdapter) list.getAdapter()).getFootersCount() : 0;
            return list.getAdapter().getCount() > extra;
        }
        // A ViewGroup counts as filled only when every list beneath it is; a view holding no list
        // counts as filled.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!listsFilled(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String text(Activity activity, String name) {
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }

    private static int id(Activity activity, String name) {
        return ZenriZaPwrdResourceUtil.getId(activity, name);
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds through the assertion below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so that callbacks posted from the server threads run on the
            // main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
