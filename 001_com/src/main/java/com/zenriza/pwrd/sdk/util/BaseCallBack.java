package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.Response;

/**
 * Base of the network callbacks: failByDialog is called when a request ended in an error that
 * was shown to the player in a dialog (or with null when no reply came), so the caller can close
 * its loading state.
 */
public interface BaseCallBack {

    /**
     * response may be null, so implementations must check it before reading it.
     */
    void failByDialog(Response response);
}
