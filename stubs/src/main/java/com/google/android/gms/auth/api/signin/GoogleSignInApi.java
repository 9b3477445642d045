/*
 * Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInApi, as Auth.GoogleSignInApi):
 * the sign-in screen's Intent, its outcome (the one set on GoogleSignIn) and sign-out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return GoogleSignIn.signInIntent();
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return GoogleSignIn.takeResult();
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0, "SUCCESS"));
    }
}
