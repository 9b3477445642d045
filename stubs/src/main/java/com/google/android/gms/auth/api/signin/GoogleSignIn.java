/*
 * Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignIn). No Google sign-in
 * screen runs here: the sign-in result read after the screen returns is the one the test or example set
 * beforehand, once: setNextSignInSuccess (the account); otherwise the
 * user cancelled (status 12501, SIGN_IN_CANCELLED). Auth.GoogleSignInApi reads the same outcome.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount nextAccount;

    private GoogleSignIn() {
    }

    /** The next sign-in gives this account. */
    public static synchronized void setNextSignInSuccess(GoogleSignInAccount account) {
        nextAccount = account;
    }

    /**
     * Options are ignored; the SDK's client asks for them.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * data is ignored; the SDK reads the outcome from it.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = takeResult();
        if (result.isSuccess()) {
            return new Task<>(result.getSignInAccount(), null);
        }
        return new Task<>(null, new ApiException(result.getStatus()));
    }

    /** The outcome of the sign-in that just ended; the next one is a cancel again unless set. */
    static synchronized GoogleSignInResult takeResult() {
        GoogleSignInResult result;
        if (nextAccount != null) {
            result = new GoogleSignInResult(nextAccount, new Status(0, "SUCCESS"));
        } else {
            result = new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "SIGN_IN_CANCELLED"));
        }
        nextAccount = null;
        return result;
    }

    static Intent signInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
