/*
 * Drives a forced-update flow. It compares the installed version code with the lowest version code
 * in the SDK's stored version data, and when the app is older it shows a dialog that can't be
 * cancelled. That dialog leads to a storage-permission request and then either to the Play store
 * page or to a download task for the new package. Installing goes through an install-permission
 * check on Android O and later, then the unknown-sources settings screen if that permission is
 * refused, and finally the system package installer. Results come back only through
 * handleActivityResult and handlePermissionResult, which the host Activity must forward, matched
 * by fixed request codes.
 */
package com.tortatix.easdk_lib.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tortatix.easdk_base.bean.VersionDataBean;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.manager.PermissionManager;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.PayKind;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.ApkDownloadTask;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class UpdateManager {

    // Held strongly: the permission result comes back after the request's dialog is gone.
    private static AtomicReference<PermissionManager> permissionManagerRef;

    /**
     * 检测应用是否有更新，并处理更新逻辑
     */
    public static boolean checkUpdate(Context context) {
        boolean updateExist = false;
        // No version data or no update URL means nothing is compared; the method then only clears
        // any leftover package file and returns false.
        VersionDataBean versionBean = SdkState.getInstance().getVersionData();
        if (versionBean != null && versionBean.getUpdate_url() != null) {
            // A failed version lookup gives -1 and counts as no update. Example: installed 5 with
            // lowest 7 shows the dialog and returns true; installed 7 or 8 returns false.
            int lowVersion = versionBean.getLowest_version_code();
            int vCode = getVersionCode(context);
            //vCode == -1是错误信息
            if (vCode != -1 && vCode < lowVersion) {
                updateExist = true;
                //需要强制更新
                showUpdateDialog(context, versionBean);
            }
        }
        // The downloaded package file is deleted whenever no forced update is pending, so an old
        // file is not installed later. A SecurityException is only logged.
        if (!updateExist) {
            //如果apk包已经存在，则先删除
            File apkFile = new File(ResourceUtils.downloadDir, "iwplay.apk");
            if (apkFile.exists()) {
                try {
                    apkFile.delete();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger.error("UpdateManager" + "---delete apkFile error : " + e.getMessage());
                }
            }
        }
        // True means the update dialog is on screen; the method does not wait for the user's
        // choice.
        return updateExist;
    }

    /**
     * Must receive the host Activity's onActivityResult calls. Each fixed code matches one
     * startActivityForResult in this class. 10005 comes from openGooglePlay and re-runs the check,
     * so the dialog comes back if the app is still too old. 10008 comes from
     * openInstallSourceSettings and retries the install. 10010 comes from launchApkInstaller and
     * shows the not-installed hint whatever the result code.
     */
    public static void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 10005) {
            //返回该方法，认为用户已经选择了一个可以使用的Google PLay app
            checkUpdate(context);
        }
        if (requestCode == 10008) {
            //从授权设置页返回，重新尝试安装
            File apkFile = new File(ResourceUtils.downloadDir, "iwplay.apk");
            installApk(context, apkFile);
        }
        if (requestCode == 10010) {
            ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_install_new_apk_hint_text"));
        }
        // Every result, whatever its code, is also passed to the latest permission manager if one
        // was created.
        if (permissionManagerRef != null && permissionManagerRef.get() != null) {
            permissionManagerRef.get().onSettingActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must receive the Activity's permission results. Code 10006 is the install-packages request
     * from installApk: empty or refused results open the unknown-sources settings, and granted
     * results launch the installer on the downloaded file. Code 10007 is the storage request
     * started in downloadApk and goes on to its permission manager.
     */
    public static void handlePermissionResult(Context context ,int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10006 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (grantResults == null || grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                openInstallSourceSettings(context);
            } else {
                File apkFile = new File(ResourceUtils.downloadDir, "iwplay.apk");
                launchApkInstaller(context, apkFile);
            }
        }
        if (requestCode == 10007 && permissionManagerRef != null && permissionManagerRef.get() != null) {
            permissionManagerRef.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On O and later without install permission, asks in a dialog that can't be cancelled and
     * returns at once; the install then resumes from handlePermissionResult with code 10006. Below
     * O, or with the permission already held, the installer starts directly.
     */
    public static void installApk(final Context context, final File apkFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasPermission = context.getPackageManager().canRequestPackageInstalls();
            Logger.debug("UpdateManager"+ "---hasPermission = " + hasPermission);
            if (!hasPermission) {
                new AlertDialog.Builder(context)
                        .setTitle(ResourceUtils.getString(context, "ea_lib_alert_title"))
                        .setMessage(ResourceUtils.getString(context, "ea_lib_install_permission_hint_text"))
                        .setNegativeButton(ResourceUtils.getString(context, "ea_lib_alert_cancel_text"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_not_install_new_apk_hint_text"));
                            }
                        }).setPositiveButton(
                        ResourceUtils.getString(context, "ea_lib_alert_ok_text"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runtime requests need an Activity; with any other Context only a
                                // toast appears and the flow stops.
                                if (context instanceof Activity) {
                                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10006);
                                } else {
                                    Toast.makeText(context, "init context must be a Activity", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setCancelable(false).show();
                return;
            }
        }
        launchApkInstaller(context, apkFile);
    }

    /**
     * The dialog has only a confirm button and can't be cancelled, so the user can only go on to
     * downloadApk with the stored update URL.
     */
    private static void showUpdateDialog(final Context context, final VersionDataBean versionData) {
        //准备弹框，用户点击确定后，下载apk安装包
        new AlertDialog.Builder(context)
                .setTitle(ResourceUtils.getString(context, "ea_lib_alert_title"))
                .setMessage(versionData.getMessage() + "")
                .setPositiveButton(ResourceUtils.getString(context, "ea_lib_alert_ok_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(context, versionData.getUpdate_url());
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * On N and later the file is shared through the FileProvider registered under the package name
     * plus ".fileprovider", with a read grant, because file URIs may not be passed to other apps
     * there. Earlier versions use a plain file URI. It is started for result with 10010, so
     * returning shows the not-installed hint.
     */
    private static void launchApkInstaller(Context context, File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider得到Uri。(7.0及以上)
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(install, 10010);
        } else {
            ToastManager.getInstance(context).showToast("init context must be a Activity instance!");
        }

    }

    /**
     * Asks for storage write access with code 10007 and passes the three tip texts and the
     * permission's own text. If nothing is allowed, the callback shows the update dialog again,
     * looping the user back to the forced prompt. Otherwise a Google pay kind opens the store page
     * and any other pay kind starts the download task on the given URL.
     */
    private static void downloadApk(final Context context, final String url) {
        String[] permission_tips = {ResourceUtils.getString(context, "ea_lib_permission_download_apk"), ResourceUtils.getString(context, "ea_lib_permission_tip_second"), ResourceUtils.getString(context, "ea_lib_permission_tip_third")};
        LinkedHashMap<String, String> permissionMap = new LinkedHashMap<>();
        permissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceUtils.getString(context, "ea_lib_write_permission_text"));
        if (context instanceof Activity) {
            // A new manager replaces any earlier one, so only the latest request receives the
            // forwarded results.
            permissionManagerRef = new AtomicReference<>(new PermissionManager((Activity)context));
            if (permissionManagerRef.get() != null) {
                permissionManagerRef.get().initPermissions(10007, true, permission_tips, permissionMap, new PermissionManager.PermissionCallbacks() {

                    @Override
                    public void onPermissionResult(int requestCode, List<String> allowed, List<String> denied, List<String> rationale) {
                        if (allowed == null || allowed.size() <= 0) {
                            if (SdkState.getInstance().getVersionData() != null) {
                                //如果用户拒绝下载，重新弹框
                                showUpdateDialog(context, SdkState.getInstance().getVersionData());
                            }
                        } else {
                            if (SdkState.getInstance().getPayKind() != null && SdkState.getInstance().getPayKind() == PayKind.Google) {
                                openGooglePlay(context);
                            } else {
                                new ApkDownloadTask(context, url).execute();
                            }
                        }
                    }
                });
            }
        } else {
            Toast.makeText(context, "init context must be a Activity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets the Play Store activity directly with a market details URI for this package. The
     * chooser is started with 10005 only if that direct intent resolves; otherwise a toast asks
     * the user to install the store first.
     */
    private static void openGooglePlay(Context context) {
        Intent checkUpdateIntent = new Intent(Intent.ACTION_VIEW);
        checkUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String googlePlayUri = "market://details?id=" + context.getPackageName();
        checkUpdateIntent.setData(Uri.parse(googlePlayUri));
        checkUpdateIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        Intent chooser = Intent.createChooser(checkUpdateIntent, ResourceUtils.getString(context, "ea_lib_choose_play_title"));
        //搜索是否有可以使用的Google Play service
        if (checkUpdateIntent.resolveActivity(context.getPackageManager()) != null) {
            if (context instanceof Activity) {
                //跳转过去
                ((Activity)context).startActivityForResult(chooser, 10005);
            } else {
                ToastManager.getInstance(context).showToast("init context must be a Activity instance!");
            }
        } else {
            Toast.makeText(context, ResourceUtils.getString(context, "ea_lib_install_google_play_first_text"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens this app's unknown-sources setting. Returning lands in handleActivityResult with
     * 10008, which calls installApk again and so checks the permission once more.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void openInstallSourceSettings(Context context) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent install = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(install, 10008);
        } else {
            ToastManager.getInstance(context).showToast("init context must be a Activity");
        }
    }

    /**
     * Reads the installed versionCode of this package; -1 on a failed lookup makes checkUpdate
     * skip the update.
     */
    private static int getVersionCode(Context ctx) {
        PackageManager manager  = ctx.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
