package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game that uses OneSDK with the 002 (pwrd) channel, under Robolectric: it starts the pwrd backend and message
 * socket stand-ins, points the pwrd SDK at them, loads the channel on the game's activity and does the game's
 * part (init, login, role report, pay, logout), while a player acts on the screens that open. Given a
 * PrintStream it prints each callback the game gets and each screen and dialog that opens. Each game starts the
 * SDK afresh (its singletons are cleared), as a new launch of the app does.
 */
class PwrdGame {
    final PwrdBackend backend;
    final Activity activity;
    final OneSDKAPI api;
    /** The callbacks the game got, e.g. "onLoginSucceed 200001|<token>". */
    final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
    private final PrintStream out;
    private final List<Dialog> handledDialogs = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Index just past the last callback await returned. It only moves forward, so no callback is
     * returned twice.
     */
    private int awaited;
    /**
     * The purchase request already closed, so the next closePurchaseScreen waits for a new one.
     */
    private ShadowActivity.IntentSenderRequest closedPurchase;

    PwrdGame(PrintStream out) throws IOException {
        this.out = out;
        // With -Dpwrd.log set, Robolectric's log and the SDK's own logging go to stdout.
        if (System.getProperty("pwrd.log") != null) {
            ShadowLog.stream = System.out;
            LogUtil.printFalg = true;
        }
        // The SDK is reset before the URL is set: the reset clears RITAIPWRDPlatform's instance,
        // so a URL set first would go to an instance that is then dropped.
        resetSdk();
        InAppBillingStore.clear();
        backend = new PwrdBackend().start();
        // This must happen before init so every SDK request goes to this backend.
        RITAIPWRDPlatform.getInstance().URL = backend.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        print("screen: the game's activity");
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
    }

    void close() {
        backend.stop();
    }

    // ---- the game's part ----

