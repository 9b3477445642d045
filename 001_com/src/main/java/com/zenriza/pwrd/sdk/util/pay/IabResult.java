package com.zenriza.pwrd.sdk.util.pay;

/**
 * Outcome of a billing step: the billing response code (0 = OK) or one of IabHelper's own
 * negative codes, with a message. getState sums it up as "success", "cancle" (the player
 * cancelled) or "fail".
 */
public class IabResult {
    private int mResponse;
    private String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        // Only 0 is success. Every other code, including the helper's negative ones, is a failure.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getState() {
        if (isSuccess()) {
            return "success";
        }
        // Both cancel codes, the service's 1 and the helper's -1005, give the same state.
        if (mResponse == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED
                || mResponse == IabHelper.IABHELPER_USER_CANCELLED) {
            // Returned exactly as spelled, so any caller matching on the state must use this text.
            return "cancle";
        }
        return "fail";
    }

    @Override
    public String toString() {
        return "IabResult [response=" + mResponse + ", state=" + getState() + ", message=" + mMessage + "]";
    }
}
