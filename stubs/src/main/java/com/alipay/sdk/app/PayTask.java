/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). No Alipay app or cashier runs here: every order
 * string goes unpaid: the payment is not made, the user cancelled (resultStatus 6001), unless the
 * test's own call setNextPaymentPaid() came first; then it is paid (9000) and the result is Alipay's app-pay
 * response built from the order (its app_id, out_trade_no and total_amount, with a new trade_no).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PayTask {
    private static boolean payNext;
    private static final AtomicLong tradeCounter = new AtomicLong();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The user pays the next order. */
    public static synchronized void setNextPaymentPaid() {
        payNext = true;
    }

    /**
     * isShowPayLoading is ignored and the call returns at once, while the real payV2 blocks its
     * thread until the user leaves Alipay's cashier, which is why that one must not run on the
     * main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = payNext;
            payNext = false;
        }
        Map<String, String> result = new HashMap<>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", payResponse(orderInfo));
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "user cancelled");
            result.put("result", "");
        }
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={"
                + result.get("result") + "}";
    }

    private static String payResponse(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        // Neither sign nor sign_type is checked here, whereas Alipay rejects an order whose
        // signature does not verify; an order with a bad or missing sign is still paid once
        // setNextPaymentPaid was called.
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), unquote(decode(pair.substring(eq + 1))));
            }
        }
        JSONObject biz = new JSONObject();
        try {
            if (params.get("biz_content") != null) {
                biz = new JSONObject(params.get("biz_content"));
            }
            String totalAmount = biz.optString("total_amount", params.get("total_fee"));
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", params.get("app_id"));
            response.put("out_trade_no", biz.optString("out_trade_no", params.get("out_trade_no")));
            response.put("trade_no", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                    + String.format(Locale.US, "%020d", tradeCounter.incrementAndGet()));
            response.put("total_amount", totalAmount);
            response.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JSONObject result = new JSONObject();
            result.put("alipay_trade_app_pay_response", response);
            return result.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static String unquote(String value) {
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                ? value.substring(1, value.length() - 1) : value;
    }
}
