package com.brimemex.gamesdk.util;

import android.app.Activity;
import android.content.IntentSender;

import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Handling of a failed Play Games connection.
 */
public class BaseGameUtils {

    /**
     * Starts the screen that can resolve the failure (its result comes back to the activity with
     * requestCode); without one, shows fallbackMessage. True when a resolution was started.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
                                                   ConnectionResult result, int requestCode, String fallbackMessage) {
        if (result.hasResolution()) {
            try {
                // The result arrives in the activity's onActivityResult under requestCode, so the
                // caller must check for that code there.
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution screen is gone: try the connection again.
                client.connect();
                return false;
            }
        }
        // Shown only when the failure has no resolution; a resolution that fails to start retries
        // the connect instead.
        AlertUtil.showError(activity, fallbackMessage);
        return false;
    }

    /**
     * The resolution screen came back without success: tells the player and the connect caller.
     */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
                                               int errorStringId, ConnectCallBack callBack) {
        // errorStringId must be a string resource of the app. The dialog and onFail get the same
        // text.
        String message = activity.getString(errorStringId);
        AlertUtil.showError(activity, message);
        if (callBack != null) {
            callBack.onFail(message);
        }
    }
}
