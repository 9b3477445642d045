/*
 * Screen where the signed-in user links another sign-in (Facebook, Google or an "au" account) to
 * the current account. initAction registers a broadcast receiver and wires the three icons. The
 * Facebook icon runs fbChangeAccount, the Google icon runs doGooglePlayLogin, and the au icon
 * opens the login activity in bind mode. Both sign-in paths copy the third-party profile into the
 * shared ZenriZaPwrdUserInfo singleton, then branch on its type field to call a network route;
 * bindThird reports success by broadcasting type 10005, which the receiver turns into a toast and
 * finish(). onResume recomputes which icons are shown and greyed from AccountManager and the user
 * info.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.brimemex.gamesdk.GameSdk;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.json.JSONObject;

/**
 * 绑定界面
 */
public class ZenriZaPwrdSdkBindActivity extends ZenrizaPwrdBaseActivity {

    private SdkHeadTitleView headView;

    /**
     * Icon views, one per sign-in kind; onResume and changeStatus decide whether each is visible
     * and whether it still reacts to clicks.
     */
    private ImageView fbLayout;
    private ImageView googleLayout;
    private ImageView auLayout;

    private ImageView bindImg;

    /**
     * Created in creat; needed by fbChangeAccount and by onActivityResult, which must forward the
     * login result back into it.
     */
    private FacebookUtil fbUtil;

