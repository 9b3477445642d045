/*
 * Hosts the Unity player and, when the manifest meta-data flag garlarex_uses is true, drives the
 * Garlarex client through the activity lifecycle: it initializes in onCreate, forwards onPause and
 * onResume, and cleans up on destroy. Detection and log callbacks from the client come back
 * through the GarlarexClientSystem.Callback methods, and detection codes reach the Unity object
 * NSession as hex text. Permission results for request code 1000 are packed into JSON and sent to
 * Unity. getPermissionStatus maps the current state of one permission to a small integer.
 */
package com.garlarex.xigncodeactivity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dalritra.permission.UnityInterface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wellbia.garlarex.GarlarexClient;
import com.wellbia.garlarex.GarlarexClientSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class GarlaRexUnityPlayerActivity extends UnityPlayerActivity implements GarlarexClientSystem.Callback {

    /**
     * Holds the most recent instance. It is set in onCreate before the manifest lookup, which
     * reads the package name through it.
     */
    static public GarlaRexUnityPlayerActivity activity;
    /**
     * Starts true, but onCreate overwrites it before any lifecycle method checks it.
     */
    public static boolean USES_GARLAREX = true;

    //是否已请求过权限
    private boolean mAskedPermission = false;

    //Permission Callback Code
    private static final int SIZE_PERMISSION_REQUEST = 1000;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This must come before the lookup on the next line. If activity is still null, the lookup
        // throws inside its try block and returns false, which turns the client off.
        activity = this;
        USES_GARLAREX = GarlaRexUSES_GetApiKeyFromManifest();

        if (USES_GARLAREX) {
            Log.v("Unity", "USES_GARLAREX = true");

            // A nonzero return is handled as a detection with reason InitFail, so Unity gets the
            // code through the same NSession path as a live detection. USES_GARLAREX stays true,
            // so pause, resume and cleanup are still forwarded afterwards.
            int retval = GarlarexClient.getInstance().initialize(this, "YOUR_GARLAREX_LICENSE", "", this);
            Log.v("Unity", "GarlaRexUnityPlayerActivity onCreate");
            if (retval != 0) {

                Log.v("Unity", "InitFail");
                this.OnHackDetected(retval, "InitFail");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (USES_GARLAREX)
            GarlarexClient.getInstance().cleanup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (USES_GARLAREX)
            GarlarexClient.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (USES_GARLAREX)
            GarlarexClient.getInstance().onResume();
    }

    /**
     * Returns false when the meta-data block or the garlarex_uses key is absent, or on any
     * exception, including a null activity.
     */
    static public boolean GarlaRexUSES_GetApiKeyFromManifest() {
        boolean apiKey;
        try {
            String pName = activity.getPackageName();
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(pName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            apiKey = false;
            if (bundle != null) {
                apiKey = bundle.getBoolean("garlarex_uses");
            }
        } catch (Exception e) {
            Log.d("Unity", "Caught non-fatal exception while retrieving apiKey: " + e);
            apiKey = false;
        }
        return apiKey;
    }

    @Override
    public int SendPacket(byte[] packet) {
        return 0;
    }

    @Override
    public void OnHackDetected(int i, String s) {
        // mUnityPlayer is inherited from UnityPlayerActivity and may be null; then only the log
        // line is written. The code is sent as eight uppercase hex digits, e.g. 255 becomes
        // 000000FF and -1 becomes FFFFFFFF.
        if (this.mUnityPlayer != null) {
            UnityPlayer.UnitySendMessage("NSession", "DidOnHackDetected", String.format("%08X", i));
        }

        Log.v("Unity", s);
    }

    @Override
    public void OnLog(String s) {
        Log.v("Unity", s);
    }

    // 用户授予权限后接收回调
    @Override
    public void onRequestPermissionsResult(int permissionReqCode, String[] permissions, int[] grantresults) {
        // Only results for request code 1000 become a Unity message; other codes go to the base
        // class. Each permission becomes one JSON object holding Permission and RawStatus (0
        // granted, -1 denied), and objects are joined by a single |. An empty array sends an empty
        // string.
        if (permissionReqCode == SIZE_PERMISSION_REQUEST) {
            Log.d(this.getClass().getName(), "Permission request result callback...");

            // 拼接权限结果字符串
            StringBuilder permissionData = new StringBuilder();
            int index = 0;
            for (String permission : permissions) {
                if (permissionData.length() > 0) permissionData.append("|");
                JSONObject permissionObject = new JSONObject();
                try {
                    permissionObject.put("Permission", permission);
                    permissionObject.put("RawStatus", grantresults[index]);
                    permissionData.append(permissionObject.toString());
                } catch (JSONException ex) {
                    Log.w(this.getClass().getName(), ex.getMessage());
                }
                // The index advances even when a put fails, so each grantresults entry stays
                // paired with its permission.
                index++;
            }

            // 回复给Unity
            UnityInterface.sendUnityMessage("AndroidPermissionCallback", permissionData.toString());

        } else {
            super.onRequestPermissionsResult(permissionReqCode, permissions, grantresults);
        }
    }

    /**
     * A result of 2 also covers a permission that was never requested.
     * shouldShowRequestPermissionRationale is false in that case as well as after don't-ask-again.
     */
    public int getPermissionStatus(String permission) {
        // SDK 23 或者更高版本才能查询，直接返回-1（无需询问）
        if (Build.VERSION.SDK_INT < 23) return -1;

        // Success -> 返回 0
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return 0;

        // Deny -> 返回1,Refuse -> 返回 2
        return shouldShowRequestPermissionRationale(permission) ? 1 : 2;
    }
}
