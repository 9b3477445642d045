/*
 * Drives the account settings screen: it shows the user's name and avatar, opens the nickname and
 * password screens, logs out, binds a Google or Facebook account, and replaces the avatar. An
 * avatar change runs as a chain of activity results. A permission check opens a gallery-or-camera
 * dialog, and the picked or captured picture goes to a square crop whose output is the file at
 * currentPath. That file is then uploaded, and the returned image id is stored as the avatar. The
 * type field records which source was chosen and steers both the crop input and the upload path.
 * Binding picks Google, Facebook or a separate bind screen from the list of platforms already
 * bound, and a receiver for the platform's login broadcast refreshes the name, closes the loading
 * dialog or finishes the screen.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brimemex.gamesdk.GameSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AsyncImageLoader;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.tortatix.easdk_base.manager.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fills the BaseImageLoaderActivity hooks creat, initData, initView and initAction, and handles
 * every activity result itself in onActivityResult.
 */
public class ZenriZaPwrdSdkSetActivity extends BaseImageLoaderActivity {
    private View setPasswordlayout, setNickNameLayout, bindOtherAccount, exit;
    private ImageView avatar, bindArrow;
    private TextView nickName, bindText;
    private SdkHeadTitleView headView;
    private TextView nick, pwrdText;
    private String imageId;
    /**
     * The literal is only a starting value: initData replaces it with the upload URL kept in
     * preferences, and upload posts to whatever is here at that time.
     */
    private String actionUrl1 = "https://photo.example/";;
    /**
     * Request codes for startActivityForResult: TAKE_PHOTO is the camera and REQUEST_CODE_GALLERY
     * the picker, while the crop uses the literal 13 and the permission request uses 1000. The
     * switch in onActivityResult tells the steps apart only by these values, so they must stay
     * distinct.
     */
    public final static int TAKE_PHOTO = 1;
    public final static int REQUEST_CODE_GALLERY = 3;
    /**
     * File Uri of outputImage, given to the camera and the crop as EXTRA_OUTPUT and sent to the
     * media scanner after a photo.
     */
    private Uri imageUri;
    private FacebookUtil fbUtil;
    protected String currentPath;// 当前拍照返回后的图片路径
    FacebookBean.FacebookUserBean bean;
    private Uri galleryUri;
    ZenriZaPwrdUserInfo userInfo;
    private DisplayImageOptions avatarOptions;
    private AsyncImageLoader imageLoader;
    /**
     * The file at currentPath that the camera and the crop write into. The camera and crop paths
     * both point it at currentPath again before use.
     */
    File outputImage;
    /**
     * Camera permission name, checked in the permission callback on Android 13 and later.
     */
    private String creama = "android.permission.CAMERA";
    PermissionManager permissionManager;
    PermissionManager.PermissionCallbacks callbacks;
    /**
     * Permissions to request, mapped to their display names. LinkedHashMap keeps storage before
     * camera, and the callback's size() == 2 test assumes this map holds exactly these two
     * entries.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * Three prompts passed to PermissionManager with map, filled in initData in the order reason,
     * retry, warning.
     */
    String[] permissionMessages = new String[3];
    String imageURLString = "";
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    /**
     * Picture source: 0 before any choice, 1 for camera, 2 for gallery. startCropView reads it to
     * pick the crop input, and the crop result reads it to pick the upload path.
     */
    private int type = 0;

    /**
     * 重写init
     */
    @Override
    protected void creat(Bundle savedInstanceState) {
        super.creat(savedInstanceState);
    }

