package com.zenriza.pwrd.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.brimemex.gamesdk.GameSdk;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.Games;
import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game that uses the pwrd SDK through its facade RITAIPWRDPlatform, under Robolectric, against the pwrd backend
 * stand-in: init, login (the player acting on the screens that open), role report, and the floating ball's menu.
 * What the game's callbacks were told is kept in {@link #told} ("init ok", "login ok", "logout", ...). Each game
 * starts the SDK afresh (its singletons cleared), as a new launch of the app does.
 */
public class PwrdSdkGame {
    public final PwrdBackend backend;
    public final Activity activity;
    /**
     * Synchronized because the SDK's callbacks can add entries from other threads. await also
     * locks on this list while it scans.
     */
    public final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    /** The SMS code of the last phone login (the account's password until it is changed). */
    public String smsCode;
    private final List<Dialog> handledDialogs = new ArrayList<>();
    /**
     * Index just past the entry the last await matched. Each await consumes one entry, so two
     * logins need two "login" entries.
     */
    private int awaited;

    private final ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack loginCallback = new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
        @Override
        public void fastLoginSuccess() {
            told.add("login ok");
        }

        @Override
        public void fastLoginFail() {
            told.add("login fail");
        }

        @Override
        public void fastLoginCancle() {
            told.add("login cancel");
        }
    };

    public PwrdSdkGame() throws IOException {
        // Runs before anything touches RITAIPWRDPlatform. Otherwise the URL set below would land
        // on an instance that is later cleared.
        resetSdk();
        InAppBillingStore.clear();
        AccessToken.setCurrentAccessToken(null);
        Games.setCurrentPlayer(null);
        backend = new PwrdBackend().start();
        // The backend must already be started, since its URL carries the port it took.
        RITAIPWRDPlatform.getInstance().URL = backend.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stops the servers; the SDK's singletons and the wholesale URL start afresh for whatever runs next. */
    public void close() {
        backend.stop();
        resetSdk();
        // Not one of the singletons resetSdk clears, so it is cleared here.
        UIConstant.WHOLE_SALE_SERVER = null;
    }

    // ---- the game's part ----

    public void init() {
        RITAIPWRDPlatform.getInstance().loginOutCallBack(() -> told.add("logout"));
        RITAIPWRDPlatform.getInstance().accessToken(activity, new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            @Override
            public void success() {
                told.add("init ok");
            }

            @Override
            public void fail(int code) {
                told.add("init fail " + code);
            }
        });
        // The prefix "init" also matches "init fail <code>". init therefore returns on a failed
        // init too, without failing the test.
        await("init");
    }

    /** The game asks for a login; the first login screen opens. */
    public Activity login() {
        RITAIPWRDPlatform.getInstance().login(activity, loginCallback);
        return nextScreen(activity);
    }

    /** Init, then the login screen, past the agreement page (the player agrees). */
    public Activity loginScreen() {
        init();
        Activity screen = login();
        // The agreement page opens only when the SDK shows it. Loading its agree URL through the
        // page's WebViewClient acts as the player's tap.
        if (screen instanceof ZenrizaPwrdAgreementView) {
            WebView page = screen.findViewById(id("webView"));
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.url() + "page/privacy?action=agree");
            // Lets the agreement screen start the login screen before nextScreen looks for it.
            idle();
            screen = nextScreen(screen);
        }
        return screen;
    }

    /** Init and a quick start: a guest is logged in. */
    public PwrdBackend.Player loginAsGuest() {
        Activity login = loginScreen();
        click(login, "icon_layout");
        // The quick start asks for confirmation in an alert dialog.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        await("login");
        return backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
    }

    /** Init and a phone login with the SMS code the server sends to this number. */
    public PwrdBackend.Player loginByPhone(String mobile) {
        Activity login = loginScreen();
        click(login, "user_info_img_tiger");
        Activity phone = nextScreen(login);
        type(phone, "phone_num", mobile);
        click(phone, "get_password");
        // Polled because the backend receives the SMS request on its own thread.
        waitUntil("the SMS code", () -> backend.smsCode(mobile) != null);
        smsCode = backend.smsCode(mobile);
        type(phone, "password", smsCode);
        click(phone, "post");
        await("login");
        return backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
    }

    /** Init and a Facebook login on the login screen (the Facebook stand-in grants this user). */
    public PwrdBackend.Player loginWithFacebook(String fbId, String name) {
        Activity login = loginScreen();
        LoginManager.setNextLoginSuccess(new AccessToken("token-" + fbId, "app", fbId, null));
        // The JSON is built by concatenation, so fbId and name must not contain quotes or
        // backslashes.
        GraphRequest.setGraphData("me", "{\"id\":\"" + fbId + "\",\"name\":\"" + name + "\"}");
        click(login, "user_info_img_facebook");
        await("login");
        return backend.player(ZenriZaPwrdUserInfo.getIntantce().playid);
    }

    /** The game reports the role the player entered; the server has it once the push token is uploaded. */
    public void reportRole(String roleId, String roleName, String serverId, String serverName) {
        String playerId = ZenriZaPwrdUserInfo.getIntantce().playid;
        RITAIPWRDPlatform.getInstance().loginSuccess(activity, roleId, roleName, serverId, serverName, 12, 3);
        waitUntil("the role report", () -> !backend.player(playerId).roles.isEmpty());
    }

    // ---- the floating ball ----

    /** The player taps the floating ball (the menu opens), then the menu entry {@code item} ("account", "qa", ...). */
    public void tapBallMenu(String item) {
        DotView dot = RITAIPWRDPlatform.getInstance().dot;
        if (dot == null) {
            fail("no floating ball");
        }
        ((View) field(dot, "touchBall")).performClick();
        idle();
        // Waits until the help config request reaches the backend. The menu entries are then
        // looked up by their tag.
        waitUntil("the ball's help config", () -> backend.requestedPaths().contains("/v4/gethelpconfig"));
        ((View) field(dot, "centerView")).findViewWithTag(item).performClick();
        // Runs tasks posted with a delay of up to one second after the entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---- the player and the screens ----

    /** Waits for the first thing the game was told that starts with {@code prefix}, after the last one awaited. */
    public String await(String prefix) {
        // One-element array because the lambda cannot assign a local variable.
        String[] found = new String[1];
        waitUntil("the game's callback " + prefix, () -> {
            synchronized (told) {
                // The scan starts after the last match, and entries skipped on the way are never
                // seen again. With told = [init ok, logout, login ok], await("login") sets awaited
                // to 3. A later await("logout") then times out.
                for (int i = awaited; i < told.size(); i++) {
                    if (told.get(i).startsWith(prefix)) {
                        awaited = i + 1;
                        found[0] = told.get(i);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for an SDK screen that {@code from} started (skipping other apps' screens) and opens it. */
    public Activity nextScreen(Activity from) {
        Intent[] intent = new Intent[1];
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        return open(intent[0]);
    }

    /** Waits for {@code from} to start an activity; returns its Intent. */
    public Intent nextIntent(Activity from) {
        Intent[] intent = new Intent[1];
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            // The screen's class is loaded by the name in the component. A class missing from the
            // test classpath fails the test.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs what the screen posted while it was created, before the caller looks at it.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public View view(Activity screen, String viewId) {
        View view = screen.findViewById(id(viewId));
        if (view == null) {
            fail("no view " + viewId + " on " + screen.getClass().getSimpleName());
        }
        return view;
    }

    public void click(Activity screen, String viewId) {
        view(screen, viewId).performClick();
        idle();
    }

    public void type(Activity screen, String viewId, String text) {
        ((EditText) view(screen, viewId)).setText(text);
    }

    public String text(Activity screen, String viewId) {
        return ((TextView) view(screen, viewId)).getText().toString();
    }

    /** Waits for an alert dialog not handled yet and clicks one of its buttons; returns its message. */
    public String clickDialog(int which) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitUntil("a dialog", () -> (dialog[0] = newAlert()) != null);
        // Recorded before the click, so a dialog that stays showing is not clicked again.
        handledDialogs.add(dialog[0]);
        TextView message = dialog[0].findViewById(android.R.id.message);
        // A dialog without a message view gives "".
        String text = message == null ? "" : "" + message.getText();
        dialog[0].getButton(which).performClick();
        idle();
        return text;
    }

    /** Waits for a toast with this text. */
    public void waitForToast(String text) {
        // Only the latest toast is compared. A toast with this text that was followed by another
        // one does not count.
        waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public String string(String name) {
        return ZenriZaPwrdResourceUtil.getString(activity, name);
    }

    public int id(String name) {
        return ZenriZaPwrdResourceUtil.getId(activity, name);
    }

    public void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds. The failure message includes what the game was told and which
        // paths the server got, to show where the flow stopped.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                // Idles again so the work the condition just allowed runs before the caller
                // continues.
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the game was told " + told + "; the server got " + backend.requestedPaths());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog newAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest dialog first, so the most recently shown unhandled alert is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && !handledDialogs.contains(d)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not at its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new launch of the app: the SDK's singletons (a static field of the class's own type), the install id, the
     * phone login's code countdown and the event bus start afresh.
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
                    // Only static, non-final fields of the class's own type are cleared. Final
                    // fields and fields of any other type keep their values across games.
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // A String, so the loop above does not clear it.
            setStatic("com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute", "deviceid", null);
            // The phone login's code countdown starts again from 60.
            setStatic("com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkLoginActivity", "time", 60);
            Constructor<GameSdk> gameSdk = GameSdk.class.getDeclaredConstructor();
            gameSdk.setAccessible(true);
            // GameSdk gets a fresh instance through its private constructor instead of null.
            setStatic(GameSdk.class.getName(), "ourInstance", gameSdk.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }
}
