/*
 * Drives a Facebook login and turns its outcome into one callback carrying id, name, email, a
 * profile picture URL and the access token. The constructor registers a login callback on the
 * shared LoginManager through a fresh CallbackManager. startLogin either opens the login screen
 * with read permissions or, when a current unexpired token exists, goes straight to fetching the
 * profile. Login screen results arrive only if the host Activity forwards its onActivityResult
 * here. A successful login triggers an asynchronous Graph "me" request whose JSON is parsed into a
 * bean, a picture URL is built from the id, and FacebookLoginCallback receives success, cancel or
 * error.
 */
package com.tortatix.easdk_base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.tortatix.easdk_base.bean.FacebookUserInfoBean;
import com.tortatix.easdk_base.utils.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**Facebook登录逻辑管理类
 * context参数必须是Activity类型
 */

public class FacebookLoginManager {
    /**
     * Created in registerCallbacks; it routes the activity results forwarded by onActivityResult
     * to the login callback registered there.
     */
    private CallbackManager callbackManager;

    private FacebookLoginCallback callback;
    /**
     * Must be an Activity, because startLogin casts it to open the login screen.
     */
    private Context context;

    public FacebookLoginManager(Context context, FacebookLoginCallback callback) {
        this.context = context;
        this.callback = callback;
        registerCallbacks();
    }

    /**
     * The request runs asynchronously. A null JSON object is reported as a login error, so each
     * request ends in exactly one callback.
     */
    private void requestUserInfo(final AccessToken accessToken){
        GraphRequest request=GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                if(jsonObject!=null) {
                    Logger.debug("FacebookLoginManager---jsonObject: "+jsonObject.toString());
                    handleUserInfo(accessToken,jsonObject);
                }else{
                    callback.onLoginError();
                }

            }
        });
        Bundle parameters = new Bundle();
        // Limits the response to these three fields, which are the ones read from
        // FacebookUserInfoBean below.
        parameters.putString("fields", "id, name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }
    private void handleUserInfo(AccessToken accessToken, JSONObject data) {
        String facebook_id;
        String name;
        String email;
        String profile_pic="";
        FacebookUserInfoBean facebookUserInfoBean =new Gson().fromJson(data.toString(),FacebookUserInfoBean.class);
        facebook_id=facebookUserInfoBean.getId();
        name=facebookUserInfoBean.getName();
        email=facebookUserInfoBean.getEmail();
        
        try {
            URL profile_pic_url = new URL("https://graph.facebook.com/" + facebook_id + "/picture?width=200&height=150");
            Logger.debug("FacebookLoginManager---profile_pic: "+profile_pic_url);
            profile_pic=profile_pic_url.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            profile_pic="";
        }finally {
            Logger.debug("FacebookLoginManager---Facebook User Info: \nid: "+facebook_id+"\nname: "+name+"\nemail: "+email+"\nurl: "+profile_pic);
            callback.onLoginSuccess(facebook_id,name,email,profile_pic,accessToken.getToken());
        }

    }

    private void registerCallbacks() {
        callbackManager=CallbackManager.Factory.create();
        // LoginManager is a singleton. This registration is tied to this instance's
        // callbackManager, which gets results only through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.debug("FacebookLoginManager---facebook login onSuccess.");
                // A successful login yields a token but no profile data, so the profile is fetched
                // before success is reported.
                requestUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.warn("FacebookLoginManager---facebook login onCancel.");
                callback.onLoginCancel();
            }

            @Override
            public void onError(FacebookException e) {
                Logger.error("FacebookLoginManager---facebook login onError: " +
                        e.toString());
                callback.onLoginError();
            }
        });
    }

    public void startLogin(){
        AccessToken accessToken=AccessToken.getCurrentAccessToken();
        // When a valid token already exists, the user info is requested with it directly.
        if(accessToken==null||accessToken.isExpired()) {
            // Throws ClassCastException if context is not an Activity. The email permission is
            // needed for the email field to be returned.
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
        }else{
            Logger.debug("FacebookLoginManager---startLogin: accessToken still valid.");
            requestUserInfo(accessToken);
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult, otherwise login results never
     * reach the callbacks registered above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager!=null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
            
    }

    public void logOut2() {
        // Clears the SDK's current token, so the next startLogin shows the login screen again
        // instead of reusing it.
        LoginManager.getInstance().logOut();
    }

    /**
     * Each login attempt ends in one of these three calls; the token passed on success is the
     * access token string.
     */
    public interface FacebookLoginCallback {
        void onLoginSuccess(String facebook_id, String name, String email, String profile_pic,String token);

        void onLoginCancel();

        void onLoginError();
    }
}
