package com.brimemex.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Messages of the game SDK: a short toast for a notice, a dialog with an OK button for an error
 * the player has to see (the error dialog needs an Activity context).
 */
public class AlertUtil {

    public static void showMessage(Context context, String message) {
        // A toast needs a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
