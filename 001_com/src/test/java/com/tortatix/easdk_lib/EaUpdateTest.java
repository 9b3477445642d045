/*
 * Checks that a backend asking for a higher lowest version code stops the login at an update
 * dialog. The test accepts the dialog and grants storage through the SDK's permission callback. It
 * then waits for the install intent and checks that the downloaded iwplay.apk matches the
 * backend's file byte for byte.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.weldelio.backend.EaSdkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** A server that asks for a newer version stops the login at a forced-update dialog, and the new APK is fetched. */
@RunWith(RobolectricTestRunner.class)
public class EaUpdateTest {
    private EaGame game;

    @Before
    public void setUp() throws Exception {
        game = new EaGame();
        // Before init, downloadDir is the public Download directory, so its parent is the external
        // storage root that Robolectric is told to use.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(ResourceUtils.downloadDir).getParent());
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void aForcedUpdateDownloadsTheNewApkAndHandsItToTheInstaller() throws Exception {
        // The backend asks for at least version code 2.
        game.backend.lowestVersionCode = 2;
        // Lets this package request installs, so the installer step can be reached.
        shadowOf(game.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        game.init(PayKind.Third_TW);
        EaGame.spaced();
        EASdkPlatform.getInstance().sdkLogin(game.activity, game.loginCallback, game.logoutCallback);
        // The update message must read "A new version is out".
        TextView message = (TextView) game.clickDialog(DialogInterface.BUTTON_POSITIVE).findViewById(android.R.id.message);
        assertEquals("A new version is out", message.getText().toString());

        // The player allows storage; the game hands the system's answer to the SDK.
        game.clickDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(game.activity).getLastRequestedPermission();
        shadowOf(game.activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Hands the recorded permission request and a granted result to the SDK, as the game would
        // from its own onRequestPermissionsResult.
        EASdkPlatform.getInstance().onRequestPermissionResult(game.activity, request.requestCode,
                request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent[] installer = new Intent[1];
        // Skips other started activities and keeps the first one that is an ACTION_VIEW intent.
        game.waitUntil("the installer", () -> {
            ShadowActivity.IntentForResult next = shadowOf(game.activity).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_VIEW.equals(next.intent.getAction())) {
                installer[0] = next.intent;
            }
            return installer[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // Kept in the app's own files, where no other app can replace it.
        assertEquals(game.activity.getFilesDir().getPath() + "/Download", ResourceUtils.downloadDir);
        assertArrayEquals(EaSdkBackend.apkBytes("/update/game.apk"),
                Files.readAllBytes(Paths.get(ResourceUtils.downloadDir, "iwplay.apk")));
        // The login stays stopped behind the update.
        assertEquals(Collections.singletonList("init ok"), game.told);
    }
}