    /**
     * Kept so onDestroy can unregister it; stays null until initAction calls addBroadcastReceiver.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    private String playerid;

    private TextView bindtext;

    @Override
    protected void creat(Bundle savedInstanceState) {
        super.creat(savedInstanceState);
        // GameSdk is set up here, before any click handler can start a Google sign-in through
        // GameSdkManager or any result reaches onActivityResult.
        GameSdk.getInstance().init(this, null);
        //初始化facebook登录
        fbUtil = new FacebookUtil(ZenriZaPwrdSdkBindActivity.this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Resources are resolved by name at runtime rather than through R constants, so each
        // string here must match a layout, id, string or drawable name exactly.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_bind"));

        fbLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fb_layout"));
        googleLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_google_icon"));
        auLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_au_icon"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_head"));
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this, "sdk_bind_user"));
        bindImg = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"bindImg"));
        headView.setLeftVisibility(View.VISIBLE);

        bindtext = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"bindtext"));
        bindtext.setText(ZenriZaPwrdResourceUtil.getString(this,"bindtext"));

        // The banner picture is optional: it is shown only when a drawable with this name exists,
        // and otherwise set to GONE so it takes no space.
        if(AssistManager.getInstance().isEexitDrawable(this,"iwplay_bind_bounding_pic")){
            bindImg.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this,"iwplay_bind_bounding_pic"));
            bindImg.setVisibility(View.VISIBLE);
        }else{
            bindImg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initAction() {

        // Registered before the click handlers exist, so any result broadcast sent after a link
        // starts can reach this screen.
        addBroadcastReceiver();

        //region 点击事件

        //facebook关联点击事件
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //facebook换绑登录
                fbChangeAccount();
            }
        });

        //Au关联点击事件
        auLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An account whose current type is already "au" cannot link "au" again; a single
                // alert is shown and both of its buttons do nothing. type is read with equals, so
                // it must not be null here.
                if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                    AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this, "au_label_bind_fb_bind_au"), new AlertDialogUtil.AlertListener() {
                        @Override
                        public void onClickOKButton() {
                        }

                        @Override
                        public void onClickCancleButton() {
                        }
                    });
                } else {
                    // Uses startActivity, not startActivityForResult, so this screen learns the
                    // outcome only through the broadcasts its receiver handles; extras tag 2 and
                    // bind mark the login screen as being in bind mode, and SINGLE_TOP reuses an
                    // instance already on top.
                    Intent intent = new Intent(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    intent.putExtra("tag", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("bind", "bind_value");
                    startActivity(intent);
                }
            }
        });

        //google关联点击事件
        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGooglePlayLogin();
            }
        });
    }

    //region guugle关联

    private void doGooglePlayLogin() {


        // The loading dialog is hidden again by the ge route's callbacks, by the fb branch when
        // level3Type is not fb, by bindThird's callbacks, or by fail.
        showLoadingDialog();
        //region google 登录回调
        GameSdkManager.getInstance().googleLogin(ZenriZaPwrdSdkBindActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
            @Override
            public void result(GoogleSignInAccount account) {

                //region 结果返回


                if (account != null) {
                    LogUtil.debugLog("google name" + account.getDisplayName());
                    LogUtil.debugLog("google avatar" + account.getPhotoUrl());
                    // Email and avatar are stored before the branch below, so they are updated
                    // even when no link call is made. A null photo Uri concatenated with "" gives
                    // the text "null".
                    ZenriZaPwrdUserInfo.getIntantce().email = account.getEmail();
                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkBindActivity.this, account.getPhotoUrl() + "");
                    // The current account type picks the route. "ge" uses geBindGoogle with the
                    // player id; "fb" uses bindThird with the stored fbId, but only when
                    // level3Type is fb; "au" uses bindThird with the saved au user id. Any other
                    // type makes no call.
                    if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                        //note 进行换绑操作
                        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", account.getId(), "google", account.getDisplayName(), account.getEmail(), "", account.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                            @Override
                            public void result(Response response) {
                                hideLoadingDialog();
                            }

                            @Override
                            public void failByDialog(Response response) {
                                hideLoadingDialog();
                            }
                        });
                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {

                        if (AccountManager.getInstance().level3Type.equals("fb")) {
                            bindThird(ZenriZaPwrdUserInfo.getIntantce().fbId, "fb", account.getId(), "google", account.getDisplayName(), account.getEmail(), "", account.getPhotoUrl() + "");
                        } else {
                            hideLoadingDialog();
                        }
                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                        // Each + "" turns a null field into the text "null" instead of passing
                        // null to the request.
                        bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkBindActivity.this), "au", account.getId() + "", "google", account.getDisplayName() + "", account.getEmail() + "", "", account.getPhotoUrl() + "");
                    }

                }
                //endregion
            }

            @Override
            public void fail(String s) {
                LogUtil.debugLog("s " + s);
                hideLoadingDialog();
            }
        });
        //endregion
    }
    //endregion

    //region facebook关联
    private void fbChangeAccount() {

        // Two steps: Facebook login first, then a Graph user-info request whose callback carries
        // the whole link flow.
        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                //region 获取登录信息，进行换绑操作
                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json, GraphResponse response) {
                        FacebookBean.FacebookUserBean bean = null;
                        String backGroundUrl = "";

                        try {
                            // Parses response.getJSONObject() rather than the json argument. Any
                            // parse or field error is caught and only printed, leaving bean null
                            // and backGroundUrl empty.
                            bean = new Gson().fromJson(response.getJSONObject().toString(), FacebookBean.FacebookUserBean.class);
                            ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
                            ZenriZaPwrdUserInfo.getIntantce().username = bean.getName();
                            backGroundUrl = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                            ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
                            ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkBindActivity.this, backGroundUrl);
                            ZenriZaPwrdUserInfo.getIntantce().avatar = backGroundUrl;
                        } catch (Exception ex) {
                            System.out.print("data error");
                        }
                        // The same two flags are written with different values per type: ge writes
                        // "bind" with commit, which blocks until the write is stored; au writes
                        // "login" with apply, which stores it in the background.
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {

                            // MODE_MULTI_PROCESS is chosen above SDK 8 so that other processes
                            // reading "ZenriZaPwrdSdk" see these flags. Older versions fall back to
                            // MODE_PRIVATE.
                            SharedPreferences sharedPreferencesy = getSharedPreferences("ZenriZaPwrdSdk",
                                    android.os.Build.VERSION.SDK_INT > 8 ? MODE_MULTI_PROCESS : MODE_PRIVATE);
                            SharedPreferences.Editor autdt = sharedPreferencesy.edit();
                            autdt.putString("au", "bind");
                            autdt.putString("facebook", "bind");
                            autdt.commit();

                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) //如果之前的账户是AU
                        {

                            SharedPreferences sharedPreferencesx = getSharedPreferences("ZenriZaPwrdSdk",
                                    android.os.Build.VERSION.SDK_INT > 8 ? MODE_MULTI_PROCESS : MODE_PRIVATE);
                            SharedPreferences.Editor aut = sharedPreferencesx.edit();
                            aut.putString("au", "login");
                            aut.putString("facebook", "login");
                            aut.apply();

                        }


                        // setPackage limits this broadcast to this app. Its type 100018 is not one
                        // this activity's receiver acts on.
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);

                        // The ge route passes a null callback, so nothing here reacts to its
                        // result. Otherwise, when level3Type is fb, linking happens only if the
                        // current type is google, keyed by googleId; when level3Type is not fb, it
                        // links against the saved au user id.
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {

                            ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", bean.getId(), "fb", bean.getName(), bean.getEmail(), bean.getBirthday() + "", backGroundUrl, null);

                        } else {
                            if (AccountManager.getInstance().level3Type.equals("fb")) {
                                if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                                    bindThird(ZenriZaPwrdUserInfo.getIntantce().googleId, "google", bean.getId(), "fb", bean.getName(), bean.getEmail(), bean.getBirthday() + "", backGroundUrl);
                                }
                            } else {
                                bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkBindActivity.this), "au", bean.getId(), "fb", bean.getName() + "", bean.getEmail() + "", "", backGroundUrl + "");
                            }
                        }
                        // Runs on every outcome of the Graph callback, whichever branch was taken
                        // above.
                        loadingDialog.dismiss();
                    }
                });
                //endregion
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook login starts no link call, so only the dialog needs
                // closing.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                // Login errors are shown as a short localized toast; the exception's own message
                // is not displayed.
                Toast.makeText(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this,"authorization_error"), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }
    //endregion

    //region 回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("----------绑定界面的onActivityResult---------");
        // Each result goes to both helpers; each SDK acts only on its own request codes, and its
        // callbacks above fire only after this forwarding.
        fbUtil.onActivityResult(requestCode, resultCode, data); //facebook
        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data); //google sdk
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check covers the case where initAction never ran and no receiver was registered.
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changeStatus runs on every resume, so icons greyed by another screen's link are also
        // shown as greyed here.
        changeStatus();
        // When level3Type is fb, the au icon is hidden and both social icons are shown. Otherwise
        // au follows auShow and the list picks the social icons: ["google"] shows Google only;
        // ["fb","google"] in either order shows both; any other pair hides both. A null, empty or
        // longer list leaves them as they are.
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            auLayout.setVisibility(View.GONE);
            fbLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.VISIBLE);
        } else {
            if (AccountManager.getInstance().auShow) {
                auLayout.setVisibility(View.VISIBLE);
            } else {
                auLayout.setVisibility(View.GONE);
            }

            if (AccountManager.getInstance().list != null && AccountManager.getInstance().list.size() > 0) {
                if (AccountManager.getInstance().list.size() == 1) {
                    if (AccountManager.getInstance().list.get(0).equals("fb")) {
                        fbLayout.setVisibility(View.VISIBLE);
                    } else {
                        fbLayout.setVisibility(View.GONE);
                    }

                    if (AccountManager.getInstance().list.get(0).equals("google")) {
                        googleLayout.setVisibility(View.VISIBLE);
                    } else {
                        googleLayout.setVisibility(View.GONE);
                    }
                } else if (AccountManager.getInstance().list.size() == 2) {
                    if (AccountManager.getInstance().list.get(0).equals("fb") && AccountManager.getInstance().list.get(1).equals("google")) {
                        fbLayout.setVisibility(View.VISIBLE);
                        googleLayout.setVisibility(View.VISIBLE);
                    } else if (AccountManager.getInstance().list.get(1).equals("fb") && AccountManager.getInstance().list.get(0).equals("google")) {
                        fbLayout.setVisibility(View.VISIBLE);
                        googleLayout.setVisibility(View.VISIBLE);
                    } else {
                        fbLayout.setVisibility(View.GONE);
                        googleLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // resumeToken here pairs with onStopToken in onStop, so token handling follows this
        // screen's visible lifetime.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    // endregion

    //region 改变状态

    /**
     * 改变各种账号的状态
     */
    private void changeStatus() {

        // The icon for the sign-in currently in use is greyed and made unclickable. This method
        // only ever disables icons and never re-enables them, so repeated calls keep earlier
        // greying.
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {

            fbLayout.setClickable(false);
            fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_facebook_signin_light_pressed"));

        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
            googleLayout.setClickable(false);
            googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_google_signin_light_pressed"));

        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
            auLayout.setClickable(false);
            auLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_mobile_signin_light_pressed"));


        }

        // Only when level3Type is fb are already-linked kinds read from binded, a collection
        // checked with contains; a null binded skips this part.
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            if (ZenriZaPwrdUserInfo.getIntantce().binded != null) {
                if (ZenriZaPwrdUserInfo.getIntantce().binded.contains("google")) {
                    googleLayout.setClickable(false);
                    googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_google_signin_light_pressed"));
                    //note 已经关联了Google的用户，置灰色
                }
                if (ZenriZaPwrdUserInfo.getIntantce().binded.contains("fb")) {
                    fbLayout.setClickable(false);
                    fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_facebook_signin_light_pressed"));
                    //note 已经关联了的facebook用户，置灰色
                }
            }
        }
    }
    //endregion

    /**
     * 展示绑定的按钮状态
     */
    private void showBindStatus() {
        // Hides the au icon when the current account is au, because that kind cannot be linked to
        // itself.
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
            auLayout.setVisibility(View.GONE);
        } else {
            auLayout.setVisibility(View.VISIBLE);
        }
    }

    //region 广播接受添加BroadcastReceiver

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        // From API 33, a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts. Older versions accept only
        // senders that hold LOGN_BROAD_PERMISSION.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, filter, RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }


    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no branch, so the broadcast is ignored.
            int type = intent.getIntExtra("type", 0);
            // 10005 shows the success toast, greys icons and closes the screen; 10006 shows
            // errorMessage only when present; 99999999 only closes the loading dialog.
            if (type == 10005) {
                Toast.makeText(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this, "bind_success"), Toast.LENGTH_SHORT).show();
                changeStatus();
                finish();
            } else if (type == 10006) {  //绑定错误信息
                String error = intent.getStringExtra("errorMessage");
                if (error != null) {
                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this, intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();
                }
            } else if (type == 99999999) {
                //note 隐藏loading框
                hideLoadingDialog();
            }
        }
    }

    //endregion

    //region 绑定第三方接口

    private void bindThird(String playid, String type, String accountId, final String levelbType, String username, String email, String birth, String avatar) {

        // playid and type name the existing account. accountId, levelbType and the profile fields
        // describe the sign-in being linked. levelbType is final so the callback can use it.
        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(this, playid, type, accountId, levelbType, username, email, birth, avatar, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                LogUtil.debugLog("code"+response.getCode());
                hideLoadingDialog();

                // The code must be numeric text, since Integer.valueOf throws on anything else; 0
                // means success.
                if (Integer.valueOf(response.getCode()) == 0) {
                    LogUtil.debugLog(">>bind success>>>");

                    // This broadcast also reaches this activity's own receiver, which shows the
                    // success toast, runs changeStatus and calls finish().
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 10005);
                    intent.setPackage(ZenriZaPwrdSdkBindActivity.this.getPackageName());
                    ZenriZaPwrdSdkBindActivity.this.sendBroadcast(intent);


                    // Greys the icon just linked so it cannot be tapped again before the screen
                    // closes.
                    if (levelbType.equals("google")) {
                        googleLayout.setClickable(false);
                        googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "btn_google_signin_light_pressed"));
                    } else if (levelbType.equals("fb")) {
                        fbLayout.setClickable(false);
                        fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "btn_facebook_signin_light_pressed"));
                    } else if (levelbType.equals("au")) {
                        finish();
                    }

                    finish();


                }else{
                    //note 绑定失败，展示错误信息
                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this,response.getMessage(),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failByDialog(Response fail) {
                // A failure handled by the route only needs the loading dialog closed here.
                hideLoadingDialog();
            }
        });

    }
    //endregion

}
