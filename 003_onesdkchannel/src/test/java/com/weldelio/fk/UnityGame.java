package com.weldelio.fk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.tortatix.easdk_base.request.ApiConfig;
import com.tortatix.easdk_lib.SdkState;
import com.unity3d.player.UnityPlayer;
import com.weldelio.backend.EaSdkBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Unity engine's side of the game under Robolectric: launches the game's activity with the EA backend
 * stand-in running, calls the activity's static methods as the game's scripts do, plays the player on the
 * screens that open, and reads what Unity is sent. Given a PrintStream, it prints each message Unity is sent
 * and each screen that opens.
 */
class UnityGame {
    /**
     * These are the Unity object names the activity sends its answers to.
     */
    static final String GAME = WeldelioPlayerActivity.ONESDK_IWPLAYMANAGER_LISTNER_NAME;
    static final String STORE = WeldelioPlayerActivity.ONESDK_STOREMANAGER_LISTNER_NAME;

    final EaSdkBackend backend;
    final WeldelioPlayerActivity activity;
    private final PrintStream out;
    private final List<Dialog> handledDialogs = new ArrayList<>();
    /**
     * This counts how many of Unity's messages have been printed already.
     */
    private int printed;
    /**
     * This is the index just past the last awaited message. Later awaits search only after it.
     */
    private int awaited;

    UnityGame(PrintStream out) throws IOException {
        this.out = out;
        UnityPlayer.sentMessages.clear();
        InAppBillingStore.clear();
        backend = new EaSdkBackend().start();
        activity = Robolectric.buildActivity(WeldelioPlayerActivity.class).setup().get();
        screen(activity);
        idle();
    }

    void close() {
        // Login data is cleared so the next test does not start logged in.
        SdkState.getInstance().clearLoginData();
        backend.stop();
    }

    /** InitSDK as the game's script calls it, pointing the EA SDK at the backend stand-in. */
    void initSdk() {
        call(WeldelioPlayerActivity::InitSDK);
        ApiConfig.baseUrl = backend.url();
        await(GAME, "onInitSucceed");
    }

    /** SinglePermission as the game's script calls it: the player allows storage, and the game goes on to InitSDK. */
    void allowStorageAndInit() {
        call(WeldelioPlayerActivity::SinglePermission);
        // The game's own explanation dialog comes first. Allowing it leads to the system's
        // permission request.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        print("screen: permission request " + Arrays.toString(request.requestedPermissions) + " -> allow");
        // The grant goes into the shadow as well as into the result, so later permission checks
        // see it granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ApiConfig.baseUrl = backend.url();
        await(GAME, "onInitSucceed");
    }

    /** LoginSDK, then the player logs in as a guest on the login screen that opens. */
    UnityPlayer.Message loginAsGuest() {
        call(WeldelioPlayerActivity::LoginSDK);
        Activity login = nextScreen(activity);
        // The player taps the guest login area, agrees to the storage permission and closes the guest hint.
        login.findViewById(id("ea_avatar_layout")).performClick();
        // This dialog is the storage permission prompt. The second click below closes the guest
        // hint that follows the grant.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        grantFragmentPermissions(login);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        return await(GAME, "onLoginSucceed");
    }

