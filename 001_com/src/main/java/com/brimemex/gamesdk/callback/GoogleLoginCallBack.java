package com.brimemex.gamesdk.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Answer of GameSdk.googlePlusLogin: the signed-in Google account, or the failure's status message.
 */
public interface GoogleLoginCallBack {
    /**
     * Receives the account only after the sign-in succeeded.
     */
    void onSuccess(GoogleSignInAccount account);

    void onFail(String message);
}
