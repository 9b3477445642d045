/*
 * Runs SinglePermissionManager's request flow for one storage permission after the game is
 * initialised. The test plays both the player and the system. It clicks the SDK's alert dialogs
 * through PwrdSdkGame and passes each grant or denial back through onRequestPermissionsResult, as
 * a game's activity would. Whether a denial is temporary or permanent is set through
 * shouldShowRequestPermissionRationale before the answer. The callback writes its outcome into
 * game.told after the entry init left, which is why the assertions skip the first element.
 */
package com.zenriza.pwrd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission helper as a game uses it after init, with the game's activity handing it the permission
 * results: the request explained first, a refusal answered by asking again, a refusal for good sent to the
 * app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePermissionManagerTest {

    /**
     * The only permission requested; answer asserts that the request held exactly this one.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private PwrdSdkGame game;
    /**
     * Writes each result into the game's told list, so a test can compare the whole sequence of
     * outcomes as one string.
     */
    private final ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack callBack = new ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack() {
        @Override
        public void success() {
            game.told.add("permission granted");
        }

        @Override
        public void fail(boolean forever) {
            // forever separates a refusal that can be asked again from one the system will no
            // longer prompt for.
            game.told.add("permission refused" + (forever ? " for good" : ""));
        }
    };

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
        // init waits for the init callback, so told already holds one entry when each test begins.
        game.init();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** The system's permission screen was shown for the storage; the player answers it. */
    private void answer(boolean grant) {
        // In these tests the request exists only after the explanation dialog's positive button
        // has been clicked.
        ShadowActivity.PermissionsRequest request = shadowOf(game.activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The result goes back with the manager's own request code, as the game's activity would
        // forward it.
        SinglePermissionManager.getInstance().onRequestPermissionsResult(game.activity, request.requestCode,
                request.requestedPermissions, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs the main looper so that any dialog or callback posted by the result is there before
        // the test looks for it.
        game.idle();
    }

    @Test
    public void aRefusedPermissionIsExplainedAndAskedAgainUntilGranted() {
        // This overload takes an explanation and a refusal text; the first becomes the message of
        // the first dialog.
        SinglePermissionManager.getInstance().initPermission(game.activity, STORAGE, "We save your recovery code picture.",
                "Without it the picture can't be saved.", callBack);
        // clickDialog returns the message of the dialog it clicked, which proves the explanation
        // is shown before any system request.
        assertEquals("We save your recovery code picture.", game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        // A rationale of true after a denial marks the refusal as temporary, so the manager offers
        // to ask again.
        shadowOf(game.activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(false);
        // The refusal: the result text, with a button that asks again.
        assertEquals("Without it the picture can't be saved.", game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        // The second request comes from the refusal dialog's button; granting it ends the flow.
        answer(true);
        // Only one outcome reached the game: the temporary refusal did not call fail.
        assertEquals("[permission granted]", game.told.subList(1, game.told.size()).toString());
    }

    @Test
    public void aPermissionRefusedForGoodSendsThePlayerToTheSettings() {
        // The overload with a third text, shown when the refusal is permanent.
        SinglePermissionManager.getInstance().initPermission(game.activity, STORAGE, "We save your recovery code picture.",
                "Without it the picture can't be saved.", "Turn the storage on in the settings.", callBack);
        game.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // A rationale of false after a denial marks a permanent refusal, so the settings text is
        // expected next.
        shadowOf(game.activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(false);
        assertEquals("Turn the storage on in the settings.", game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        assertEquals("[permission refused for good]", game.told.subList(1, game.told.size()).toString());
        // Clicking that dialog starts the system settings page for this app's package.
        Intent settings = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + game.activity.getPackageName(), settings.getDataString());
    }
}
