package com.zenriza.pwrd.sdk.zfb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.brimemex.sdk.vx.Share;
import com.brimemex.sdk.vx.ShareCallBack;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebBrownActivity;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party pay started from AccountManager without the chooser screen: the order is opened on
 * the backend (order/pwrdPay/init), then paid with Alipay (channel 0), WeChat (1) or on the
 * PayPal page the backend names (2); a paid Alipay or WeChat order is confirmed
 * (order/pwrdPay/confirm). The outcome goes to the pay callback the facade's receiver holds, the
 * same one ZenriZaPwrdSdkPayOtherActivity answers, and the facade's sync is set again.
 */
public class ZenriZaPwrdWxAliPay {
    private static final int ALIPAY_PAID = 9000;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ZenriZaPwrdWxAliPay(Context context) {
        this.context = context;
    }

    public void pay(final String orderId, String item, final String money, String currency, final int channel) {
        final String payType = channel == 0 ? "aliPay" : channel == 1 ? "wx" : "paypal";
        final Map<String, String> build = orderParams(payType, money, currency);
        build.put("orderid_game", orderId + "");
        build.put("productId", item + "");
        if (channel == 1) {
            build.put("app_id", context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "wx_app_id")));
        }
        ZenriZaPwrdNetWorkRoute.getInstance().zfbWxInit(context, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                if (response == null || response.getCode() == null || Integer.parseInt(response.getCode()) != 0) {
                    payFail(response != null && "40001".equals(response.getCode()) ? 40001 : AccountManager.PAY_ZFB_DATA_ERROR);
                } else if (channel == 0) {
                    payAli(response.getResult(), response.getOrderid(), money, build.get("price_currency_code"));
                } else if (channel == 1) {
                    payWx(response.getResult(), response.getOrderid(), money, build.get("price_currency_code"));
                } else {
                    // The PayPal page takes the payment over from here.
                    RITAIPWRDPlatform.getInstance().sync = true;
                    Intent intent = new Intent(context, ZenriZaPwrdSdkWebBrownActivity.class);
                    intent.putExtra("url", response.getPaypalUrl());
                    intent.putExtra("title", "PayPal");
                    context.startActivity(intent);
                }
            }

            @Override
            public void failByDialog(Response response) {
                RITAIPWRDPlatform.getInstance().sync = true;
            }
        });
    }

    /**
     * Alipay runs its own pay screen and blocks, so it is called off the main thread; its reply
     * reads resultStatus={...};memo={...};result={...}.
     */
    private void payAli(final String orderInfo, final String orderid, final String money, final String currency) {
        new Thread() {
            @Override
            public void run() {
                final String result = new PayTask((Activity) context).pay(orderInfo, true);
                LogUtil.debugLog("alipay result = " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = field(result, "resultStatus");
                        if (String.valueOf(ALIPAY_PAID).equals(status)) {
                            confirm("aliPay", String.valueOf(ALIPAY_PAID), field(result, "result"), orderid, money, currency);
                            paySuccess(orderid);
                        } else {
                            payFail(status.matches("\\d+") ? Integer.parseInt(status) : AccountManager.PAY_ZFB_DATA_ERROR);
                        }
                    }
                });
            }
        }.start();
    }

    private void payWx(String result, final String orderid, final String money, final String currency) {
        if (Share.getInstance().iwxapi == null) {
            Share.getInstance().init(context, context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "wx_app_id")));
        }
        Share.getInstance().pay(Share.getInstance().iwxapi, AccountManager.getInstance().getMap(result), new ShareCallBack() {
            @Override
            public void result(int code) {
                LogUtil.debugLog("wx pay result = " + code);
                if (code == 0) {
                    confirm("wx", "0", "", orderid, money, currency);
                    paySuccess(orderid);
                } else {
                    payFail(code);
                }
            }
        });
    }

    private void confirm(String payType, String resultStatus, String result, String orderid, String money, String currency) {
        Map<String, String> build = orderParams(payType, money, currency);
        build.put("resultStatus", resultStatus);
        build.put("result", result);
        build.put("orderid", orderid + "");
        ZenriZaPwrdNetWorkRoute.getInstance().zfbWxConfirm(context, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                LogUtil.debugLog("pwrdPay confirm = " + (response == null ? null : response.getCode()));
            }

            @Override
            public void failByDialog(Response response) {
            }
        });
    }

    private Map<String, String> orderParams(String payType, String money, String currency) {
        ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
        Map<String, String> build = new HashMap<>();
        build.put("money", money + "");
        build.put("cash", money + "");
        build.put("price", money + "");
        build.put("price_currency_code", currency + "");
        build.put("paytype", payType);
        build.put("role_id", userInfo.roleId + "");
        build.put("role_name", userInfo.roleName + "");
        build.put("server_id", userInfo.serverId + "");
        build.put("player_id", userInfo.playid + "");
        build.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(context));
        build.put("version", "ob");
        build.put("packageName", AppUtil.getPackageName(context));
        return build;
    }

    /**
     * The text between "name={" and its closing "}" of an Alipay reply (result, the last field,
     * holds JSON, so it runs to the last "}"), or "" when absent.
     */
    private static String field(String reply, String name) {
        if (reply == null) {
            return "";
        }
        int start = reply.indexOf(name + "={");
        if (start < 0) {
            return "";
        }
        start += name.length() + 2;
        int end = name.equals("result") ? reply.lastIndexOf("}") : reply.indexOf("}", start);
        return end < start ? "" : reply.substring(start, end);
    }

    private void paySuccess(String orderid) {
        RITAIPWRDPlatform.getInstance().sync = true;
        ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack callBack =
                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack;
        if (callBack != null) {
            callBack.paySuccess(orderid);
        }
    }

    private void payFail(int code) {
        RITAIPWRDPlatform.getInstance().sync = true;
        ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack callBack =
                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack;
        if (callBack != null) {
            callBack.payFail(code);
        }
    }
}
