/*
 * Exception that wraps an IabResult. The exception message is taken from that result, and the
 * constructors that take a response code and message first build an IabResult from them.
 */
package com.tortatix.easdk_pay.google_play.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.mResult = r;
    }

    /**
     * 返回响应码和异常的描述.
     */
    public IabResult getResult() { return mResult; }
}
