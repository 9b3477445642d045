/*
 * Wraps Google Sign-In so a caller receives the account id, display name, email and ID token
 * through GoogleLoginCallback. The constructor builds the sign-in client from a string resource
 * holding the web client id, and fails at once if that id is empty. startSignIn launches the
 * sign-in screen for a result with request code 10001. The host Activity must pass its
 * onActivityResult here so the account can be read from the returned Intent. signOut clears the
 * signed-in account and only logs that it completed.
 */
package com.tortatix.easdk_base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;

/**Google登录逻辑管理类
 * context参数必须是Activity类型
 */

public class GoogleLoginManager {
    /**
     * Must be an Activity, because startSignIn and signOut cast it.
     */
    private Context context;

    private GoogleSignInClient signInClient;

    private GoogleLoginManager.GoogleLoginCallback callback;

    public GoogleLoginManager(Context context,GoogleLoginCallback callback){
        this.context=context;
        this.callback=callback;
        initSignInClient();
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. Both cases reach
     * onSignInFailed, so the caller cannot tell them apart.
     */
    private void handleSignInResult(@NonNull Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Logger.debug("GoogleLoginManager---name: "+account.getDisplayName()+"\nemail: "+account.getEmail()+"\nid: "+account.getId());
            callback.onSignInSuccess(account.getId(),account.getDisplayName(),account.getEmail(),account.getIdToken());
        } catch (ApiException e) {
            Log.w("GoogleLoginManager---", "handleSignInResult:error", e);
            callback.onSignInFailed();
        }
    }

    private void initSignInClient(){
        // The web client id is read from a string resource named google_web_client_id, and
        // requestIdToken below depends on it.
        String webClientId= ResourceUtils.getString(context,"google_web_client_id");
        Logger.debug("GoogleLoginManager---google_web_client_id: "+webClientId);
        if(RegexUtil.isEmpty(webClientId)){
            // Thrown from the constructor, so a missing or empty resource makes construction fail
            // rather than a later sign-in.
            throw new IllegalArgumentException("google login parameter is null or empty.");
        }
        // requestEmail makes getEmail available, and requestIdToken makes getIdToken return a
        // token issued for that client id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(webClientId)
                .build();
        signInClient = GoogleSignIn.getClient(context, gso);
    }
    public void startSignIn(){
        // The intent opens the sign-in screen; its request code must match the 10001 checked in
        // onActivityResult.
        Intent signInIntent = signInClient.getSignInIntent();
        ((Activity)context).startActivityForResult(signInIntent, 10001);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the Activity can forward every result it receives.
        if(requestCode==10001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    public void signOut() {
        // OnCompleteListener fires on any completion, so the log line appears whether or not
        // sign-out succeeded.
        signInClient.signOut()
                .addOnCompleteListener((Activity)context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.debug("GoogleLoginManager---Google Logout Success.");
                    }
                });
    }

    public interface GoogleLoginCallback{
        void onSignInSuccess(String id,String name,String email,String idToken);
        void onSignInFailed();
    }
}
