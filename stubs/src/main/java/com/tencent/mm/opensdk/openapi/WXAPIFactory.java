/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory and the IWXAPI it makes). WeChat
 * is another program: it counts as installed when the package manager has "com.tencent.mm" (under Robolectric
 * only if a test installed it), and only then does sendReq send (the requests WeChat got: getSentRequests).
 * WeChat answers by starting the app's entry activity (<app package>.wxapi.WXPayEntryActivity for a pay
 * request, .wxapi.WXEntryActivity otherwise) with the answer in the Intent's extras, which handleIntent hands to
 * the IWXAPIEventHandler. A test or example makes that Intent for the last request sent with answerIntent: the
 * user cancelled (ERR_USER_CANCEL) unless its own call gives another code, e.g. ERR_OK.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final List<BaseReq> sentRequests = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here; the WeChat SDK uses it to check the signature of the
        // WeChat app it talks to.
        return new Api(context.getApplicationContext(), appId);
    }

    /** Every request WeChat got, oldest first. */
    public static synchronized List<BaseReq> getSentRequests() {
        return new ArrayList<>(sentRequests);
    }

    /** WeChat's answer to the last request sent: the user cancelled. */
    public static Intent answerIntent(Context context) {
        return answerIntent(context, BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    /** WeChat's answer to the last request sent, with this error code (BaseResp.ErrCode). */
    public static Intent answerIntent(Context context, int errCode) {
        BaseReq req;
        synchronized (WXAPIFactory.class) {
            if (sentRequests.isEmpty()) {
                throw new IllegalStateException("WeChat got no request");
            }
            req = sentRequests.get(sentRequests.size() - 1);
        }
        BaseResp resp;
        String entry;
        if (req instanceof PayReq) {
            PayResp payResp = new PayResp();
            payResp.prepayId = ((PayReq) req).prepayId;
            payResp.extData = ((PayReq) req).extData;
            resp = payResp;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            resp = new SendMessageToWX.Resp();
            entry = ".wxapi.WXEntryActivity";
        }
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
        intent.putExtras(extras);
        return intent;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            synchronized (WXAPIFactory.class) {
                sentRequests.add(req);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            BaseResp resp;
            // Only answers reach the handler here; the WeChat SDK also hands requests that WeChat
            // sends to onReq.
            switch (extras.getInt("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
