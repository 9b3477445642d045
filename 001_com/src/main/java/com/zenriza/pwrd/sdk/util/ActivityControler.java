package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.Player;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdOrderListView;

import org.greenrobot.eventbus.EventBus;

/**
 * Maps in-SDK page keys to the screen or action each one opens.
 */
public class ActivityControler {
    
    
    /**
     * Opens the My Play screen, signing in to Google Play Games first if needed. If sign-in fails,
     * the error is only logged and no screen opens.
     */
    private static void goGoogle(final Context context){
        LogUtil.debugLog("+++++++++++++++goGoogle+++++++++++++  ");
        if(!GameSdkManager.getInstance().isGoogleGameLogin()){
            GameSdkManager.getInstance().goGooglePlay(context, new ConnectCallBack(){
                @Override
                public void onFail(String str) {
                    LogUtil.debugLog("onFail ="+str);
                }
                @Override
                public void onSuccess(Player player) {
                    LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
                    Intent tint = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
                    // NEW_TASK is needed when context is not an Activity. SINGLE_TOP reuses the
                    // screen if it is already on top.
                    tint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tint.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(tint);
                }
            });
        }else{
            Intent tint = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
            tint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tint.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(tint);
        }
    }

   private static void openFB(Context context,int shareType){
       RITAIPWRDPlatform.getInstance().showFacebookCommunityView(context, shareType);
   }
   
   /**
    * url is matched exactly against fixed keys, so it must be non-null, and an unknown key does
    * nothing. mqttType is used only by the Facebook branch, as its share type.
    */
   public static void openPage(final Context context,String url,int mqttType){        
       if(url.equals("meesage")){
           
       }else if(url.equals("set")){
           openSet(context);
       }else if(url.equals("fbActivity")){
           // The current facebookUtil is kept in facebookUtil2 before a new one bound to this
           // context replaces it. The cast means context must be an Activity here.
           AccountManager.getInstance().facebookUtil2 =  AccountManager.getInstance().facebookUtil;
           AccountManager.getInstance().fbWebUtil = new FacebookUtil((Activity)context);
           AccountManager.getInstance().facebookUtil =  AccountManager.getInstance().fbWebUtil;
           openFB(context,mqttType);
       }else if(url.equals("order")){
           Intent intent = new Intent(context, ZenrizaPwrdOrderListView.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(intent);   
       }else if(url.equals("assistant")){
           EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH));
            RITAIPWRDPlatform.getInstance().dot.showCenter();
       }else if(url.equals("google")){
           goGoogle(context);
       }
   }
   
   /**
    * context must be an Activity, because the calling screen is finished right after the user
    * manager screen starts.
    */
   private static void openSet(Context context){
       context.startActivity(new Intent(context, ZenriZaPwrdUserManagerActivity.class));
       ((Activity)context).finish();
   }
    

}
