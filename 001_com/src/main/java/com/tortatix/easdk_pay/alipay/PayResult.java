package com.tortatix.easdk_pay.alipay;

import java.util.Map;

/**
 * Reads the map PayTask.payV2 returns: resultStatus ("9000" = paid) and memo.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    /**
     * A key missing from the map leaves that field null; rawResult itself must not be null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
