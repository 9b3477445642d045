package com.tortatix.easdk_pay.google_play.util;

/**
 * Outcome of one billing operation: the store's response code (0 = OK, 7 = item already owned) or
 * one of PurchaseHelper's own codes (negative, e.g. -1005 = user cancelled), with a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }

    /**
     * Only 0 counts as success; 7 (already owned) and every negative helper code are failures.
     */
    public boolean isSuccess() { return mResponse == 0; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + mMessage + " (response: " + mResponse + ")"; }
}
