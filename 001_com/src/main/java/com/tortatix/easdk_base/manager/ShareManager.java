/*
 * Shares images and text to LINE, and images and links to Facebook, through a lazily created
 * shared instance. LINE shares are one-way Intents sent after checking that the app is installed,
 * and failures appear as toasts built from string resources. Facebook shares use a ShareDialog
 * bound to a CallbackManager, both created on first use. They are cleared after the host Activity
 * forwards its onActivityResult, which also delivers the outcome to the caller's
 * ISdkFbShareCallback. The image share checks that the Facebook app is installed; the link share
 * does not.
 */
package com.tortatix.easdk_base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;

import java.util.List;

public class ShareManager {
    /**
     * Non-null only from the start of a Facebook share until the next result forwarded to
     * onActivityResult.
     */
    private CallbackManager callbackManager;
    private final String linePackageName="jp.naver.line.android";
    /**
     * Substring matched against LINE activity class names to pick the activity that handles the
     * share.
     */
    private final String lineActivityKeyword="Chat";
    private final String facebookPackageName="com.facebook.katana";
    /**
     * Created with the Activity of the first Facebook share and reused until onActivityResult
     * clears it.
     */
    private ShareDialog shareDialog;


    public ShareManager(){
       
    }
    
    private static ShareManager instance=null;
    
    /**
     * Creates the shared instance on the first call and returns the same one afterwards. The
     * public constructor still allows other instances.
     */
    public static ShareManager getInstance(){
        if(instance==null){
            instance=new ShareManager();
        }
        return instance;
    }
    private boolean isAppInstalled(Context activity,String packageName){
        // Scans installed applications linearly by package name; flag 0 requests no extra
        // metadata.
        List<ApplicationInfo> apps=activity.getPackageManager().getInstalledApplications(0);
        for(ApplicationInfo info:apps){
            if(info.packageName.equals(packageName)){
                return true;
            }
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any forwarded result clears the dialog and the callback manager, so the next Facebook
        // share builds new ones.
        if(callbackManager!=null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
            shareDialog=null;
            callbackManager=null;
        }
    }

    public void shareImageToLine(Context context,Bitmap bitmap){
        if(isAppInstalled(context,linePackageName )) {
            try {
                // insertImage stores the bitmap in the device's image store and returns its
                // content URI as a string. A null return makes Uri.parse throw, and the catch
                // turns that into the error toast.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> apps = pm.queryIntentActivities(share, 0);
                // When several activities match, the last one containing the keyword wins. If none
                // matches, the Intent stays implicit and the system chooses.
                for (ResolveInfo app : apps) {
                    if (app.activityInfo.packageName.equals(linePackageName)
                            && app.activityInfo.name.contains(lineActivityKeyword)) {
                        share.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                    }
                }
                context.startActivity(share);
            } catch (Exception e) {
                ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_base_line_share_img_error"));
                Logger.debug("shareLineImage error" + e.getMessage());
            }
        }else{
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_base_line_uninstall_text"));
        }
    }
    
    public void shareTextToLine(Context context,String text){
        if(isAppInstalled(context,linePackageName )) {

            // The text goes into the URI path exactly as given, with no encoding at this point.
            Uri uri = Uri.parse("line://msg/text/" + text);
            Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);

            // This call is not wrapped in a try, so a failure to start the activity propagates to
            // the caller.
            context.startActivity(shareIntent);
        }else{
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_base_line_uninstall_text"));
        }
    }

    public void shareImageToFacebook(Context context, Bitmap bitmap, final IEASdkAPICallback.ISdkFbShareCallback callback){
        if(isAppInstalled(context,facebookPackageName)) {
            // A pending dialog is reused, and each call registers its own callback on the same
            // callbackManager.
            if(shareDialog==null){
                // Throws ClassCastException if context is not an Activity.
                shareDialog=new ShareDialog((Activity)context);
                callbackManager=CallbackManager.Factory.create();
            }
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.error("ShareManager---" + "分享成功：");
                   callback.onShareSuccess();
                }

                @Override
                public void onCancel() {
                    Logger.error("ShareManager---" + "分享取消：");
                    callback.onShareCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.error("ShareManager---" + "分享失败：" + error.getMessage());
                    callback.onShareError();
                }
            });
            // The bitmap is passed to the photo content as is; no file is written for the Facebook
            // share.
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent shareContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();
            shareDialog.show(shareContent);
        }else{
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_base_facebook_uninstall_text"));
        }
    }
    public void shareLinkToFacebook(Context context,String url,final IEASdkAPICallback.ISdkFbShareCallback callback){
            // Creates the dialog lazily in the same way as the image share.
            if(shareDialog==null){
                shareDialog=new ShareDialog((Activity)context);
                callbackManager=CallbackManager.Factory.create();
            }
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.error("ShareManager---" + "分享成功：");
                    callback.onShareSuccess();
                }

                @Override
                public void onCancel() {
                    Logger.error("ShareManager---" + "分享取消：");
                    callback.onShareCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.error("ShareManager---" + "分享失败：" + error.getMessage());
                    callback.onShareError();
                }
            });
            // Uri.parse accepts any string, so the url is not checked here.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent);
      
    }

}
