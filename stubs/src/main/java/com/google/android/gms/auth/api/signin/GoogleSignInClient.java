/*
 * Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInClient): gives the
 * sign-in screen's Intent (its outcome: see GoogleSignIn) and signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
