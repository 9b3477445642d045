package com.tortatix.easdk_base;

import com.tortatix.easdk_base.bean.SkuDetailsBean;

import java.util.List;

/**
 * EA SDK 对外回调接口
 */
public interface IEASdkAPICallback {

    /**
     * 初始化回调
     */
    interface ISdkInitCallback {
        void onInitSuccess();

        void onInitFail();
    }

    /**
     * 登录回调，成功时返回 player_id 和 server_authcode
     */
    interface ISdkLoginCallback {
        /**
         * uid is the player_id and token is the server_authcode.
         */
        void onLoginSuccess(String uid, String token);

        void onLoginFail();

        /**
         * Kept apart from onLoginFail, so a player backing out is not reported as an error.
         */
        void onLoginCancel();
    }

    /**
     * 登出回调
     */
    interface ISdkLogoutCallback {
        void onLogoutSuccess();
    }

    /**
     * 支付回调，成功时返回订单信息
     */
    interface ISdkPayCallback {
        void onPaySuccess(String result);

        void onPayFail();

        void onPayCancel();
    }

    /**
     * 查询商品信息回调
     */
    interface ISdkGetPurchaseProductCallback {
        void onGetSuccess(List<SkuDetailsBean> list);

        void onGetFailed();
    }

    /**
     * Facebook 分享回调
     */
    interface ISdkFbShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onShareError();
    }

    /**
     * 微信分享回调，code 为微信返回的 errCode
     */
    interface ISdkWeChatShareCallback {
        void onShareResult(int code);

        /**
         * Called instead of onShareResult when WeChat is not installed.
         */
        void onNotInstallWeChat();
    }
}
