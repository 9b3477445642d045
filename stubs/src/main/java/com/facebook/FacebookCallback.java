/*
 * Stand-in for the Facebook Android SDK (com.facebook.FacebookCallback): the outcome of a login, share or game
 * request.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
