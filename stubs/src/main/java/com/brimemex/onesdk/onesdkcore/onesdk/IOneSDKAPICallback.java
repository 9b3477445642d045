// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback), which can't
// be had here: the listeners through which the framework answers the game.
package com.brimemex.onesdk.onesdkcore.onesdk;

public interface IOneSDKAPICallback {

    interface ICompleteCallback {
        void onComplete();
    }

    interface IInitCallback {
        void onInitSucceed();

        void onInitFailed(String message);
    }

    interface ILoginCallback {
        void onLoginSucceed(String uid, String token);

        void onLoginFailed(String message);

        void onLoginCancelled();
    }

    interface ILogoutCallback {
        void onLogoutSucceed();

        void onLogoutFailed(String message);
    }

    interface IPayCallback {
        void onPaySucceed(String orderId);

        void onPayFailed(String orderId, String message);

        void onPayCancelled(String orderId);

        void onPayUnkown(String orderId, String message);
    }
}
