/*
 * Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the Google
 * account a sign-in gives (a test or example makes it and sets it on GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, String idToken, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + id + ", displayName=" + displayName + ", email=" + email + "}";
    }
}
