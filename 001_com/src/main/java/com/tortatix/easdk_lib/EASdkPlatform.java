/*
 * Serves as the single public entry point for the SDK API: every EaSdkApi method wraps a lazily
 * created EaSdkApiImpl in a fresh dynamic proxy and calls the same method on that proxy. The proxy
 * sends each call to invoke, which runs the method on mTarget by reflection and rethrows the
 * exception the implementation threw. mTarget is shared state set by initProxy just before each
 * proxied call, and since getGameAppImpl keeps returning the same object, every call reaches the
 * same implementation. cleanUserInfo alone skips the proxy and starts a task.
 */
package com.tortatix.easdk_lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_interface.Proguard;
import com.tortatix.easdk_lib.api.EaSdkApiImpl;
import com.tortatix.easdk_lib.api.EaSdkApi;
import com.tortatix.easdk_lib.task.GetPlayerIdTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * Implementing InvocationHandler lets this instance itself be the handler passed to
 * Proxy.newProxyInstance.
 */
public final class EASdkPlatform implements Proguard, EaSdkApi, InvocationHandler {

    private static final EASdkPlatform INSTANCE = new EASdkPlatform();

    /**
     * Created on first use by getGameAppImpl and kept for every later call.
     */
    private EaSdkApi mGameAppImpl;
    /**
     * The object invoke calls into; overwritten by each initProxy call.
     */
    private Object mTarget;


    private static final String TAG = "EASdkPlatform";

    private EASdkPlatform() {
    }

    private EaSdkApi getGameAppImpl() {

        if (mGameAppImpl == null) {
            mGameAppImpl = new EaSdkApiImpl();
        }
        return mGameAppImpl;
    }

    public static EASdkPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * The proxy implements only the interfaces the target's class declares itself, since
     * getInterfaces skips inherited ones, so the cast to EaSdkApi in the callers holds only while
     * EaSdkApiImpl names EaSdkApi directly.
     */
    private Object initProxy(Object target) {
        mTarget = target;
        return Proxy.newProxyInstance(mTarget.getClass().getClassLoader(),
                mTarget.getClass().getInterfaces(), this);
    }

    public void cleanUserInfo(Context context){
        // Runs a GetPlayerIdTask with the given context; no proxy is built for this call.
        new GetPlayerIdTask(context).execute();
    }

    @Override
    public boolean getLoginStatus() {
        // Trace: the first call creates EaSdkApiImpl, initProxy stores it in mTarget and returns a
        // proxy, the proxy's getLoginStatus lands in invoke, and invoke runs getLoginStatus on the
        // implementation, whose Boolean is unboxed back into the boolean returned here.
        return ((EaSdkApi) initProxy(getGameAppImpl())).getLoginStatus();
    }

    @Override
    public void getPurchaseProducts(Context context, String goodsType, IEASdkAPICallback.ISdkGetPurchaseProductCallback callback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).getPurchaseProducts(context, goodsType,callback);
    }

    @Override
    public String getSdkVersion() {
        return ((EaSdkApi) initProxy(getGameAppImpl())).getSdkVersion();
    }

    @Override
    public UserInfoBean getUserInfo() {
        return ((EaSdkApi) initProxy(getGameAppImpl())).getUserInfo();
    }

    /**
     * Passed straight through; the proxy adds only the logging and exception unwrapping done in
     * invoke.
     */
    @Override
    public void initEASdk(Context context,PayKind payKind, IEASdkAPICallback.ISdkInitCallback callback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).initEASdk(context,payKind, callback);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // InvocationTargetException only wraps what the target method threw, so rethrowing its
        // cause lets callers see the implementation's own exception, while other reflection errors
        // pass up unchanged.
        try {
            return method.invoke(mTarget, args);
        } catch (InvocationTargetException e) {
            Logger.error(e.getMessage() + "   " + e.getLocalizedMessage());
            throw e.getCause();
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ((EaSdkApi) initProxy(getGameAppImpl())).onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Context context) {
        ((EaSdkApi) initProxy(getGameAppImpl())).onDestroy(context);
    }

    @Override
    public void onRequestPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        ((EaSdkApi) initProxy(getGameAppImpl())).onRequestPermissionResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void recordAppsflyerEvent(String name, HashMap<String, Object> map) {
        ((EaSdkApi) initProxy(getGameAppImpl())).recordAppsflyerEvent(name, map);
    }

    @Override
    public void recordEvent(String name, HashMap<String, Object> map) {
        ((EaSdkApi) initProxy(getGameAppImpl())).recordEvent(name, map);
    }

    @Override
    public void recordFacebookEvent(String name, HashMap<String, Object> map) {
        ((EaSdkApi) initProxy(getGameAppImpl())).recordFacebookEvent(name, map);
    }

    @Override
    public void recordFirebaseEvent(String name, HashMap<String, Object> map) {
        ((EaSdkApi) initProxy(getGameAppImpl())).recordFirebaseEvent(name, map);
    }

    @Override
    public void sdkLogin(Context context, IEASdkAPICallback.ISdkLoginCallback loginCallback, IEASdkAPICallback.ISdkLogoutCallback logoutCallback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).sdkLogin(context, loginCallback, logoutCallback);
    }

    @Override
    public void sdkLogout(Context context) {
        ((EaSdkApi) initProxy(getGameAppImpl())).sdkLogout(context);
    }

    /**
     * All nine arguments go through in the same order, so a change to this EaSdkApi signature has
     * to be made here as well.
     */
    @Override
    public void sdkPay(Context context, String goodsId, String goodsName, double goodPrice, String orderId, String attach, String extend, String serverId, IEASdkAPICallback.ISdkPayCallback callback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).sdkPay(context, goodsId, goodsName, goodPrice, orderId, attach, extend, serverId, callback);

    }

    @Override
    public void shareFbImage(Context context, Bitmap image, IEASdkAPICallback.ISdkFbShareCallback fbShareCallback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareFbImage(context, image, fbShareCallback);
    }

    @Override
    public void shareFbLink(Context context, String link, IEASdkAPICallback.ISdkFbShareCallback fbShareCallback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareFbLink(context, link, fbShareCallback);
    }

    @Override
    public void shareLineImage(Context context, Bitmap image) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareLineImage(context, image);
    }

    @Override
    public void shareLineMessage(Context context, String message) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareLineMessage(context, message);
    }

    @Override
    public void shareWeChatImage(Context context, Bitmap image, int imageSize, IEASdkAPICallback.ISdkWeChatShareCallback wechatShareCallback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareWeChatImage(context, image, imageSize, wechatShareCallback);
    }

    @Override
    public void shareWeChatMessage(Context context, String message, int imageSize, IEASdkAPICallback.ISdkWeChatShareCallback wechatShareCallback) {
        ((EaSdkApi) initProxy(getGameAppImpl())).shareWeChatMessage(context, message, imageSize, wechatShareCallback);
    }

    @Override
    public void startCustomService(Context context) {
        ((EaSdkApi) initProxy(getGameAppImpl())).startCustomService(context);
    }

    @Override
    public void startPersonHome(Context context) {
        ((EaSdkApi) initProxy(getGameAppImpl())).startPersonHome(context);
    }

    /**
     * Like every method here, builds a new proxy for this one call; the proxy itself is not kept.
     */
    @Override
    public void submitGameInfo(Context context, String playerId, String playerName, String serverId, String roleId, String roleName, String roleLevel) {
        ((EaSdkApi) initProxy(getGameAppImpl())).submitGameInfo(context, playerId, playerName, serverId, roleId, roleName, roleLevel);
    }
}