    /** Runs a static method of the activity as Unity does, spaced from the last call (the EA SDK drops quick repeats). */
    void call(Runnable staticMethod) {
        try {
            // Every call waits 600 ms, the first one too. Shorter gaps risk the SDK dropping the
            // call.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        staticMethod.run();
        idle();
    }

    /** Waits for the first message to this object and method that Unity is sent after the last one awaited. */
    UnityPlayer.Message await(String gameObject, String method) {
        UnityPlayer.Message[] found = new UnityPlayer.Message[1];
        // The array lets the lambda hand the found message out. find also moves awaited past it.
        waitUntil(gameObject + "." + method, () -> (found[0] = find(gameObject, method)) != null);
        return found[0];
    }

    /** The messages Unity has been sent to this object and method. */
    List<String> messages(String gameObject, String method) {
        List<String> list = new ArrayList<>();
        // sentMessages is locked while read, as other threads may add to it.
        synchronized (UnityPlayer.sentMessages) {
            for (UnityPlayer.Message m : UnityPlayer.sentMessages) {
                if (m.gameObject.equals(gameObject) && m.methodName.equals(method)) {
                    list.add(m.message);
                }
            }
        }
        return list;
    }

    /** Waits for an activity that {@code from} started and opens it. */
    Activity nextScreen(Activity from) {
        Intent[] intent = new Intent[1];
        // Requests to the system's own screens (e.g. permissions) name no component of the game.
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        // The screen is built with the started intent so it reads that intent's extras.
        Activity screen = Robolectric.buildActivity(activityClass(intent[0]), intent[0]).setup().get();
        screen(screen);
        idle();
        return screen;
    }

    /** Waits for the store's purchase screen to open from {@code purchase} and closes it, giving its result back. */
    void closePurchaseScreen(Activity purchase) {
        waitUntil("the purchase screen", () -> shadowOf(purchase).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(purchase).getLastIntentSenderRequest();
        InAppBillingStore.PurchaseScreenResult result = InAppBillingStore.closePurchaseScreen();
        print("screen: the store's purchase screen, closed " + (result.resultCode == Activity.RESULT_OK ? "paid" : "unpaid"));
        // The store's result goes back under the request code the purchase screen used.
        shadowOf(purchase).callOnActivityResult(request.requestCode, result.resultCode, result.data);
        idle();
    }

    /** Waits for an alert dialog not handled yet and clicks one of its buttons. */
    void clickDialog(int which) {
        Dialog[] dialog = new Dialog[1];
        // Each dialog is clicked at most once. Handled dialogs are recorded so a still-showing one
        // is not picked again.
        waitUntil("a dialog", () -> (dialog[0] = newAlert()) != null);
        handledDialogs.add(dialog[0]);
        // The SDK may show either the platform AlertDialog or the support library's, and the two
        // have no common getButton.
        Button button = dialog[0] instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog[0]).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog[0]).getButton(which);
        TextView message = dialog[0].findViewById(android.R.id.message);
        print("screen: dialog \"" + (message == null ? "" : message.getText()) + "\" -> " + button.getText());
        button.performClick();
        idle();
    }

    void waitUntil(String what, BooleanSupplier condition) {
        // The timeout is 15 s, polled every 20 ms. Background work posts to the main looper, so
        // each round idles it first.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                // The looper is idled once more so main-thread work following the condition runs
                // before the caller goes on.
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; Unity was sent " + UnityPlayer.sentMessages);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        print(null);
    }

    int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private UnityPlayer.Message find(String gameObject, String method) {
        synchronized (UnityPlayer.sentMessages) {
            // Because the search starts at awaited, awaiting one method again gives its next
            // message. A message earlier than the last awaited one is never found, whatever its
            // method.
            for (int i = awaited; i < UnityPlayer.sentMessages.size(); i++) {
                UnityPlayer.Message m = UnityPlayer.sentMessages.get(i);
                if (m.gameObject.equals(gameObject) && m.methodName.equals(method)) {
                    awaited = i + 1;
                    return m;
                }
            }
        }
        return null;
    }

    /** The system's permission screen, as the player grants what a screen's fragment asked for. */
    private void grantFragmentPermissions(Activity host) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitUntil("a permission request", () -> (request[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        // The permission names travel in the request intent's extra. A request without them fails
        // the test.
        String[] names = request[0].intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertNotNull("a permission request", names);
        print("screen: permission request " + Arrays.toString(names) + " -> allow");
        shadowOf(host.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The result carries the names back with an equal-length array of grants.
        shadowOf(host).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    private Dialog newAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs newest first, so the most recent unhandled showing alert is picked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if ((d instanceof android.app.AlertDialog || d instanceof android.support.v7.app.AlertDialog)
                    && d.isShowing() && !handledDialogs.contains(d)) {
                return d;
            }
        }
        return null;
    }

    private void screen(Activity screen) {
        String name = screen.getClass().getSimpleName();
        // Screens that host a fragment name it in the fragmentClazz extra, which is added to the
        // printed name.
        Object fragment = screen.getIntent().getSerializableExtra("fragmentClazz");
        if (fragment instanceof Class) {
            name += " (" + ((Class<?>) fragment).getSimpleName() + ")";
        }
        print("screen: " + name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints a line, after the messages Unity was sent since the last print. */
    private void print(String line) {
        // Without a stream nothing is printed, and printed does not advance.
        if (out == null) {
            return;
        }
        synchronized (UnityPlayer.sentMessages) {
            for (; printed < UnityPlayer.sentMessages.size(); printed++) {
                out.println("Unity <- " + UnityPlayer.sentMessages.get(printed));
            }
        }
        if (line != null) {
            out.println(line);
        }
    }
}
