/*
 * Checks the Unity-facing permission helpers on a launched player activity: a request made through
 * UnityInterface reaches Unity as one JSON callback once the activity gets the system's answer,
 * and the status query changes once Robolectric grants the permission.
 */
package com.dalritra.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;
import com.weldelio.fk.WeldelioPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityInterfaceTest {

    private WeldelioPlayerActivity activity;

    @Before
    public void launchGame() {
        activity = Robolectric.buildActivity(WeldelioPlayerActivity.class).setup().get();
        // UnityPlayer.sentMessages is static and outlives each test, and launch messages land in
        // it too, so it is cleared after setup to leave only this test's messages for the
        // exact-string checks.
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void permissionRequestIsAnsweredToUnity() {
        UnityInterface.requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE});
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(UnityInterface.PERMISSION_REQUEST_CODE, request.requestCode);

        // The user grants it; the system answers the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Exactly one message is expected, to NPermissionInterface, with RawStatus 0, which is the
        // PackageManager.PERMISSION_GRANTED value handed to the activity above.
        assertEquals("[NPermissionInterface." + UnityInterface.METHOD_PERMISSION_CALLBACK
                        + "({\"Permission\":\"android.permission.READ_PHONE_STATE\",\"RawStatus\":0})]",
                UnityPlayer.sentMessages.toString());
    }

    @Test
    public void permissionStatusAndPhoneNumberFollowTheGrant() {
        // Before any grant the status is 2 and the phone number comes back as an empty string, not
        // null.
        assertEquals(2, UnityInterface.getPermissionStatus(activity, Manifest.permission.READ_PHONE_STATE));
        assertEquals("", UnityInterface.getLine1Number(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals(UnityInterface.PERMISSION_RESPONSE_GRANTED,
                UnityInterface.getPermissionStatus(activity, Manifest.permission.READ_PHONE_STATE));
    }
}