    /**
     * 加载布局
     */
    @Override
    protected void initView() {
        // Views are resolved by resource name through ZenriZaPwrdResourceUtil. This method reads
        // userInfo.username and avatarOptions, which are both assigned in initData, so initData
        // has to run first or the name lookup throws a NullPointerException.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_new_set"));
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_head"));
        setPasswordlayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_password_layout"));
        setNickNameLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_nick_nameLayout"));
        bindOtherAccount = findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_account_layout"));
        bindArrow = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_layout_arrow"));
        exit = findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_layout"));
        nickName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick_name"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_title_view"));
        bindText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_text"));
        nick = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick"));
        pwrdText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "pwrdText"));
        nick.setText(ZenriZaPwrdResourceUtil.getString(this, "user_set_nick"));
        pwrdText.setText(ZenriZaPwrdResourceUtil.getString(this, "set_password_title"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        nickName.setText(userInfo.username);
        /**
         头像
         */
        ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar
                , avatarOptions);
    }

    @Override
    protected void initData() {
        // A RoundedBitmapDisplayer corner radius of 1000 px turns any bitmap with a side up to
        // 2000 px into a circle. The same default drawable shows while loading, on failure and for
        // an empty URI. RGB_565 uses two bytes per pixel instead of four.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1000))
                .build();
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        imageLoader = new AsyncImageLoader();
        permissionManager = new PermissionManager(this);
        // GameSdk is initialised here, before any Google login can start from the bind row.
        GameSdk.getInstance().init(this, null);
        fbUtil = new FacebookUtil(this);
        actionUrl1 = ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(this);
        LogUtil.debugLog(actionUrl1 + "");
        // This one callback object is passed on every avatar tap, and it is the only caller of
        // showDialog.
        callbacks = new PermissionManager.PermissionCallbacks() {
            @Override
            public void onPermissionResult(int requestCode, List<String> allowPermissions, List<String> notAllowPermissions, List<String> noReminderPermissions) {
                // The camera dialog opens only when both permissions in the map (storage and
                // camera) are granted, or, from Android 13 on where storage write is never
                // granted, when camera is granted. Otherwise the method does nothing.
                if (allowPermissions != null && (allowPermissions.size() == 2
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && allowPermissions.contains(creama)))) {
                    showDialog();
                }
            }
        };
        // Storage is put first and camera second, and the permission callback counts on this pair
        // when it checks for two granted permissions.
        map.put("android.permission.WRITE_EXTERNAL_STORAGE", ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name") + "");
        map.put("android.permission.CAMERA", ZenriZaPwrdResourceUtil.getString(this, "perm_camera_name") + "");
        permissionMessages[0] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_why") + "";
        permissionMessages[1] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_retry") + "";
        permissionMessages[2] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_warn") + "";
    }

    @Override
    protected void initAction() {
        // The receiver is registered before any click handler exists, so broadcasts from bind or
        // upload flows started on this screen reach it. onDestroy unregisters it.
        addBroadcastReceiver();
        setNickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangeNickNameActivity.class);
                startActivity(intent);
            }
        });
        setPasswordlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 covers the storage and camera request. The outcome comes back
                // through onRequestPermissionsResult into permissionManager and then to callbacks.
                permissionManager.initPermissions(1000, permissionMessages, map, callbacks);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSdkLoginOut is set before loginOut is called, so any code that reads it during
                // the logout already sees true.
                AccountManager.getInstance().isSdkLoginOut = true;
                RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdSdkSetActivity.this);
            }
        });
        bindOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 1 (only Facebook bound) offers Google, 2 (only Google bound) offers
                // Facebook, and 3 opens the bind screen. State 0 (both bound) matches no branch,
                // so the tap does nothing.
                int i = getBindState();
                LogUtil.debugLog("返回值 = " + i);
                if (i == 1) {
                    doGooglePlayLogin();
                } else if (i == 2) {
                    fbChangeAccount();
                } else if (i == 3) {
                    Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkBindActivity.class);
                    // SINGLE_TOP reuses the bind screen if it is already on top instead of
                    // stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        // Appending "" means a null stored avatar reaches the loader as the text "null" rather
        // than as an empty URI.
        ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this) + ""
                , avatar,
                avatarOptions);
    }

    /**
     * Listens for the platform's login broadcast. Any non-zero type closes the loading dialog.
     * Type 10005 reports a successful bind, refreshes the bind row and closes this screen, and
     * 100018 re-reads the user's name. An intent without the extra reads as 0 and changes nothing.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int intExtra = intent.getIntExtra("type", 0);

            if (intExtra != 0) {
                hideLoadingDialog();
            }
            if (intExtra == 10005) {
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "bind_success"), Toast.LENGTH_SHORT).show();
                LogUtil.debugLog("---------");
                showBindText();
                finish();
            } else if (intExtra == 100018) {
                nickName.setText(ZenriZaPwrdUserInfo.getIntantce().username);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's answer back to the same permissionManager that made the request,
        // which is how callbacks get their result.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showDialog() {
        // currentPath is fetched again for every dialog, so the camera capture, gallery copy, crop
        // and upload of one round all use the same path.
        currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
        LogUtil.debugLog("产生的路径 = " + currentPath);
        showImageClickDailog(currentPath, this);
    }

    /**
     * Starts Google sign-in with the loading dialog shown, and a failure only closes the dialog.
     * For a non-null account, the email and photo URL are stored first and the account is then
     * bound by user type: "ge" users through geBindGoogle with playid, and "au" users through
     * bindThird with the stored au user id. Any other type stores the data but binds nothing.
     */
    private void doGooglePlayLogin() {
        showLoadingDialog();
        GameSdkManager.getInstance().googleLogin(this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
            @Override
            public void fail(String s) {
                LogUtil.debugLog("s " + s);
                hideLoadingDialog();
            }
            @Override
            public void result(GoogleSignInAccount googleSignInAccount) {
                if (googleSignInAccount != null) {
                    LogUtil.debugLog("google name" + googleSignInAccount.getDisplayName());
                    LogUtil.debugLog("google avatar" + googleSignInAccount.getPhotoUrl());
                    ZenriZaPwrdUserInfo.getIntantce().email = googleSignInAccount.getEmail();
                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkSetActivity.this, googleSignInAccount.getPhotoUrl() + "");

                    if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkSetActivity.this,
                                ZenriZaPwrdUserInfo.getIntantce().playid, "ge",
                                googleSignInAccount.getId(), "google",
                                googleSignInAccount.getDisplayName(),
                                googleSignInAccount.getEmail()
                                , "", googleSignInAccount.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                            @Override
                            public void failByDialog(Response response) {
                                hideLoadingDialog();
                            }

                            @Override
                            public void result(Response response) {
                                hideLoadingDialog();
                            }
                        });
                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                        // Appending "" turns null profile fields into the text "null" before they
                        // are sent to bindThird.
                        bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this),
                                "au", googleSignInAccount.getId() + "",
                                "google", googleSignInAccount.getDisplayName() + "",
                                googleSignInAccount.getEmail() + ""
                                , "", googleSignInAccount.getPhotoUrl() + "");
                    }
                }
            }
        });
    }

    /**
     * Logs in with Facebook, then fetches the profile. Parsing, the preference flags, the 100018
     * broadcast and the bind call all run inside the Graph callback. Cancel only dismisses
     * loadingDialog, and an error also shows a toast.
     */
    private void fbChangeAccount() {
        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // The Facebook profile fields are parsed into bean. If parsing fails,
                            // the dialog is dismissed and no bind call is made.
                            bean = new Gson().fromJson(response.getJSONObject().toString(),
                                    FacebookBean.FacebookUserBean.class);
                            ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
                            // The avatar URL is the Graph picture address for the Facebook id in
                            // large size. The same string goes to preferences, user info and the
                            // bind request.
                            imageURLString = "http://graph.facebook.com/" + bean.getId()
                                    + "/picture?type=large";
                            ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
                            ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkSetActivity.this,
                                    imageURLString);
                            ZenriZaPwrdUserInfo.getIntantce().avatar = imageURLString;
                        } catch (Exception e) {
                            System.out.print("data error");
                            loadingDialog.dismiss();
                            return;
                        }
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            int sdk = android.os.Build.VERSION.SDK_INT;
                            // Both branches write to the same "ZenriZaPwrdSdk" preferences file.
                            // "ge" marks the accounts as "bind" using commit, which writes
                            // synchronously. "au" marks them as "login" using apply, which writes
                            // asynchronously. The literal 4 is the value of MODE_MULTI_PROCESS.
                            SharedPreferences.Editor editor = getSharedPreferences("ZenriZaPwrdSdk", sdk > 8 ?
                                    Context.MODE_MULTI_PROCESS :
                                    Context.MODE_PRIVATE).edit();
                            editor.putString("au", "bind");
                            editor.putString("facebook", "bind");
                            editor.commit();
                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                            int sdk = android.os.Build.VERSION.SDK_INT;
                            SharedPreferences.Editor editor = getSharedPreferences("ZenriZaPwrdSdk", sdk > 8 ?
                                    4 :
                                    Context.MODE_PRIVATE).edit();
                            editor.putString("au", "login");
                            editor.putString("facebook", "login");
                            editor.apply();
                        }
                        LogUtil.debugLog("----------1");
                        // setPackage limits type 100018 to this app. This activity's own receiver
                        // takes it and re-reads the name and hides the loading dialog.
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                                .LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);

                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            // A null callback is passed to geBindFb, so nothing here reacts to its
                            // result. loadingDialog is dismissed right after the request is made.
                            ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkSetActivity.this,
                                    ZenriZaPwrdUserInfo.getIntantce().playid,
                                    "ge",
                                    bean.getId(),
                                    "fb", bean.getName()
                                    , bean.getEmail(), bean.getBirthday() + "",
                                    imageURLString, null);
                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                            bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this),
                                    "au", bean.getId(),
                                    "fb", bean.getName() + "",
                                    bean.getEmail() + ""
                                    , "", imageURLString + "");
                        }
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 更换头像的弹出框
     */
    public void showImageClickDailog(final String imagePath, Context context) {
        // The positive button opens the gallery and the negative one the camera. Each button sets
        // type before starting, so the crop and upload steps know the source.
        Dialog dialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(ZenriZaPwrdResourceUtil.getString(this, "customer_select_image")).setPositiveButton(
                ZenriZaPwrdResourceUtil.getString(this, "customer_loca"), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        type = 2;
                        openGallery();
                    }
                }).setNegativeButton(ZenriZaPwrdResourceUtil.getString(this, "customer_camera"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        type = 1;
                        startPhoto();
                    }
                }).create();
        dialog.show();
    }

    private void openGallery() {
        // outputImage is pointed at currentPath here as well. The picked image itself reaches that
        // file through the background copy in onActivityResult.
        outputImage = new File(currentPath);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 打开相机
     */
    private void startPhoto() {
        // Any old file is deleted and an empty one created, so the camera writes into a new file.
        // An IOException is ignored and the capture still starts.
        outputImage = new File(currentPath);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
        }
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 裁剪
     */
    public void startCropView(Uri uri) {
        // Builds the crop request with a 1:1 ratio, a 180x180 PNG output and return-data false, so
        // no bitmap comes back in the Intent. For type 1 the source is a content Uri for
        // outputImage from AssistManager, and otherwise it is galleryUri. The result comes back
        // under request code 13.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (type == 1) {
            intent.setDataAndType(AssistManager.getImageContentUri(this, outputImage),
                    "image/*");
        } else {
            intent.setDataAndType(galleryUri, "image/*");
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // For type 1, outputImage already points at currentPath from startPhoto. In the other
        // branch it is rebuilt from currentPath, so both branches write the crop to the same file.
        if (type == 1) {
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            outputImage = new File(currentPath);
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // fbUtil sees every result first so the Facebook login in fbChangeAccount can finish. Its
        // exceptions are only logged and do not stop the avatar handling below.
        try {
            fbUtil.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.debugLog("Exception = " + e);
        }
        // super.onActivityResult runs only when the platform reports that it handled the result.
        if (RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Only RESULT_OK continues, so a cancelled camera, picker or crop leaves the displayed
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            LogUtil.debugLog("-----requestCode-------" + requestCode);
            switch (requestCode) {
                case TAKE_PHOTO: // 相机拍照返回
                    LogUtil.debugLog("-----take_photo-------");
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(imageUri);
                    sendBroadcast(intent);// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
                    // The crop starts straight from the camera result, reading the photo that was
                    // written into outputImage.
                    startCropView(imageUri);
                    break;
                case REQUEST_CODE_GALLERY:
                    // A result without data keeps whatever galleryUri held before.
                    if (data.getData() != null) {
                        galleryUri = data.getData();
                    }
                    LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------" + galleryUri);
                    // The picked content is copied to currentPath on a worker thread, and
                    // startCropView then runs on that thread after both streams close. Any
                    // failure, including a null data Intent, is only logged and no crop starts.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                InputStream inputStream = getContentResolver()
                                        .openInputStream(data.getData());
                                FileOutputStream fileOutputStream = new FileOutputStream(
                                        currentPath);
                                copyStream(inputStream, fileOutputStream);
                                fileOutputStream.close();
                                inputStream.close();
                                startCropView(galleryUri);
                            } catch (Exception e) {
                                LogUtil.debugLog("Error while creating temp file");
                            }
                        }
                    }.start();
                    break;
                case 13:
                    // A crop that returns no Intent is treated as success: the file at currentPath
                    // is shown and uploaded.
                    if (data == null) {
                        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(currentPath)) + ""
                                , avatar,
                                avatarOptions);
                        upload(currentPath);
                        break;
                    }
                    String path = data.getStringExtra("image-path");
                    LogUtil.debugLog(data.toString());
                    LogUtil.debugLog(data.getDataString() + "   " + path);
                    LogUtil.debugLog("两个路径   =   " + path + "     " + currentPath + "         " +
                            galleryUri + "     " + imageUri.toString() + "    " + imageUri.getPath
                            ());
                    LogUtil.debugLog("裁剪的结果 = " + data.getDataString());
                    // With a returned Intent, the avatar view is updated only when it carries a
                    // data string. The upload starts right after the local preview is shown.
                    if (data.getDataString() != null) {
                        ImageLoader.getInstance().displayImage(data.getDataString() + ""
                                , avatar,
                                avatarOptions);
                        if (type == 1) {
                            upload(currentPath);
                        } else {
                            upload(data.getDataString().substring(7));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read on
     * each pass. An empty input writes nothing. Neither stream is closed here, so the caller
     * closes both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = -1;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * Posts the file at currentPath as the multipart part named avatar to actionUrl1, with auId
     * and type "au" as text fields. A success reply is a flat JSON object of strings, and code "0"
     * yields imgId, which auSetAvatar then attaches to the account. The loading dialog opened here
     * is closed on each branch of both listeners.
     */
    protected void upload(String piceImg) {
        showLoadingDialog();
        String uptype = "avatar";
        Map<String, String> picMap = new HashMap<String, String>();
        picMap.put(uptype, currentPath);
        UploadUtil util = new UploadUtil(this);
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("auId", ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this) + "");
        textParams.put("type", "au");
        LogUtil.debugLog(" 此时作为参数的 auid =  " + ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this));
        util.excute(actionUrl1, textParams, picMap, new UploadUtil.UploadListener() {

            @Override
            public void Fail(String failReason) {
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            }

            @Override
            public void Success(String jsonStr) {
                LogUtil.debugLog("jsonStr = " + jsonStr);
                Gson gson = new Gson();
                Map<String, String> map = gson.fromJson(jsonStr, new
                        TypeToken<Map<String, String>>() {
                        }.getType());
                // code must be numeric text because Integer.valueOf parses it. For example, "0"
                // takes the success branch and "1" takes the failure branch.
                if (Integer.valueOf(map.get("code")) == 0) {
                    imageId = map.get("imgId");
                    LogUtil.debugLog(imageId + "");
                    ZenriZaPwrdNetWorkRoute.getInstance().auSetAvatar(ZenriZaPwrdSdkSetActivity.this,
                            imageId,
                            new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                @Override
                                public void failByDialog(Response response) {
                                    hideLoadingDialog();
                                }

                                @Override
                                public void result(Response response) {
                                    hideLoadingDialog();
                                    if (response != null) {
                                        if (Integer.valueOf(response.getCode()) == 0) {
                                            // Once the server confirms the change, broadcast
                                            // 100018 to listeners in this app. The image id is
                                            // then stored as the avatar in user info and in both
                                            // avatar preferences.
                                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                            intent.putExtra("type", 100018);
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);
                                            ZenriZaPwrdUserInfo.getIntantce().avatar = imageId;
                                            ZenrizaPwrdSharePreferencUtil.savaAuAvatar
                                                    (ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getIntantce().avatar);
                                            ZenrizaPwrdSharePreferencUtil.savaAvatar
                                                    (ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getIntantce().avatar);
                                        }
                                    }
                                }
                            });
                } else {
                    Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
                    // On a rejected upload, the previous user-info avatar is written back and
                    // redisplayed, replacing the local preview shown after the crop.
                    ZenrizaPwrdSharePreferencUtil.savaAuAvatar
                            (ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getIntantce().avatar + "");
                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar
                                    (ZenriZaPwrdSdkSetActivity.this), avatar,
                            avatarOptions);
                    hideLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if addBroadcastReceiver ran, which avoids an unregister call for a
        // receiver that was never registered.
        if (zenriZaBroadcastReceiver != null)
            unregisterReceiver(zenriZaBroadcastReceiver);
    }

    /**
     * Binds a third-party account to the au account, and both callers pass an empty phone. The
     * loading dialog opened here closes on either callback, and a response code of 0 closes this
     * screen.
     */
    private void bindThird(String auId, String type, String thirdId, String platform, String
            nick_name, String email, String phone, String avatar) {
        showLoadingDialog();
        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(ZenriZaPwrdSdkSetActivity.this, auId,
                type, thirdId, platform, nick_name, email, phone, avatar, new ZenriZaPwrdCallBack
                        .ZenriZaPwrdAuCallBack() {
                    @Override
                    public void failByDialog(Response response) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void result(Response response) {
                        hideLoadingDialog();
                        if (Integer.valueOf(response.getCode()) == 0) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Maps the bound-platform list to a state: 0 for both fb and google, 1 for fb only, 2 for
     * google only, and 3 for a null list or one with neither. For example, [fb] gives 1 and an
     * empty list gives 3.
     */
    private int getBindState() {
        if (userInfo.binded != null) {
            LogUtil.debugLog("userInfo.binded = " + userInfo.binded.size() + "    " + userInfo
                    .binded.toString());
            if (userInfo.binded.contains("fb") && userInfo
                    .binded.contains("google")) {
                return 0;
            } else if (userInfo.binded.contains("fb")) {
                return 1;
            } else if (userInfo.binded.contains("google")) {
                return 2;
            }
        }
        return 3;
    }

    private void showBindText() {
        // Each state shows the label for what a tap on the row will do. State 0 also hides the
        // arrow, since a tap does nothing.
        switch (getBindState()) {
            case 0:
                bindArrow.setVisibility(View.GONE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this,
                        "sdk_already_bind"));
                break;
            case 1:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this,
                        "bind_google_account"));
                break;
            case 2:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this,
                        "bind_facebook_account"));
                break;
            case 3:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this,
                        "sdk_bind_account"));
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        showBindText();
        if (Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // resumeToken here pairs with onStopToken in onStop, running each time the screen becomes
        // visible again.
        RITAIPWRDPlatform.getInstance().resumeToken(ZenriZaPwrdSdkSetActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(ZenriZaPwrdSdkSetActivity.this);
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so only this app can
     * deliver to it. Earlier versions instead require senders to hold LOGN_BROAD_PERMISSION.
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance()
                .LOGN_BROAD_RECEIVER_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, filter, RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

}
