package com.zenriza.pwrd.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenriza.pwrd.sdk.PwrdSdkGame;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/**
 * The update as the pwrd backend stand-in's config asks for it at init: a version below the lowest one allowed
 * gets the forced update dialog (no login meanwhile), and its OK downloads the server's APK and hands it to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdUpdateTest {

    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /** Where the SDK saves the update it downloads. */
    private static String downloadedApk() throws ReflectiveOperationException {
        Field path = UpdateOSServiceHelper.class.getDeclaredField("saveFileName");
        path.setAccessible(true);
        return (String) path.get(null);
    }

    @Test
    public void anAppBelowTheLowestVersionMustDownloadTheUpdateBeforeLoggingIn() throws Exception {
        game.backend.version = "3";
        game.backend.lowestVersion = "2";
        game.init();
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("a forced update has no cancel", View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // While the update is pending the game's login opens nothing.
        RITAIPWRDPlatform.getInstance().login(game.activity, null);
        game.waitUntil("the login's config check", () -> game.backend.requestedPaths().contains("/v4/device/getDeviceState"));
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        assertEquals("A new version is out", game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        Intent install = game.nextIntent(game.activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadApkDialog);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Handed over through the SDK's FileProvider.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.weldelio.fk.FileProvider", install.getData().getAuthority());
        // Kept in the app's own files, where no other app can replace it.
        assertTrue(downloadedApk().startsWith(game.activity.getFilesDir().getPath() + "/"));
        try (InputStream in = new URL(game.backend.url() + "download/game.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(downloadedApk()).toPath()));
        }
        assertTrue(game.activity.isFinishing());
    }
}
