/*
 * Singleton front end over two Google API clients: one for Google Sign-In account login and one
 * for Play Games achievements, leaderboards and player info. init must run first. It builds and
 * connects the sign-in client. Then, when both the game_service_data raw resource and the games
 * APP_ID meta-data are present, it parses that JSON into sdkBean and builds the Games client. The
 * event methods act only after init succeeded, the Games client is connected and the config is
 * loaded; they then pass values to AchievementsUtil. The host activity must forward
 * onActivityResult, which finishes the sign-in flow and the failure-resolution flow; connectType
 * chooses between those two for a connection failure.
 */
package com.brimemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.brimemex.gamesdk.bean.SdkBean;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleInitCallback;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.brimemex.gamesdk.util.AlertUtil;
import com.brimemex.gamesdk.util.BaseGameUtils;
import com.brimemex.gamesdk.util.ResourceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameSdk implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created eagerly when the class loads, so all callers share this one instance and all of its
     * state.
     */
    private static GameSdk ourInstance = new GameSdk();
    String TAG = "zenriza_sdk";
    private GoogleApiClient mGoogleApiClient;//get player
    private GoogleApiClient mGooglePlusClient;//login
    /**
     * Most recent activity passed to init, connect, googlePlusLogin or the check screens. It is
     * used for resolution dialogs and for preference writes in the callbacks.
     */
    Activity activity;
    /**
     * Set to true only by init, and never reset to false in this class.
     */
    private boolean isInitSuccess;
    /**
     * Gates the private log helper; it is read and written through isIs and setIs.
     */
    private boolean debugMode = false;
    /**
     * init treats a value of 0 as a missing game_service_data resource.
     */
    int rawId;
    /**
     * Stays null until init gets past both config checks, which is why isCanDoNext tests it.
     */
    SdkBean sdkBean;
    GoogleLoginCallBack loginCallBack;
    /**
     * 1 while a sign-in started by googlePlusLogin is pending. It becomes 0 after connect or after
     * the sign-in result arrives, and is -1 before either runs.
     */
    int connectType = -1;
    ConnectCallBack connectCallBack;
    /**
     * Listener from connect. It receives the current player on every onConnected and is passed on
     * when a resolution result is an error.
     */
    private ConnectCallBack callBack;

    public boolean isInitSuccess() {
        return isInitSuccess;
    }
    public static GameSdk getInstance() {
        return ourInstance;
    }

    public boolean isIs() {
        return debugMode;
    }

    public void setIs(boolean is) {
        this.debugMode = is;
    }

    private GameSdk() {

    }

    /**
     * The cast means a context that is not an Activity throws ClassCastException. The sign-in
     * client is built and connected even if the config checks below fail. Each client is built
     * only once, but sdkBean is parsed again on every call. initCallBack is invoked only on
     * success, always with true; a missing resource or APP_ID never calls it.
     */
    public void init(Context mContext, GoogleInitCallback initCallBack) {
        activity = (Activity) mContext;
        rawId = ResourceUtil.getInstance(mContext).getRawId("game_service_data");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        if (mGooglePlusClient==null){
            mGooglePlusClient = new GoogleApiClient.Builder(mContext)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            mGooglePlusClient.connect();
        }
        if (rawId == 0) {
            AlertUtil.showMessage(mContext,"miss game_service_data.json");
        } else {
            if (isHaveMetaData(mContext)) {
                String data = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, rawId);
                sdkBean = new Gson().fromJson(data, SdkBean.class);

                // Registering this object is how onConnected and onConnectionFailed are reached.
                // The client is only built here; connect starts the connection.
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

                }
                isInitSuccess =  true;
                if (initCallBack!=null){
                    initCallBack.reslut(isInitSuccess);
                }
            }
        }
    }


    /**
     * If the sign-in client is already connected, it clears the default account and reconnects, so
     * the account chooser is shown instead of the last account being reused. It then starts the
     * sign-in intent with request code 9004, whose result onActivityResult delivers to
     * loginCallBack.
     */
    public void googlePlusLogin(Context mContext, GoogleLoginCallBack callBack) {
        log(debugMode,mGooglePlusClient.isConnected()+"");
        log(debugMode,mGooglePlusClient.isConnecting()+"");
        if (mGooglePlusClient.isConnected()){
            log(debugMode,"");
            mGooglePlusClient.clearDefaultAccountAndReconnect();
        }else {
            log(debugMode,""+System.currentTimeMillis());
            mGooglePlusClient.connect();
        }
        loginCallBack = callBack;
        // While this is 1, a Games client failure goes to loginCallBack instead of to resolution.
        connectType = 1;
        activity = (Activity) mContext;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGooglePlusClient);
        log(debugMode,mGooglePlusClient.toString());
        activity.startActivityForResult(signInIntent, 9004);
    }

    /**
     * The sign-out result is only logged; no callback is told, and the cached flags and clients
     * stay unchanged.
     */
    public void signOut() {
        log(debugMode,"");
        Auth.GoogleSignInApi.signOut(mGooglePlusClient).setResultCallback(
                new ResultCallback<Result>() {
                    @Override
                    public void onResult(@NonNull Result arg0) {
                        if (arg0!=null){
                            log(debugMode,arg0.toString());

                            if (arg0.getStatus()!=null){
                                log(debugMode,""+arg0.getStatus().getStatusMessage());
                                log(debugMode,""+arg0.getStatus().getStatusCode());
                            }
                        }else {
                            log(debugMode,"");
                        }
                    }
                }
        );
    }

    /**
     * Sets connectType to 0 so that failures take the resolution path. If Play services is
     * unavailable, the method returns before callback is ever used; GooglePlayServiceUtil has
     * already shown the error.
     */
    public void connect(Context mContext, ConnectCallBack callback) {
        activity = (Activity) mContext;
        connectType = 0;
        callBack = callback;
        if (!GooglePlayServiceUtil.isGooglePlayAvailable(mContext)) {
            log(debugMode,"google server can not use");
            return;
        }

        // Both branches that lack a Games client run init with no callback. If init's config
        // checks fail, mGoogleApiClient stays null, no connect is made and callback never fires.
        if (isInitSuccess()) {
            if (mGoogleApiClient != null) {
                log(debugMode,"connect api");
                mGoogleApiClient.connect();
            } else {
                SharedPreferencesUtil.saveIsConnected(mContext, true);
                log(debugMode,"not init,go init");
                init(mContext,null);
                if (mGoogleApiClient != null) mGoogleApiClient.connect();
            }
        } else {
            SharedPreferencesUtil.saveIsConnected(mContext, true);
            init(mContext,null);
            if (mGoogleApiClient != null) mGoogleApiClient.connect();
        }
    }

    public void disconnect(Context mContext) {
        // Only a connected client is signed out of Games and then disconnected; otherwise nothing
        // is done and no preference is written.
        if (isConnect()) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            SharedPreferencesUtil.saveIsConnected(mContext, false);
        }
    }


    /**
     * Reads the games APP_ID meta-data entry. An app with no meta-data bundle has a null metaData,
     * and the NullPointerException catch turns that case into false.
     */
    private boolean isHaveMetaData(Context mContext) {
        boolean hasMetaData = false;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            String appId = appInfo.metaData.getString("com.google.android.gms.games.APP_ID");
            if (appId == null || appId.equals("")) {
                AlertUtil.showMessage(mContext,"");
            } else {
                hasMetaData = true;
                log(debugMode,"app_id==" + appId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return hasMetaData;
    }

    /**
     * Reports only the Games client; the sign-in client is checked by isPlusConnect.
     */
    public boolean isConnect() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public boolean isPlusConnect() {
        if (mGooglePlusClient==null){
            log(debugMode,"");
            return false;
        }else if (!mGooglePlusClient.isConnected()){
            log(debugMode,"");
            return false;
        }
        log(debugMode,"");

        if (mGooglePlusClient!=null && mGooglePlusClient.isConnected()){
            return true;
        }
        return false;
    }
    /**
     * Acts only on a mismatch: it connects when the client is disconnected and conn is true, and
     * disconnects when it is connected and conn is false. A null client is ignored.
     */
    public void setConnectState(boolean conn){

        if (mGooglePlusClient!=null){

            if (mGooglePlusClient.isConnected()){
                if (conn){
                    log(debugMode,"");
                }else {
                    log(debugMode,""+System.currentTimeMillis());
                    mGooglePlusClient.disconnect();
                }
            }else {
                if (conn){
                    log(debugMode,""+System.currentTimeMillis());
                    mGooglePlusClient.connect();
                }else {
                    log(debugMode,"");
                }
            }

        }
    }


    /**
     * level serves both as the threshold for the level list and as the leaderboard score; vip is
     * checked against the vip list. For example, level 12 and vip 2 unlock the level entries with
     * max at most 12 and the vip entries with max at most 2, then submit 12 as the score. Nothing
     * happens when init has not succeeded or the client is disconnected.
     */
    public void sendLoginInfo(Context context, int level, int vip) {

        if (isInitSuccess && isCanDoNext(context)) {
            //check achievement
            if (sdkBean.getAchievement() != null) {
                if (sdkBean.getAchievement().getLevelList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, level, sdkBean.getAchievement().getLevelList());
                }
                if (sdkBean.getAchievement().getVipList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, vip, sdkBean.getAchievement().getVipList());
                }
                if (sdkBean.getAchievement().getSpecialList() != null) {
                    // Unlocks at most one entry, whose date must equal today's date.
                    AchievementsUtil.specialAchievement(context, mGoogleApiClient, sdkBean.getAchievement().getSpecialList());
                }
            } else {
                AlertUtil.showMessage(context,"");
            }


            //check leaderboards
            if ((sdkBean.getLeaderBoard() != null) && !TextUtils.isEmpty(sdkBean.getLeaderBoard().getLeaderBoardId())) {
                LeaderBoardsUtil.submitScrore(mGoogleApiClient, level, sdkBean.getLeaderBoard().getLeaderBoardId());
            } else {
                AlertUtil.showMessage(context,"");
            }
        }
    }


    /**
     * number is compared as a float against the charge list thresholds.
     */
    public void chareEvent(Context context, float number) {
        if (isInitSuccess && isCanDoNext(context)) {
            //如果有解锁图标，则解锁
            if (sdkBean.getAchievement() != null) {
                if (sdkBean.getAchievement().getChargeList() != null) {
                    AchievementsUtil.floatAchievement(context, mGoogleApiClient, number, sdkBean.getAchievement().getChargeList());
                }
            } else {
                AlertUtil.showMessage(context,"");
            }
        }
    }

    public void otherEvent(Context context, String eventId) {
        if (isInitSuccess && isCanDoNext(context)) {
            // The id is sent to unlock unchanged and is not looked up in sdkBean.
            AchievementsUtil.submitOtherAchievements(mGoogleApiClient, eventId);
        }
    }

    public void submitScrore(Context context, long number, String eventId) {
        if (isInitSuccess && isCanDoNext(context)) {
            Log.e("zenriza_sdk", "Leaderboards  " + number + "     " + eventId);
            // Uses the leaderboard id given by the caller, not the one from the config.
            LeaderBoardsUtil.submitScrore(mGoogleApiClient, number, eventId);
        }
    }


    public void shareEvent(Context context, int number) {
        if (isInitSuccess && isCanDoNext(context)) {
            if (sdkBean.getAchievement() != null) {
                if (sdkBean.getAchievement().getShareList() != null) {
                    // number is treated as a running count and compared against each share
                    // threshold.
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, number, sdkBean.getAchievement().getShareList());
                }
            } else {
                AlertUtil.showMessage(context,"");
            }
        }
    }

    public void inviteEvent(Context context, int number) {
        if (isInitSuccess && isCanDoNext(context)) {
            if (sdkBean.getAchievement() != null) {
                if (sdkBean.getAchievement().getInviteList() != null) {
                    // Same threshold rule as shareEvent, but for the invite list.
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, number, sdkBean.getAchievement().getInviteList());
                }
            } else {
                AlertUtil.showMessage(context,"");
            }
        }
    }

    public void checkAchievement(Activity mContext) {
        if (isInitSuccess) {
            activity = mContext;
            // When disconnected it does nothing, unlike checkLeaderboards, which shows a message.
            if (isConnect()) {
                mContext.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 9002);
            }
        }
    }

    public void checkLeaderboards(Activity mContext) {
        if (isInitSuccess) {
            activity = mContext;
            if (isConnect()) {
                // Opens the leaderboard view only when the config names a leaderboard.
                if (sdkBean.getLeaderBoard() != null) {
                    mContext.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, sdkBean.getLeaderBoard().getLeaderBoardId()), 9003);
                }
            } else {
                AlertUtil.showMessage(mContext,"");
            }
        }
    }

    /**
     * Each flag becomes true when its piece is present. The result is true only when the Games
     * client is connected and the config is loaded.
     */
    private boolean isCanDoNext(Context context) {
        boolean nullApi = false, nullJsonBean = false;
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                nullApi = true;
            }
        }
        if (sdkBean != null) {
            nullJsonBean = true;
        }
        return nullApi && nullJsonBean;
    }

    public Player getUserInfo(){
        Player p=null;
        // Returns null when the Games client was never built or was dropped by onActivityResult.
        if (mGoogleApiClient!=null){
            p = Games.Players.getCurrentPlayer(mGoogleApiClient);
            Log.e("zenriza_sdk","getDisplayName="+p.getDisplayName()+"\n"+p.getTitle()+"\n"+p.getPlayerId());
        }
        return p;
    }

    /**
     * Runs on every Games connection, including reconnects after a suspension, so
     * callBack.onSuccess can fire more than once for one connect call.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (activity != null) {
            SharedPreferencesUtil.saveIsConnected(activity, true);
        }
        if (null != callBack) {
           Player p = getUserInfo();
            callBack.onSuccess(p);
        }

        // Retrieve the game requests from the connectionHint
        if (bundle != null) {
            // The connection hint bundle can carry pending game requests; here they are only
            // counted and logged.
            ArrayList<GameRequest> requests = Games.Requests.getGameRequestsFromBundle(bundle);
            if (!requests.isEmpty()) {
                Log.d(TAG, "onConnected: connection hint has " + requests.size() + " request(s)");
            }
            Log.d(TAG,"===========\nRequests count " + requests.size());
            getUserInfo();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Attempt to reconnect
        mGoogleApiClient.connect();

    }

    /**
     * A connectType of 1 sends the error to loginCallBack. Otherwise BaseGameUtils attempts
     * resolution with request code 9001, whose result comes back through onActivityResult. Any
     * exception during resolution is swallowed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
            if (connectType==1){
                if (loginCallBack!=null){
                    loginCallBack.onFail(connectionResult.getErrorMessage());
                }
            }else {
                Log.e(TAG, ">>>>>>>>>>>>>>>>fail>>>>>>>>>>" + connectionResult.getErrorCode());
                try {
                    // Attempt to resolve the connection failure using BaseGameUtils.
                    BaseGameUtils.resolveConnectionFailure(activity,
                            mGoogleApiClient, connectionResult,
                            9001, "There was an issue with sign in. Please try again later.");
                } catch (Exception e) {

                }
            }
    }

    /**
     * Must be called from the host activity's onActivityResult. 9001 is the resolution result,
     * 9002 and 9003 come back from the achievements and leaderboard screens, and 9004 is the
     * sign-in result from googlePlusLogin.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == 9001) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                    + responseCode + ", intent=" + intent);
            if (responseCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                try {
                    BaseGameUtils.showActivityResultError(activity,
                            requestCode, responseCode,
                            ResourceUtil.getInstance(activity).getStringId("signin_other_error"),
                            callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ((requestCode == 9002) || (requestCode == 9003)) {
            // On 10001 the Games client reference is dropped, so isConnect returns false and the
            // next connect call runs init, which builds a new client.
            if (responseCode == 10001) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient = null;
                    SharedPreferencesUtil.saveIsConnected(activity, false);
                }
            }
        }else if (requestCode==9004){
            connectType = 0; // the login is over: a later Games failure goes to the resolution path
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            // loginCallBack receives the signed-in account before the sign-in client connects
            // again.
            if (result.isSuccess()) {
                if (loginCallBack!=null){
                    loginCallBack.onSuccess(result.getSignInAccount());
                    if (!mGooglePlusClient.isConnected()) {
                        log(debugMode,""+System.currentTimeMillis());
                        mGooglePlusClient.connect();
                    }else {
                        log(debugMode,""+System.currentTimeMillis());
                        mGooglePlusClient.connect();
                    }
                }
            }else {
                if (loginCallBack!=null){
                    loginCallBack.onFail(result.getStatus().getStatusMessage());
                }
            }
        }
    }

    /**
     * Logs at error level only when open is true; null text is logged as NULL.
     */
    private void log(boolean open,String s){
        if (s==null){
            if (open){
                Log.e(TAG,"NULL");
            }
            return;
        }
        if (open){
            Log.e(TAG,""+s);
        }
    }

    /**
     * Replaces the client without registering this object. The new client reaches onConnected and
     * onConnectionFailed only if the caller registered them.
     */
    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }
    public void setmGooglePlusClient(GoogleApiClient mGooglePlusClient) {
        this.mGooglePlusClient = mGooglePlusClient;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }
    public GoogleApiClient getmGooglePlusClient() {
        return mGooglePlusClient;
    }
}