    void init() {
        api.onesdkInit(1001, "app-key", new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                callback("onInitSucceed");
            }

            @Override
            public void onInitFailed(String message) {
                callback("onInitFailed " + message);
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String uid, String token) {
                callback("onLoginSucceed " + uid + "|" + token);
            }

            @Override
            public void onLoginFailed(String message) {
                callback("onLoginFailed " + message);
            }

            @Override
            public void onLoginCancelled() {
                callback("onLoginCancelled");
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                callback("onLogoutSucceed");
            }

            @Override
            public void onLogoutFailed(String message) {
                callback("onLogoutFailed " + message);
            }
        });
        // Both init outcomes start with "onInit"; the call returns on whichever comes first.
        await("onInit");
    }

    /** The game asks for a login; the first login screen opens (the agreement while it is not accepted). */
    Activity login() {
        api.onesdkLogin();
        return nextScreen(activity);
    }

    /** The player taps "agree" on the agreement page; the login screen opens. */
    Activity agree(Activity agreement) {
        WebView page = agreement.findViewById(id("webView"));
        String link = backend.url() + "page/privacy?action=agree";
        print("screen: agreement page, the player taps " + link);
        // The tap is played by handing the agree link to the page's WebViewClient; the page itself
        // is never loaded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        // Runs what the tap posted before looking for the screen it starts.
        idle();
        return nextScreen(agreement);
    }

    /** The player taps the quick start area of the login screen and closes the guest hint: a guest login. */
    String quickStart(Activity login) {
        click(login, "icon_layout");
        // clickDialog waits for the guest hint, so a quick start that shows no hint would time out
        // here.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        return await("onLogin");
    }

    /** Init, agreement, quick start: the game has a guest logged in. */
    String loginAsGuest() {
        init();
        return quickStart(agree(login()));
    }

    /** The game reports its role as the player enters a server. */
    void reportRole(String roleId, String roleName, int zoneId, String zoneName, String level, String vip) {
        OneSDKUserInfo role = new OneSDKUserInfo();
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setZoneId(zoneId);
        role.setZoneName(zoneName);
        role.setLv(level);
        role.setVip(vip);
        api.onesdkSubmitEnterServerUserinfo(role, () -> callback("role report complete"));
        await("role report");
    }

    /** The game starts a payment (price in cents); what happens next is the player's part. */
    void pay(String productId, int cents) {
        OneSDKOrderParams order = new OneSDKOrderParams();
        // nanoTime gives each game order a distinct number across pays in one run.
        order.setOrderNum("game-" + System.nanoTime());
        order.setProductId(productId);
        order.setProductName(productId);
        order.setPrice(cents);
        order.setServerId(1);
        order.setExt("ext");
        api.onesdkPay(order, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPaySucceed(String orderId) {
                callback("onPaySucceed " + orderId);
            }

            @Override
            public void onPayFailed(String orderId, String message) {
                callback("onPayFailed " + orderId + " " + message);
            }

            @Override
            public void onPayCancelled(String orderId) {
                callback("onPayCancelled " + orderId);
            }

            @Override
            public void onPayUnkown(String orderId, String message) {
                callback("onPayUnkown " + orderId + " " + message);
            }
        });
        // No await here: the pay result comes only after closePurchaseScreen.
        idle();
    }

    /**
     * The store's purchase screen opens on the game's activity; the player closes it (paid only after the
     * test's own InAppBillingStore.payNextPurchase()) and the game's onActivityResult hands the result to OneSDK.
     */
    void closePurchaseScreen() {
        // Both checks are needed: a request must exist, and it must not be the one closed last
        // time, so a second pay waits for its own screen.
        waitUntil("the store's purchase screen", () -> shadowOf(activity).getLastIntentSenderRequest() != null
                && shadowOf(activity).getLastIntentSenderRequest() != closedPurchase);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        closedPurchase = request;
        InAppBillingStore.PurchaseScreenResult result = InAppBillingStore.closePurchaseScreen();
        print("screen: the store's purchase screen, closed " + (result.resultCode == Activity.RESULT_OK ? "paid" : "unpaid"));
        api.onActivityResult(request.requestCode, result.resultCode, result.data, () -> { });
        idle();
    }

    void logout() {
        api.onesdkLogout();
        await("onLogout");
    }

    // ---- the player and the screens ----

    /** Waits for the first callback starting with {@code prefix} after the last one awaited. */
    String await(String prefix) {
        // One-element array because the lambda can only capture effectively final locals.
        String[] found = new String[1];
        waitUntil("the game's callback " + prefix, () -> {
            synchronized (callbacks) {
                // The scan starts at awaited, so callbacks before it are skipped even if they
                // match; a second await("onLogin") only sees logins after the first.
                for (int i = awaited; i < callbacks.size(); i++) {
                    if (callbacks.get(i).startsWith(prefix)) {
                        // Non-matching callbacks between the old position and the match are
                        // skipped too and can no longer be awaited.
                        awaited = i + 1;
                        found[0] = callbacks.get(i);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for an activity that {@code from} started and opens it. */
    Activity nextScreen(Activity from) {
        Intent[] intent = new Intent[1];
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        // setup takes the screen to resumed; the controller is kept so idle can destroy the screen
        // once it finishes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent[0]), intent[0]).setup();
        screens.add(controller);
        Activity screen = controller.get();
        print("screen: " + screen.getClass().getSimpleName());
        idle();
        return screen;
    }

    void type(Activity screen, String viewId, String text) {
        ((TextView) screen.findViewById(id(viewId))).setText(text);
        print("screen: the player types \"" + text + "\" into " + viewId);
    }

    void click(Activity screen, String viewId) {
        View view = screen.findViewById(id(viewId));
        print("screen: the player taps " + viewId);
        view.performClick();
        idle();
    }

    /** Waits for an alert dialog not handled yet and clicks one of its buttons; returns its message. */
    String clickDialog(int which) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitUntil("a dialog", () -> (dialog[0] = newAlert()) != null);
        // The dialog is recorded so it is not clicked again while it is still showing.
        handledDialogs.add(dialog[0]);
        TextView message = dialog[0].findViewById(android.R.id.message);
        // Alerts without a message view give "", and the prefix turns the CharSequence into a
        // String.
        String text = message == null ? "" : "" + message.getText();
        print("screen: dialog \"" + text + "\" -> " + dialog[0].getButton(which).getText());
        dialog[0].getButton(which).performClick();
        idle();
        return text;
    }

    /** The text of the last toast shown, or null. */
    String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void waitUntil(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 20 s. Each pass idles the main looper so posted work runs,
        // and the sleep lets other threads, such as those talking to the backend, move on.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                // Idles once more after the condition holds, so work posted by the event that met
                // it has run before the caller goes on.
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message lists every callback so far, to show where the flow stopped.
                fail("timed out waiting for " + what + "; the game got " + callbacks);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main thread; screens that finished are closed as the system closes them. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The loop walks a copy because screens is changed inside it.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            if (controller.get().isFinishing()) {
                screens.remove(controller);
                print("screen closed: " + controller.get().getClass().getSimpleName());
                // The finished screen is taken down as the system would, then the looper is idled
                // so work posted by onDestroy runs.
                controller.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    int id(String name) {
        // Looks the id up by name in the app's resources; an unknown name gives 0.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    String string(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private void callback(String text) {
        callbacks.add(text);
        print("game <- " + text);
    }

    private AlertDialog newAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the latest unhandled alert is the one picked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && !handledDialogs.contains(d)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private void print(String line) {
        // A null stream prints nothing; the tests pass null.
        if (out != null) {
            out.println(line);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new launch of the app: the SDK's singletons (a static field of the class's own type), the install id
     * and the event bus start empty; the Play Games SDK starts anew.
     */
    private static void resetSdk() {
        String[] singletons = {"com.zenriza.pwrd.sdk.RITAIPWRDPlatform", "com.zenriza.pwrd.sdk.AccountManager",
                "com.zenriza.pwrd.sdk.AssistManager", "com.zenriza.pwrd.sdk.SignManager", "com.zenriza.pwrd.sdk.DFManager",
                "com.zenriza.pwrd.sdk.GameSdkManager", "com.zenriza.pwrd.sdk.SocketManager", "com.zenriza.pwrd.sdk.WalletManager",
                "com.zenriza.pwrd.sdk.SinglePermissionManager", "com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute",
                "com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo", "com.zenriza.pwrd.sdk.util.ThreadUtil",
                "com.zenriza.pwrd.sdk.util.DotLabelHelper", "com.brimemex.sdk.ZENRIZAPwrdSdk", "org.greenrobot.eventbus.EventBus"};
        try {
            for (String name : singletons) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    // Only non-final static fields typed as the class itself are cleared. For
                    // example, a static RITAIPWRDPlatform field in RITAIPWRDPlatform goes back to
                    // null, while a static String stays.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // GameSdk makes its one instance when loaded: it gets a new one.
            Field games = Class.forName("com.brimemex.gamesdk.GameSdk").getDeclaredField("ourInstance");
            games.setAccessible(true);
            // The no-argument constructor is used even if private, giving a fresh instance as
            // class loading would.
            java.lang.reflect.Constructor<?> newGames = games.getType().getDeclaredConstructor();
            newGames.setAccessible(true);
            games.set(null, newGames.newInstance());
            // deviceid is not of its class's type, so the loop above leaves it alone; it is
            // cleared by name.
            Field deviceId = Class.forName("com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute").getDeclaredField("deviceid");
            deviceId.setAccessible(true);
            deviceId.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test at once instead of letting it run on old SDK
            // state.
            throw new AssertionError(e);
        }
    }
}
