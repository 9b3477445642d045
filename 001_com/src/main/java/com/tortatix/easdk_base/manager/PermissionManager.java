/*
 * Runs one runtime-permission request flow at a time for an Activity or Fragment host, and
 * explains missing permissions through dialogs built from caller-supplied tips. initPermissions
 * sorts the keys of tipsMap into granted and denied lists; if nothing is missing the callback
 * fires at once, otherwise a first dialog leads to the system request. The host must forward
 * onRequestPermissionsResult, and onSettingActivityResult when the settings screen returns, so
 * results can move permissions between the granted, denied and permanently denied lists. Ordinary
 * denials lead to a retry dialog. Permanent ones lead to a dialog that either opens app settings
 * or ends the flow. The canRequest flag blocks overlapping flows and is reset on the paths that
 * end one.
 */
package com.tortatix.easdk_base.manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {
    /**
     * Set by initPermissions for each flow and called when the flow ends.
     */
    PermissionCallbacks callback;
    /**
     * Index 0 is the first request, 1 the retry and 2 the permanent denial. Each tip is followed
     * by a colon and the bolded descriptions of the affected permissions.
     */
    private String[] tips;
    private Context context;
    private int requestCode;//权限请求的唯一标识符
    /**
     * The Activity or Fragment given to the constructor. Permission requests and rationale checks
     * go through it, while context supplies resources and dialogs.
     */
    private Object host;
    /**
     * True while idle, so a new request may start; false while a flow is in progress. Every path
     * that ends a flow must set it back to true, or later calls to initPermissions are refused.
     */
    private boolean canRequest = true;//表示当前是否在做权限申请，从申请开始到对应流程结束是false，否则为true
    /**
     * The three lists are recreated for each flow and handed to the callback as they are, so the
     * caller sees the final classification.
     */
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> permanentDeniedPermissions;
    /**
     * Keys are the permission names to request, in insertion order; values are the texts shown in
     * dialogs.
     */
    private LinkedHashMap<String,String> tipsMap;
    /**
     * Set only by the five-argument initPermissions; the four-argument form keeps the previous
     * value, which starts as false.
     */
    private boolean showSettingsOption;
    
    /**
     * Keeps the low 16 bits: 1052688 is 0x101010, so the code is 0x1010, which is 4112.
     */
    private final int settingsRequestCode=1052688 & 0xFFFF;//跳转到系统设置界面的requestCode
    
    public PermissionManager(Activity activity) {
        host = activity;
        context = activity;
    }

    public PermissionManager(Fragment fragment) {
        host = fragment;
        // Dialogs and resources use the fragment's Activity, so the fragment must be attached, or
        // getActivity returns null.
        context = fragment.getActivity();
    }
    
    /**初始化权限管理类
     * @param requestCode 申请本次权限的code，方便区分申请
     * @param showSettingsOption    被永久拒绝时，是否显示跳转到系统设置的按钮（true:显示跳转到设置页面按钮   false:不显示跳转到设置页面按钮）
     * @param tips        分别对应首次申请，重新申请和被永久拒绝时的解释语句，长度必须为3，tips不能为null，可以对应不同状态为空字符串
     * @param tipsMap     对应权限名和解释语句
     * @param callback    回调接口
     */
    public void initPermissions(int requestCode,boolean showSettingsOption, String[] tips, LinkedHashMap<String,String> tipsMap, PermissionCallbacks callback){
            // Stored before delegating, even if the delegate then refuses because a flow is still
            // running.
            this.showSettingsOption=showSettingsOption;
            initPermissions(requestCode,tips,tipsMap,callback);
    }
    public void initPermissions(int requestCode, String[] tips, LinkedHashMap<String,String> tipsMap, PermissionCallbacks callback){
        // Checked before the busy test, so an array of the wrong length throws even while another
        // flow is running.
        if(tips.length!=3){
            throw new IllegalArgumentException("参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }
        if(!canRequest){
            // A refused call gets no callback; only the toast tells the user.
            Toast.makeText(context,"之前的权限流程尚未结束，不能进行新的申请",Toast.LENGTH_SHORT).show();
            return;//表示前一次的申请尚未结束，不能重复申请
        }
        canRequest=false;
        this.requestCode = requestCode;
        this.tips=tips;
        this.callback = callback;
        this.tipsMap=tipsMap;
        // Fresh lists per flow, so lists handed to earlier callbacks are not changed afterwards.
        grantedPermissions=new ArrayList<>();
        deniedPermissions=new ArrayList<>();
        permanentDeniedPermissions=new ArrayList<>();
        // When everything is already granted, or the API is below M, the flow ends at once with
        // empty denied lists.
        if (checkAndClassifyPermissions(context, this.tipsMap)) {
            canRequest=true;
            this.callback.onPermissionResult(this.requestCode,grantedPermissions,deniedPermissions,permanentDeniedPermissions);
        } else {
           showFirstTipsDialog(context);

        }
    }
  
    
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == this.requestCode) {
            for (int index=0;index<permissions.length;index++) {
                String permission=permissions[index];
                // Only permissions still in the denied list move to granted; anything else is
                // logged as an error and skipped.
                if (results[index]== PackageManager.PERMISSION_GRANTED){
                    //同意权限
                    if(grantedPermissions.contains(permission)||!deniedPermissions.contains(permission)){
                        Log.e("PermissionManager", "onRequestPermissionsResult:::ERROR");
                        continue;
                    }
                    grantedPermissions.add(permission);
                    deniedPermissions.remove(permission);
                }else if(isPermanentlyDenied(host,permission)){
                    //表示永久拒绝，还要判断采用就按钮还是跳转系统设置，无论哪个，流程已结束，置isRequesting=true
                    if(permanentDeniedPermissions.contains(permission)){
                        continue;//重复的就跳过
                    }
                    // A denial with no rationale counts as permanent only if the permission was in
                    // this flow's denied list.
                    if(deniedPermissions.contains(permission)){
                        Log.d("PermissionManager","永久拒绝："+permission);
                        permanentDeniedPermissions.add(permission);
                    }else{
                        continue;//不属于本次申请的权限，跳过
                    }
                    deniedPermissions.remove(permission);
                }
            }
            // A denial for which the system would still show a rationale matches neither branch
            // and stays here. Ordinary denials take priority over permanent ones, and the retry
            // dialog lists both.
            if(deniedPermissions.size()!=0){
                showRetryDialog(context);
                return;//直接返回，等再次得到结果
            }
            // Example: camera is granted and location is denied with "don't ask again". The denied
            // list is then empty and the permanent list holds location, so this dialog shows.
            if(permanentDeniedPermissions.size()!=0){
                showPermanentlyDeniedDialog(context,permanentDeniedPermissions);
                return;
            }
            // If nothing was granted and nothing is pending, no callback fires here and
            // canRequest stays false.
            if(grantedPermissions.size()!=0){
                canRequest=true;
                callback.onPermissionResult(this.requestCode,grantedPermissions,deniedPermissions,permanentDeniedPermissions);
            }
        }
    }

    /**用于处理跳转到系统的设置页面后返回的数据
     */
    public void onSettingActivityResult(int requestCode, int resultCode, Intent data) {
        // Rechecks each permanently denied permission. For example, if the user enabled one of two
        // in settings, that one moves to granted and the dialog is shown again for the other.
        if(requestCode==settingsRequestCode){
            boolean isUnGranted=false;
            for(Iterator<String> iterator=permanentDeniedPermissions.iterator();iterator.hasNext();){
                String permission=iterator.next();
                if(checkPermission(context,permission)== PackageManager.PERMISSION_GRANTED){//刚刚去设置中设置好了权限
                    grantedPermissions.add(permission);
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }else{
                    isUnGranted=true;//标志有未授权的权限
                }
            }
            // The dialog shown again may be the settings variant, which leads back to this method
            // on the next return.
            if(isUnGranted){
                //还有未授权的权限
                showPermanentlyDeniedDialog(context,permanentDeniedPermissions);
                return;
            }
            // canRequest was already reset when the settings button was pressed, so it is not
            // set here.
            callback.onPermissionResult(this.requestCode,grantedPermissions,deniedPermissions,permanentDeniedPermissions);
        }
    }
    
    /**API低于M时默认不做检查，全部加入授权成功列表并返回true*/
    private boolean checkAndClassifyPermissions(Context context, LinkedHashMap<String,String> presetMap) {
        // Only the map's keys are used, in LinkedHashMap insertion order.
        List<String> permissions=new ArrayList<>();
        for(Map.Entry<String,String> entry:presetMap.entrySet()){
            permissions.add(entry.getKey());
        }
        // Below API M permissions are granted at install, so every key is reported as granted
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d("PermissionManager", "hasPermissions: API version < M, returning true by default");
            grantedPermissions.addAll(permissions);
            return true;
        }
        for (String permission : permissions) {
            //granted--表示已授权
            boolean granted = checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            
            Log.d("PermissionManager", "权限 " + permission + (granted ? "已授权" : "无权限"));
            if (!granted) {
                if(deniedPermissions.contains(permission)){
                    continue;//本次拒绝权限列表已存在此权限，跳过
                }
                deniedPermissions.add(permission);
            }else{
                //同意权限
                if(grantedPermissions.contains(permission)){
                    continue;//已存在
                }
                grantedPermissions.add(permission);
            }
        }
        
        //当前未获取的权限大小为0，说明全部权限获取完成
        return deniedPermissions.size()==0;
    }

    private void showFirstTipsDialog(Context context) {
     // For example, tips[0] "Please allow" with camera denied becomes "Please allow: <b>camera
     // text</b> ", rendered by Html.fromHtml. A permission missing from tipsMap shows as "null".
     StringBuilder tipsBuilder=new StringBuilder(tips[0]+":");
        for(int i=0;i<deniedPermissions.size();i++){
            tipsBuilder.append(" <b>").append(tipsMap.get(deniedPermissions.get(i))).append("</b> ");
        }
        Log.d("PermissionManager","First Tips:\n"+tipsBuilder);
        // The dialog cannot be cancelled, so its only button always issues the system request.
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(tipsBuilder.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("perm_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissionList(host,deniedPermissions);
                    }
                })
                .create().show();
    }

    /**
     * Takes the list as a parameter so that the callback reports the same list that was shown.
     */
    private void showPermanentlyDeniedDialog(Context context,final List<String> permissions) {
    StringBuilder tipsBuilder=new StringBuilder(tips[2]+":");
        for(int i=0;i<permissions.size();i++){
            tipsBuilder.append(" <b>").append(tipsMap.get(permissions.get(i))).append("</b> ");
        }
        Log.d("PermissionManager","PermanentlyDenied Tips:\n"+tipsBuilder);
        AlertDialog.Builder builder;
        // With the settings option the flow continues in onSettingActivityResult; without it the
        // callback reports the result right away.
        if(showSettingsOption){
             builder= new AlertDialog.Builder(context)
                    .setTitle(getLocalizedString("perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(tipsBuilder.toString()))
                    .setPositiveButton(getLocalizedString("perm_setting"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                canRequest=true; // 本次申请结束，否则会导致到后面永远无法申请权限
                                openAppSettings();
                        }
                    });
        }else{
             builder= new AlertDialog.Builder(context)
                    .setTitle(getLocalizedString("perm_warn"))
                    .setCancelable(false)
                    .setMessage(Html.fromHtml(tipsBuilder.toString()))
                    .setPositiveButton(getLocalizedString("perm_confirm"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                canRequest=true; // 本次申请结束，否则会导致到后面永远无法申请权限
                                callback.onPermissionResult(requestCode,grantedPermissions,deniedPermissions,permissions);
                        }
                    });
        }
        builder.create().show();
    }
    private void requestPermissionList(Object host,List<String> permissions){
        // Requests the permissions under this flow's requestCode, which onRequestPermissionsResult
        // compares against.
        requestPermissionsCompat(host, permissions.toArray(new String[permissions.size()]), requestCode);
    }
    private void requestPermissionsCompat(Object host, String[] perms, int requestCode) {
        // Below API M nothing is requested and no result arrives. That case does not come up here,
        // because checkAndClassifyPermissions reports everything granted below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (host instanceof Activity) {
                ((Activity) host).requestPermissions(perms, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(perms, requestCode);
            }
        }
    }
    /**
     * Relies on the rationale being false after a "don't ask again" denial. It is also false for a
     * permission never asked, which is why this is applied only to permissions just denied.
     */
    private boolean isPermanentlyDenied(Object host, String permission) {
        return !shouldShowRationale(host, permission);
    }


    /**
     * 显示重新申请权限的提示/Denied
     */
    private void showRetryDialog(Context context) {
      // Lists both ordinary and permanently denied permissions, although a retry asks only for the
      // ordinary ones.
      StringBuilder tipsBuilder=new StringBuilder(tips[1]+":");
        for(int i=0;i<deniedPermissions.size();i++){
            tipsBuilder.append(" <b>").append(tipsMap.get(deniedPermissions.get(i))).append("</b> ");
        }
        for(int i=0;i<permanentDeniedPermissions.size();i++){
            tipsBuilder.append(" <b>").append(tipsMap.get(permanentDeniedPermissions.get(i))).append("</b> ");
        }
Log.d("PermissionManager","Retry Tips:\n"+tipsBuilder);
        
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(tipsBuilder.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("perm_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests only the ordinary denials again, and the results come back
                        // through onRequestPermissionsResult.
                        requestPermissionList(host,deniedPermissions);
                    }
                })
                .setNegativeButton(getLocalizedString("perm_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        canRequest=true; // 本次申请结束，否则会导致到后面永远无法申请权限
                        // Cancelling ends the flow with the ordinary denials still in the denied
                        // list.
                        callback.onPermissionResult(requestCode,grantedPermissions,deniedPermissions,permanentDeniedPermissions);

                    }
                })
                .create().show();
    }

    private boolean shouldShowRationale(Object host, String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (host instanceof Activity) {
                return ((Activity) host).shouldShowRequestPermissionRationale(perm);
            } else {
                // Any host that is not an Activity is cast to Fragment; the constructors only
                // accept these two types.
                return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            }
        } else {
            return false;
        }

    }

    /**获取当前权限状态
     * @param permission 权限名
     * @return PackageManager.PERMISSION_GRANTED 和 PackageManager.PERMISSION_DENIED
     */
    private int checkPermission(Context context, String permission) {
        // Checks this app's own process id and uid, which tells whether the app holds the
        // permission.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
    private int getResourceId(String resourceName, String type) {
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }
    private String getLocalizedString(String key){
        // Looks up the string by name at run time. A missing resource gives id 0, and getString
        // then throws Resources.NotFoundException.
        return context.getResources().getString(getResourceId(key,"string"));
    }
    private void openAppSettings(){
        // Opens this app's details page in system settings. The result returns with
        // settingsRequestCode and must be forwarded to onSettingActivityResult.
        Uri uri=Uri.parse("package:"+context.getPackageName());
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,uri);
        // A Fragment host receives the result in its own onActivityResult, so the forwarding must
        // happen there.
        if(host instanceof Fragment){
            ((Fragment)host).startActivityForResult(intent,settingsRequestCode);
        }else{
            ((Activity)context).startActivityForResult(intent,settingsRequestCode);
        }
    }
    public interface PermissionCallbacks {
        /**申请权限的状态回调
         * @param requestCode 申请权限的code
         * @param granted 同意的权限
         * @param denied 在本次申请中拒绝的权限
         * @param permanentDenied  被永久拒绝的权限
         */
        void onPermissionResult(int requestCode,List<String> granted, List<String> denied, List<String> permanentDenied);
    }

}
