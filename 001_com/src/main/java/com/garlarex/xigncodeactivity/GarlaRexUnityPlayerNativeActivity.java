/*
 * Gives the same Garlarex and permission bridge as GarlaRexUnityPlayerActivity, built on
 * UnityPlayerNativeActivity. onCreate reads the garlarex_uses manifest flag through the static
 * activity reference, then initializes the client and reports a nonzero result as an InitFail
 * detection. Pause, resume and destroy are forwarded to the client only while USES_GARLAREX is
 * true. Detection codes go to the Unity object NSession in hex, and permission results for request
 * code 1000 go to Unity as |-joined JSON objects.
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
import com.unity3d.player.UnityPlayerNativeActivity;
import com.wellbia.garlarex.GarlarexClient;
import com.wellbia.garlarex.GarlarexClientSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class GarlaRexUnityPlayerNativeActivity extends UnityPlayerNativeActivity implements GarlarexClientSystem.Callback
{
    // Pointer to SELF
    static public GarlaRexUnityPlayerNativeActivity activity;
    /**
     * Shared by every instance of this class, and separate from the flag of the same name in
     * GarlaRexUnityPlayerActivity.
     */
    public static boolean USES_GARLAREX = true;

    //是否已请求过权限
    private boolean mAskedPermission = false;

    //Permission Callback Code
    private static final int SIZE_PERMISSION_REQUEST = 1000;

    @Override protected void onCreate ( Bundle icicle )
    {
        super.onCreate(icicle);
        // This must be assigned before GarlaRexUSES_GetApiKeyFromManifest runs, because that
        // static method reads the package name through this field; a null field makes it log and
        // return false.
        activity = this; // set activity to self
        // A false or missing manifest flag, or any lookup error, disables every GARLAREX lifecycle
        // call below.
        USES_GARLAREX = GarlaRexUSES_GetApiKeyFromManifest();
        
        if (USES_GARLAREX)
        {
            Log.v("Unity", "USES_GARLAREX = true");
            //initialize GarlaRex.
            int retval = GarlarexClient.getInstance().initialize(this, "YOUR_GARLAREX_LICENSE", "", this);   
            Log.v("Unity", "GarlaRexUnityPlayerNativeActivity onCreate");
            // A failed initialization does not clear USES_GARLAREX, so pause, resume and cleanup
            // are still forwarded to the client.
            if (retval != 0)
            {
                Log.v("Unity", "InitFail");
                this.OnHackDetected ( retval, "InitFail" );
            }
        }
	}
	
	@Override protected void onDestroy()
	{
		super.onDestroy();
		if (USES_GARLAREX)
			GarlarexClient.getInstance().cleanup();
	}

	@Override protected void onPause()
	{
		super.onPause();
		if (USES_GARLAREX)
			GarlarexClient.getInstance().onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		if (USES_GARLAREX)
			GarlarexClient.getInstance().onResume();
	}

	/**
	 * Returns false when the meta-data bundle is missing, when garlarex_uses is absent or not a
	 * boolean, or when anything throws, including a null activity.
	 */
	static public boolean GarlaRexUSES_GetApiKeyFromManifest ( )
    {
        boolean apiKey = false;

        try
		{
	        String packageName = activity.getPackageName();
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if ( bundle != null )
            	apiKey = bundle.getBoolean( "garlarex_uses" );
        }
        catch (Exception e)
		{
            Log.d ( "Unity", "Caught non-fatal exception while retrieving apiKey: " + e );
        }

        return apiKey;
    }

	@Override
	public int SendPacket(byte[] bytes) 
	{
		return 0;
	}

	@Override
	public void OnHackDetected(int i, String s) 
	{
		// Skips the Unity message when the inherited player field is null but still logs the
		// reason. The code is written as eight uppercase hex digits, e.g. 4660 becomes 00001234.
		if (this.mUnityPlayer != null)
		{
			UnityPlayer.UnitySendMessage("NSession", "DidOnHackDetected", String.format("%08X", i));
		}
		Log.v("Unity", s);
	}

	@Override
	public void OnLog(String s) 
	{
		Log.v("Unity", s);
	}

	// 用户授予权限后接收回调
	@Override
	public void onRequestPermissionsResult(int permissionReqCode, String[] permissions, int[] grantresults) {
		// Other request codes are left to the base class.
		if (permissionReqCode == SIZE_PERMISSION_REQUEST) {
			Log.d(this.getClass().getName(), "Permission request result callback...");

			// 拼接权限结果字符串
			StringBuilder permissionData = new StringBuilder();
			int index = 0;
			// A | is written only after the first entry has been added. The index moves on even
			// after a JSONException, so each permission keeps its matching grant result (0
			// granted, -1 denied).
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
				index++;
			}

			// 回复给Unity
			UnityInterface.sendUnityMessage("AndroidPermissionCallback", permissionData.toString());

		} else {
			super.onRequestPermissionsResult(permissionReqCode, permissions, grantresults);
		}
	}

	/**
	 * -1 means the API level has no runtime permissions. A result of 2 also covers a permission
	 * never requested, because shouldShowRequestPermissionRationale is false then as well as after
	 * don't-ask-again.
	 */
	public int getPermissionStatus(String permission) {
		// SDK 23 或者更新的版本才可以查询，直接返回-1
		if (Build.VERSION.SDK_INT < 23) return -1;

		// Success -> 返回 0
		if (ContextCompat.checkSelfPermission(this, permission)
				== PackageManager.PERMISSION_GRANTED) return 0;

		// Deny -> 返回 1, Refuse -> 返回 2
		return shouldShowRequestPermissionRationale(permission) ? 1 : 2;
	}
}
