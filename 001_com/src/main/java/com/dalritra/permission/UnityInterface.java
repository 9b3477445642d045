/*
 * Static helpers for a Unity player that check and request Android runtime permissions, open this
 * app's settings page and show toasts. They also read device and app data: the phone number,
 * advertising ID, app label, Google Play Services status and the first Google account name.
 * Results are returned directly; sendUnityMessage is the route for pushing a string back to a
 * named Unity GameObject. The permission methods branch on API level 23: below it, checks fall
 * back to ContextCompat, rationale is false and requestPermission does nothing. No state is kept
 * between calls.
 */
package com.dalritra.permission;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnityInterface{

    /**
     * Status codes returned by getPermissionStatus: 0 granted, 1 should show a rationale, 2 can be
     * requested. GRANTED matches PackageManager.PERMISSION_GRANTED, which is also 0, so a raw
     * check result can be passed through unchanged.
     */
    private final static int PERMISSION_RESPONSE_PROVIDE_RATIONALE = 1;
    private final static int PERMISSION_RESPONSE_CAN_REQUEST = 2;
    public final static int PERMISSION_RESPONSE_GRANTED = 0;
    /**
     * Request code passed to requestPermissions; an activity handling onRequestPermissionsResult
     * can tell this request apart by the value 1000.
     */
    public final static int PERMISSION_REQUEST_CODE = 1000;

    public final static String METHOD_PERMISSION_CALLBACK = "AndroidPermissionCallback";

    /**
     * Unity looks up the GameObject named NPermissionInterface in the loaded scene and calls its
     * method functionName with message as the single string argument.
     */
    public static void sendUnityMessage(String functionName, String message) {
        UnityPlayer.UnitySendMessage("NPermissionInterface", functionName, message);
    }

    /**
     * Signal whether your application package has been granted a particular permission.
     *
     * @param permission The name of the permission being checked.
     * @return {@link PERMISSION_RESPONSE_GRANTED} for granted.
     * {@link PackageManager#PERMISSION_DENIED} for DENIED.
     */
    public static int checkSelfPermission(Activity currentActivity, String permission) {
        // Activity.checkSelfPermission exists only from API 23, so older devices go through
        // ContextCompat, which reports the install-time grant state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(currentActivity, permission);
        }

        return currentActivity.checkSelfPermission(permission);
    }

    /**
     * Tells you whether if it makes sense to show an interface explaining which features will be unavailable if the user doesn't grant permission
     *
     * @param permission The name of the permission being checked.
     *
     * @return true if you should show an interface with an explanation.
     * false if you can request the permission directly without it affecting user behaviour.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity currentActivity, String permission) {
        // Below API 23 permissions are granted at install, so there is never a rationale to show.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        return currentActivity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Example: on API 23+, a permission the user refused once yields 1, and one never asked or
     * refused with don't ask again yields 2. On API 22, a denied permission yields
     * PackageManager.PERMISSION_DENIED (-1).
     */
    public static int getPermissionStatus(Activity currentActivity, String permission) {
        int status = checkSelfPermission(currentActivity, permission);

        if (status == PackageManager.PERMISSION_GRANTED) {
            return PERMISSION_RESPONSE_GRANTED;
        }

        // Older platforms have no rationale step, so the raw denial code is returned instead of 1
        // or 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return status;
        }

        if (currentActivity.shouldShowRequestPermissionRationale(permission)) {
            return PERMISSION_RESPONSE_PROVIDE_RATIONALE;
        }

        return PERMISSION_RESPONSE_CAN_REQUEST;
    }

    public static void requestPermission(Activity currentActivity, String[] permission) {
        Log.d(UnityInterface.class.getName(), "Starting permission request for " + permission.toString());

        // On older platforms no dialog is shown and no result callback follows, so nothing comes
        // back to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requiredPermissions = new ArrayList<String>();

            for (String requiredPermission : permission) {
                requiredPermissions.add(requiredPermission);
                Log.v("Unity", "requiredPermissions" + requiredPermission);
            }

            // All names go in one request, so the system reports every result together under
            // PERMISSION_REQUEST_CODE.
            currentActivity.requestPermissions(requiredPermissions.toArray(new String[requiredPermissions.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Length is passed straight to Toast.makeText as the duration, so it should be
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Activity currentActivity, final String message, final  int Length) {
        final Activity activity = currentActivity;
        // Toasts must be created on the UI thread, so the work is posted there. The parameters are
        // final so the Runnable can capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity,message,Length).show();
            }
        });
    }

    /**
     * Opens this app's details page in system Settings, where the user can grant permissions that
     * were refused with don't ask again.
     */
    public static void gotoAppSettings(Activity currentActivity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK starts Settings in its own task; NO_HISTORY and EXCLUDE_FROM_RECENTS keep it
        // out of the back stack and the recent-apps list once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri = Uri.fromParts("package", currentActivity.getPackageName(), null);
        intent.setData(uri);

        currentActivity.startActivity(intent);
    }

    public static String getLine1Number(Activity currentActivity) {
        // Without READ_PHONE_STATE an empty string is returned and TelephonyManager is never
        // queried.
        if(UnityInterface.checkSelfPermission(currentActivity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tMgr = (TelephonyManager) currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            return tMgr.getLine1Number();
        }

        return "";
    }



    /**
     * AdvertisingIdClient blocks while it binds to Google Play Services and throws
     * IllegalStateException on the main thread, so this method and the two built on it must run on
     * a worker thread. Each of the three checked failures is logged and turned into null.
     */
    public static Info getAdvertisingIdInfo(Activity currentActivity) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
        }catch (IOException exception)
        {
            Log.v("Unity", exception.toString());
            return null;
        }catch (GooglePlayServicesRepairableException exception)
        {
            Log.v("Unity", exception.toString());
            return null;
        }
        catch (GooglePlayServicesNotAvailableException exception)
        {
            Log.v("Unity", exception.toString());
            return null;
        }
    }

    /**
     * Returns false when no info could be fetched.
     */
    public static boolean isLimitAdTrackingEnabled(Activity currentActivity) {
        Info advertisingIdInfo = getAdvertisingIdInfo(currentActivity);
        if(advertisingIdInfo != null) {
            return advertisingIdInfo.isLimitAdTrackingEnabled();
        }

        return false;
    }

    /**
     * An empty string means no ID could be fetched.
     */
    public static String getAdvertisingId(Activity currentActivity) {
        Info advertisingIdInfo = getAdvertisingIdInfo(currentActivity);
        if(advertisingIdInfo != null) {
            return advertisingIdInfo.getId();
        }

        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns null, after logging the stack trace, when PackageManager does not know the package
     * name.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;

        try {
            ai = pm.getApplicationInfo(getPackageName(context), 0);
        }catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Unity", "Package name not found!");
        }

        return ai;
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo ai = getApplicationInfo(context);
        return context.getPackageManager().getApplicationLabel(ai).toString();
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; codes such as SERVICE_MISSING or
     * SERVICE_VERSION_UPDATE_REQUIRED give false.
     */
    public static boolean IsGoogleServicesAvailable(Activity activity) {
        boolean result = true;

        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);

        if (available == ConnectionResult.SUCCESS) result = true;
        else result = false;

        return result;
    }


    /**
     * Returns at once, so false means an error dialog has been shown, not that the user has dealt
     * with it. The dialog's request code is 0, and cancelling it finishes
     * UnityPlayer.currentActivity, which ends the Unity player rather than just closing the
     * dialog.
     */
    public static boolean IsGoogleServicesAvailable_OnDlg(Activity activity)
    {
        boolean result = true;

        if(IsGoogleServicesAvailable(activity)) {
            Log.v("Unity", "GooglePlayServicesUtil.isGooglePlayServicesAvailable SUCCESS");
        }
        else {

            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            // The status is queried again because getErrorDialog needs the specific error code to
            // choose its message and repair action.
            Dialog dlg = apiAvailability.getErrorDialog(activity, apiAvailability.isGooglePlayServicesAvailable(activity), 0, new OnCancelListener() { // called when cancelled.
                @Override
                public void onCancel(final DialogInterface dialog) {
                    //forcely quit app
                    UnityPlayer.currentActivity.finish();
                }
            });

            dlg.show();
            // force to out
            result = false;
        }

        return result;
    }

    /**
     * Package-private, so reachable only from this package. Returns the name of the first account
     * of type com.google, or null when the device has none.
     */
    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    static String getEmail(Context context) {
        Account account = getAccount(AccountManager.get(context));
        return (account == null) ? null : account.name;
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS)
    private static Account getAccount(AccountManager accountManager) {
        // The order of the returned array decides which account is used when several are signed
        // in.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        return (accounts.length > 0) ? accounts[0] : null;
    }
}
