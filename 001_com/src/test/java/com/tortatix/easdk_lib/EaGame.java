package com.tortatix.easdk_lib;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.request.ApiConfig;
import com.weldelio.backend.EaSdkBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A game as the EA SDK tests drive it: its activity, the EA backend stand-in it talks to, and what its SDK
 * callbacks were told ("init ok", "init fail", "login UID TOKEN", "login fail", "login cancel", "logout").
 */
public class EaGame {
    public final EaSdkBackend backend;
    public final Activity activity;
    /**
     * Callbacks may arrive off the test thread while waitUntil reads the list, hence a
     * copy-on-write list.
     */
    public final List<String> told = new CopyOnWriteArrayList<>();
    /**
     * Index just past the entry the last await returned, so a later await never matches the same
     * entry twice.
     */
    private int awaited;
    /**
     * Dialogs already clicked, so clickDialog never picks one that is still showing a second time.
     */
    private final List<Dialog> handledDialogs = new ArrayList<>();

    public final IEASdkAPICallback.ISdkLoginCallback loginCallback = new IEASdkAPICallback.ISdkLoginCallback() {
        @Override
        public void onLoginSuccess(String uid, String token) {
            told.add("login " + uid + " " + token);
        }

        @Override
        public void onLoginFail() {
            told.add("login fail");
        }

        @Override
        public void onLoginCancel() {
            told.add("login cancel");
        }
    };

    public final IEASdkAPICallback.ISdkLogoutCallback logoutCallback = new IEASdkAPICallback.ISdkLogoutCallback() {
        @Override
        public void onLogoutSuccess() {
            told.add("logout");
        }
    };

    private final IEASdkAPICallback.ISdkInitCallback initCallback = new IEASdkAPICallback.ISdkInitCallback() {
        @Override
        public void onInitSuccess() {
            told.add("init ok");
        }

        @Override
        public void onInitFail() {
            told.add("init fail");
        }
    };

    public EaGame() throws IOException {
        backend = new EaSdkBackend().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public void close() {
        SdkState.getInstance().clearLoginData();
        SdkState.getInstance().setPayKind(null);
        backend.stop();
    }

    /** initEASdk as a game calls it, pointed at the backend stand-in; waits for the init answer. */
    public String init(PayKind payKind) {
        // Each SDK call waits first, because one that comes within 500 ms of the one before is
        // dropped.
        spaced();
        EASdkPlatform.getInstance().initEASdk(activity, payKind, initCallback);
        // Assigned after initEASdk returns; the init test expects the config from this backend, so
        // init's requests go out after this point.
        ApiConfig.baseUrl = backend.url();
        return await("init");
    }

    /** sdkLogin as a game calls it; returns the login screen it opens. */
    public Activity login() {
        spaced();
        EASdkPlatform.getInstance().sdkLogin(activity, loginCallback, logoutCallback);
        return nextScreen(activity);
    }

    /** A player who allowed storage logs in as a guest on the login screen; returns the player id. */
    public String loginAsGuest() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = login();
        click(login, "ea_avatar_layout");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The trailing space in "login " skips "login fail" and "login cancel"; from "login UID
        // TOKEN", index 1 is the player id.
        return await("login ").split(" ")[1];
    }

    /** Waits until the game is told something starting with prefix (after what was awaited before); returns it. */
    public String await(String prefix) {
        // A one-slot array, since the lambda cannot assign a local.
        String[] found = new String[1];
        waitUntil("the game to be told " + prefix, () -> {
            // Only entries after the previous match are scanned; entries skipped on the way to a
            // match are not looked at again.
            for (int i = awaited; i < told.size(); i++) {
                if (told.get(i).startsWith(prefix)) {
                    awaited = i + 1;
                    found[0] = told.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for an activity that from started and opens it. */
    public Activity nextScreen(Activity from) {
        Intent[] intent = new Intent[1];
        waitUntil("a screen from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Robolectric only records the intent, so the activity named by its component is built
            // here by hand.
            Class<? extends Activity> type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent[0]).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen (fragment) on top of an EA activity. */
    public static Fragment top(Activity screen) {
        List<Fragment> fragments = screen.getFragmentManager().getFragments();
        // The last fragment is the one on top; with no fragments this throws.
        return fragments.get(fragments.size() - 1);
    }

    public void click(Activity screen, String viewId) {
        screen.findViewById(id(viewId)).performClick();
        idle();
    }

    /** Waits for an alert dialog not handled yet and clicks one of its buttons; returns the dialog. */
    public AlertDialog clickDialog(int which) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitUntil("a dialog", () -> (dialog[0] = newDialog()) != null);
        handledDialogs.add(dialog[0]);
        dialog[0].getButton(which).performClick();
        idle();
        return dialog[0];
    }

    public void waitUntil(String what, BooleanSupplier condition) {
        // A 15 s deadline; the failure message lists what the game was told and what the backend
        // was asked, to show where the flow stopped.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs main-looper work posted from background threads;
            // idling again after success lets what the condition saw finish.
            idle();
            if (condition.getAsBoolean()) {
                idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the game was told " + told
                        + "; the backend was asked " + backend.requestedPaths());
            }
            try {
                // Polls every 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, which would otherwise fail later in
        // findViewById.
        assertTrue("no view id " + name, id != 0);
        return id;
    }

    /** The SDK drops a call that comes within 500 ms (wall clock) of the one before. */
    public static void spaced() {
        try {
            // 600 ms leaves 100 ms of margin over the 500 ms rule.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private AlertDialog newDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first; dialogs that are dismissed or already handled are passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && d.isShowing() && !handledDialogs.contains(d)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
