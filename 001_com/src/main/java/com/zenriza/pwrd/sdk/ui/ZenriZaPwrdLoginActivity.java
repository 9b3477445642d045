/*
 * Runs a single-screen login: the user can quick-start from the avatar area, sign in with Facebook
 * or Google, open ZenriZaPwrdSdkLoginActivity through the tiger button, or pick one of several
 * careers from a list shown in auLayout or auLayoutPortrait. Choices are driven by fields shared
 * on singletons, mainly ZenriZaPwrdUserInfo.type and AccountManager.fastStart, deleteTag and
 * level3Type. Finished logins call success(), which broadcasts type 10020, and the inner receiver
 * answers by finishing the activity; other broadcast types show errors or start account recovery.
 * Recovery goes chooseRecoverDialog, then recover, then confirm, which re-runs the click method
 * chosen by an index from 0 to 3.
 */
package com.zenriza.pwrd.sdk.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AuLayout;
import com.zenriza.pwrd.sdk.view.AuLayoutPortrait;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.tortatix.easdk_base.manager.PermissionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description:  单页面登陆界面Activity
 */
public class ZenriZaPwrdLoginActivity extends BaseImageLoaderActivity {

	/**
	 * otherLayout holds the default login content and is shown whenever the career list is hidden;
	 * avatarLayout is the quick-start tap target.
	 */
	private View otherLayout, avatarLayout;
	/**
	 * Set in initData from ZenriZaPwrdUserInfo.getIntantce(); its type field selects the branch
	 * taken by every click handler and by initViewType.
	 */
	private ZenriZaPwrdUserInfo userInfo;
	protected DisplayImageOptions avatarOptions;

	private ImageView avatar, facebookImg, googleImage, error, logo1, logo2, userType, tigerImage;
	private TextView userName, loginText, forget_password;
	/**
	 * Each helper that touches the career list acts on auLayout only when auLayoutPortrait is
	 * null; when auLayout is null, the helpers use auLayoutPortrait.
	 */
	private AuLayout auLayout;
	private AuLayoutPortrait auLayoutPortrait;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	private FacebookUtil fbUtil;
	/**
	 * Last response from getUserInfo in loadData; the career item click handlers read its thirds
	 * list by index.
	 */
	private Response res;
	private SharedPreferences sharedPreferences;
	private String type;
	/**
	 * Careers from the last getUserInfo response with code 0; null until then, and addPlayer
	 * returns early on null.
	 */
	private List<PlayerBean> playerList;
	/**
	 * Picked by loadData from the account type; as fields they keep earlier values when no branch
	 * matches on a later call.
	 */
	private String user_type, id;
	/**
	 * Built in initData; its end listener in initAction refills the career list.
	 */
	private TranslateAnimation translateAnim;
	PermissionManager permissionManager;
	PermissionManager.PermissionCallbacks callbacks;
	/**
	 * Filled in onCreate and handed with the three permission messages to
	 * PermissionManager.initPermissions.
	 */
	LinkedHashMap<String, String> permissionNames = new LinkedHashMap<>();
	String[] permissionMessages = new String[3];

	/**
	 * Set from the "playerid" extra of broadcast types 1101 and 1102; getMap sends it instead of
	 * the user's playid when it is non-empty.
	 */
	private String playerid = "";

	/**
	 * 注册广播登陆成功广播,通知关闭界面
	 */
	private void addBroadcastReceiver() {
		// Called from onCreate and undone in onDestroy, so the receiver lives as long as the
		// activity.
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// From Android 13, registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED restricts
		// delivery to broadcasts sent from this app, such as the one success() sends.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Older versions gate the receiver with a broadcast permission instead; the null
			// handler means onReceive runs on the main thread.
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
		}

	}

	/**
	 * 
	 * @Description: 添加生涯列表条目
	 */
	private void addItemView() {
		// The full list size is passed as the item count; playerList must already be non-null
		// here.
		if (auLayout != null && auLayoutPortrait == null) {
			auLayout.addItemViews(playerList, playerList.size());
			LogUtil.debugLog("playerList.size()=" + playerList.size());
		}
		if (auLayoutPortrait != null && auLayout == null) {
			auLayoutPortrait.addItemViews(playerList, playerList.size());
		}
	}

	/**
	 * 
	 * @param index
	 * @param isBind
	 * @Description: 选择是否恢复数据
	 */
	private void chooseRecoverDialog(final int index, final boolean isBind) {
		// The index decides which click path confirm runs after a successful recovery: 0 avatar
		// quick start, 1 Google, 2 Facebook, 3 tiger button. Cancel only hides the loading dialog.
		AlertDialogUtil.showAlert(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_recover_account_hint")),
				new AlertDialogUtil.AlertListener() {

					@Override
					public void onClickCancleButton() {
						hideLoadingDialog();
					}

					@Override
					public void onClickOKButton() {
						showLoadingDialog();
						recover(index, isBind);
					}
				});
	}

	/**
	 * 点击tiger 按钮
	 */
	private void clickAu() {
		// A current "ge" account first gets the login-or-bind choice for "au"; other types open
		// the login screen directly with tag 1, the same extra the dialog's login button uses.
		if (userInfo.type.equals("ge")) {
			showAlertDialog("au");
		} else {
			Intent intent = new Intent(this, ZenriZaPwrdSdkLoginActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);
		}
	}

	/**
	 * 点击用户名区域  快速开始
	 */
	private void clickAvatarLayout() {
		// Goes on only when a fastStart mode is set or a previous account type exists; otherwise
		// it just hides the loading dialog that the avatar click showed.
		if (!AccountManager.getInstance().fastStart.equals("") || !userInfo.type.equals("none")) {
			LogUtil.debugLog(" 快速开始时 查看userinfo type = " + userInfo.type + "      tag = " + AccountManager.getInstance().deleteTag);

			// A stored "log in again" flag wins over everything: its stored message is shown and
			// both buttons do nothing.
			if (ZenrizaPwrdSharePreferencUtil.getLoginAgain(this)) {
				hideLoadingDialog();
				AlertDialogUtil.showSingleAlert(this, ZenrizaPwrdSharePreferencUtil.getLoginAgainMsg(this), new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickCancleButton() {
					}

					@Override
					public void onClickOKButton() {
					}
				});
			} else {

				// An account awaiting removal must be recovered first; index 0 makes confirm call
				// this method again, and by then recover has set deleteTag to "recovered", so this
				// branch is skipped.
				if (AccountManager.getInstance().deleteTag.equals("awaitRemove")) {
					hideLoadingDialog();
					chooseRecoverDialog(0, false);
				} else {
					// With no previous account, the configured fastStart value picks the route;
					// these checks compare one value against different constants, so at most one
					// of them runs.
					if (userInfo.type.equals("none")) {
						if (AccountManager.getInstance().fastStart.equals("ge")) {
							// The loading dialog is hidden on both the failure and the result
							// callback.
							AccountManager.getInstance().fastStart(this, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
								@Override
								public void failByDialog(Response res) {
									hideLoadingDialog();
								}

								@Override
								public void result(Response res) {
									hideLoadingDialog();
								}
							});
						}
						if (AccountManager.getInstance().fastStart.equals("fb")) {
							hideLoadingDialog();
							fbLogin(false);
						}
						if (AccountManager.getInstance().fastStart.equals("google")) {
							hideLoadingDialog();
							doGooglePlayLogin(false);
						}
						if (AccountManager.getInstance().fastStart.equals("au")) {
							hideLoadingDialog();
							Intent intent = new Intent(this, ZenriZaPwrdSdkLoginActivity.class);
							intent.putExtra("tag", 1);
							startActivity(intent);
						}
					} else {
						// A previous "ge" account needs no further choice, so success is broadcast
						// at once.
						if (userInfo.type.equals("ge")) {
							hideLoadingDialog();
							success();
						} else {
							// For other account types, the career list is offered only when it is
							// hidden and holds more than one career; for example, two careers open
							// the list, while one career goes straight to success().
							if (isGONE() && playerList != null && playerList.size() > 1) {
								LogUtil.debugLog(" fb google 快速开始 展示生涯");
								addItemView();
								showPlayerLayout();
								hideLoadingDialog();
							} else {
								hideLoadingDialog();
								success();
							}
						}
					}
				}
			}

		} else {
			hideLoadingDialog();
		}
	}

	/**
	 * 点击Facebook按钮
	 * @param isBind
	 */
	private void clickFb(boolean isBind) {

		// Same gate as clickAu: a "ge" account is first asked whether to log in or bind with
		// Facebook.
		if (userInfo.type.equals("ge")) {
			showAlertDialog("fb");
		} else {
			fbLogin(isBind);
		}

	}

	/**
	 * 
	 * @param isBind
	 * @Description: 点击Google按钮
	 */
	private void clickGoogle(boolean isBind) {
		if (userInfo.type.equals("ge")) {
			showAlertDialog("google");
		} else {
			doGooglePlayLogin(isBind);
		}
	}

	/**
	 * 
	 * @param type
	 * @param isBind
	 * @Description: 提示恢复成功，确认后调用相关按钮点击方法
	 */
	private void confirm(final int type, final boolean isBind) {
		// Runs after recover reports code "0"; OK re-runs the click method for the stored index,
		// and values outside 0 to 3 do nothing.
		AlertDialogUtil.showSingleAlert(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_account_sccuess")), new AlertDialogUtil.AlertListener() {
			@Override
			public void onClickCancleButton() {
				hideLoadingDialog();
			}

			@Override
			public void onClickOKButton() {
				if (type == 0) {
					clickAvatarLayout();
				}
				if (type == 1) {
					clickGoogle(isBind);
				}
				if (type == 2) {
					clickFb(isBind);
				}
				if (type == 3) {
					clickAu();
				}
			}
		});

	}

	/**
	 * 
	 * @param isBind
	 * @Description: google登录
	 */
	private void doGooglePlayLogin(final boolean isBind) {
		// The loading dialog is shown here and hidden in the callbacks below.
		showLoadingDialog();
		GameSdkManager.getInstance().googleLogin(this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
			@Override
			public void result(GoogleSignInAccount googleSignInAccount) {
				// A null account ends the callback with no further step.
				if (googleSignInAccount == null) {
					return;
				}
				LogUtil.debugLog("google name" + googleSignInAccount.getDisplayName());
				LogUtil.debugLog("google avatar" + googleSignInAccount.getPhotoUrl());

				// Concatenating getPhotoUrl() with "" turns a missing photo into the text "null",
				// which is then stored as the avatar.
				ZenriZaPwrdUserInfo.getIntantce().email = googleSignInAccount.getEmail();
				ZenriZaPwrdUserInfo.getIntantce().avatar = googleSignInAccount.getPhotoUrl() + "";
				hideLoadingDialog();
				ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdLoginActivity.this, googleSignInAccount.getPhotoUrl() + "");

				// Binding attaches the Google account to the current playid under account type
				// "ge" and broadcasts success on result; the plain login call passes a null
				// callback, so nothing in this method runs when it completes.
				if (isBind) {
					ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", googleSignInAccount.getId(), "google", googleSignInAccount.getDisplayName(), googleSignInAccount.getEmail(), "", googleSignInAccount.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
						@Override
						public void failByDialog(Response res) {
							hideLoadingDialog();
						}

						@Override
						public void result(Response res) {
							hideLoadingDialog();
							success();
						}
					});
				} else {
					ZenriZaPwrdNetWorkRoute.getInstance().googleLogin(ZenriZaPwrdLoginActivity.this, googleSignInAccount.getId() + "", googleSignInAccount.getDisplayName() + "", googleSignInAccount.getPhotoUrl() + "", "google", "", "", googleSignInAccount.getEmail(), "login", null);
				}
			}

			@Override
			public void fail(String error) {
				LogUtil.debugLog("s " + error);
				hideLoadingDialog();
			}
		});
	}

	/**
	 * 
	 * @param isBind
	 * @Description: facebook 登录
	 */
	private void fbLogin(final boolean isBind) {
		// MODE_MULTI_PROCESS is picked on API levels above 8; the "au" and "facebook" keys are set
		// to "login" before the Facebook flow starts, and loginOrBind later overwrites them.
		int mode = Build.VERSION.SDK_INT > 8 ? MODE_MULTI_PROCESS : MODE_PRIVATE;
		SharedPreferences sharedPreferences = getSharedPreferences("ZenriZaPwrdSdk", mode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("au", "login");
		editor.putString("facebook", "login");
		editor.apply();

		fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// After Facebook authorisation, the profile is fetched through the Graph API and
				// parsed with Gson into FacebookUserBean.
				fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						LogUtil.debugLog("fb用户所有的个人信息" + response.getJSONObject().toString());
						String avatar;
						try {
							Gson gson = new Gson();
							FacebookBean.FacebookUserBean bean = gson.fromJson(response.getJSONObject().toString(), FacebookBean.FacebookUserBean.class);
							ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
							ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
							ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
							ZenriZaPwrdUserInfo.getIntantce().username = bean.getName();
							avatar = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
							ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
							LogUtil.debugLog(" fb登录时获取到的三方 id = " + bean.getId());
							ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdLoginActivity.this, avatar);
							ZenriZaPwrdUserInfo.getIntantce().avatar = avatar;
							// Binding attaches the Facebook account to the current playid and
							// broadcasts success on result; otherwise fbLogin runs with a null
							// callback.
							if (isBind) {
								ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", bean.getId(), "fb", bean.getName(), bean.getEmail(), bean.getBirthday() + "", avatar, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
									@Override
									public void failByDialog(Response res) {

									}

									@Override
									public void result(Response res) {
										success();
									}
								});
							} else {
								ZenriZaPwrdNetWorkRoute.getInstance().fbLogin(ZenriZaPwrdLoginActivity.this, bean.getId(), bean.getName(), "fb", avatar, "", bean.getGender(), bean.getEmail(), "login", null);
							}
						} catch (Exception e) {
							System.out.print("data error");
						}

						// loadingDialog is inherited; it is dismissed after both the success and
						// the failure path of the Graph callback.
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
				Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
				LogUtil.debugLog(" fb授权失败  " + error.getMessage());
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Builds the recover request body; for example, with playerid "" the account_type_id becomes
	 * ZenriZaPwrdUserInfo's playid.
	 */
	private Map<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
		map.put("account_type", "ge");
		if (playerid != null && playerid.length() > 0) {
			map.put("account_type_id", playerid);
		} else {
			map.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
		}
		return map;
	}

	/**
	 * 隐藏生涯界面
	 */
	private void hidePlayerLayout() {
		// The landscape view closes through its own close(); the portrait view is simply set to
		// GONE.
		if (auLayout != null && auLayoutPortrait == null) {
			auLayout.close();
		} else {
			auLayoutPortrait.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化生涯列表
	 * @param res
	 */
	private void initPlayerList(Response res) {
		// A null response changes nothing.
		if (res != null) {
			loadingDialog.dismiss();
			// getCode() must be a numeric string; Integer.valueOf throws NumberFormatException
			// otherwise.
			if (Integer.valueOf(res.getCode()) == 0) {
				playerList = res.getPlayer_list();
				if (playerList.size() == 0) {
					if (!ZenriZaPwrdUserInfo.getIntantce().lock) {
						otherLayout.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
						setGONE();
					} else {
						otherLayout.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
						setGONE();
					}
				}
				// With code 0 these steps always run last, so the career list ends hidden, the
				// error view hidden and otherLayout visible whatever the list size; items are
				// added to the hidden view so showPlayerLayout can reveal them later.
				setGONE();
				error.setVisibility(View.GONE);
				otherLayout.setVisibility(View.VISIBLE);
				addItemView();
			} else {
				// A non-zero code shows the error view, which initAction wires to retry loadData;
				// with lock set, the career list is hidden as well.
				if (!ZenriZaPwrdUserInfo.getIntantce().lock) {
					otherLayout.setVisibility(View.GONE);
					error.setVisibility(View.VISIBLE);

				} else {
					otherLayout.setVisibility(View.GONE);
					error.setVisibility(View.VISIBLE);
					setGONE();
				}
			}
		}
	}

	/**
	 * 初始化默认展示
	 */
	private void initViewType() {
		// A non-empty "type" intent extra replaces the shared account type before the branches
		// below read userInfo.type.
		type = getIntent().getStringExtra("type");
		if (type != null && type.length() > 0) {
			ZenriZaPwrdUserInfo.getIntantce().type = type;
		}
		LogUtil.debugLog("type==" + userInfo.type);
		LogUtil.debugLog(AssistManager.getInstance().iwplay_avatar_icon);
		// Each known account type loads its avatar from its own stored preference and shows the
		// matching name and badge icon.
		if (userInfo.type.equals("au")) {
			ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar, avatarOptions);
			otherLayout.setVisibility(View.VISIBLE);
			setGONE();
			userName.setVisibility(View.VISIBLE);
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
			userName.setText(userInfo.username);
			userType.setVisibility(View.VISIBLE);
			userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_account_manager_avatar_icon"));
		} else if (userInfo.type.equals("fb")) {
			ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getFbAvatar(this), avatar, avatarOptions);
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
			userName.setText(userInfo.fbName);
			userName.setVisibility(View.VISIBLE);
			userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_facebook_user_icon"));
			userType.setVisibility(View.VISIBLE);
			setGONE();
			otherLayout.setVisibility(View.VISIBLE);
		} else if (userInfo.type.equals("google")) {
			ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAvatar(this), avatar, avatarOptions);
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
			userName.setText(userInfo.googleName);
			userName.setVisibility(View.VISIBLE);
			userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_google_user_icon"));
			userType.setVisibility(View.VISIBLE);
			setGONE();
			otherLayout.setVisibility(View.VISIBLE);
		} else if (userInfo.type.equals("ge")) {
			if (!TextUtils.isEmpty(AssistManager.getInstance().iwplay_login_logo_iwplay)) {
				ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().iwplay_login_logo_iwplay, avatar, avatarOptions);

			}
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
			userName.setVisibility(View.GONE);
			userType.setVisibility(View.GONE);
			setGONE();
			otherLayout.setVisibility(View.VISIBLE);
		} else if (userInfo.type.equals("other")) {
			if (!TextUtils.isEmpty(AssistManager.getInstance().iwplay_avatar_icon)) {
				ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().iwplay_avatar_icon, avatar, avatarOptions);
			}
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
			userName.setVisibility(View.GONE);
			userType.setVisibility(View.GONE);
			setGONE();
			otherLayout.setVisibility(View.VISIBLE);
		} else {
			if (!TextUtils.isEmpty(AssistManager.getInstance().iwplay_avatar_icon)) {
				ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().iwplay_avatar_icon, avatar, avatarOptions);
			}
			loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "login_guest_login_text"));
			userName.setVisibility(View.GONE);
			userType.setVisibility(View.GONE);
			setGONE();
			otherLayout.setVisibility(View.VISIBLE);

		}

		// Logo files named in AssistManager replace the packaged drawables set in initView.
		if (!TextUtils.isEmpty(AssistManager.getInstance().iwplay_login_logo_iwplay)) {
			LogUtil.debugLog(AssistManager.getInstance().iwplay_login_logo_iwplay);
			logo2.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().iwplay_login_logo_iwplay));
			logo2.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(AssistManager.getInstance().iwplay_login_logo_playcomb)) {
			LogUtil.debugLog(AssistManager.getInstance().iwplay_login_logo_playcomb);
			logo1.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().iwplay_login_logo_playcomb));
			logo1.setVisibility(View.VISIBLE);
		}

		// This matches the case where clickAvatarLayout does nothing, so the quick-start text is
		// hidden.
		if (AccountManager.getInstance().fastStart.equals("") && userInfo.type.equals("none")) {
			loginText.setVisibility(View.GONE);
			LogUtil.debugLog("快速开始配置为null 设置快速开始无效 隐藏字段");
		}

		// Putting the constant first lets equals work even when deleteTag is null.
		if ("awaitRemove".equals(AccountManager.getInstance().deleteTag)) {
			loginText.setVisibility(View.GONE);
			LogUtil.debugLog("用户被删除状态 设置快速开始无效 隐藏字段");
		}
	}

	/**
	 * 认证表是否为隐藏状态
	 * @return
	 */
	private boolean isGONE() {
		// Checks auLayout when it is the only career view, otherwise auLayoutPortrait; the initial
		// true is always overwritten by one of the branches.
		boolean idGone = true;
		if (auLayout != null && auLayoutPortrait == null) {
			if (auLayout.getVisibility() == View.GONE) {
				idGone = true;
			} else {
				idGone = false;
			}
		} else {
			if (auLayoutPortrait.getVisibility() == View.GONE) {
				idGone = true;
			} else {
				idGone = false;
			}
		}

		return idGone;
	}

	/**
	 * 认证表是否为显示状态
	 * @return
	 */
	private boolean isVISIBLE() {
		// Mirror of isGONE that tests for VISIBLE; despite its name, idGone holds whether the list
		// is shown.
		boolean idGone = true;
		if (auLayout != null && auLayoutPortrait == null) {
			if (auLayout.getVisibility() == View.VISIBLE) {
				idGone = true;
			} else {
				idGone = false;
			}
		} else {
			if (auLayoutPortrait.getVisibility() == View.VISIBLE) {
				idGone = true;
			} else {
				idGone = false;
			}
		}

		return idGone;
	}

	/**
	 * 加载生涯信息
	 */
	private void loadData() {
		// Facebook and Google ids come from the user info and the "au" id from preferences;
		// user_type and id are the pair sent to getUserInfo.
		if (userInfo.type.equals("au") && !TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getAuUserId(this))) {
			user_type = "au";
			id = ZenrizaPwrdSharePreferencUtil.getAuUserId(this);
		}
		if (userInfo.type.equals("fb") && !TextUtils.isEmpty(userInfo.fbId)) {
			user_type = "fb";
			id = userInfo.fbId;
		}
		if (userInfo.type.equals("google") && !TextUtils.isEmpty(userInfo.googleId)) {
			user_type = "google";
			id = userInfo.googleId;
		}
		// The dialog is shown before the branch; the else branch and the failure callback hide it,
		// and on success initPlayerList dismisses it.
		loadingDialog.show();
		// Only accounts other than "ge" and "none" that have an id fetch careers; the response is
		// stored in res, then the view type and list are rebuilt from it.
		if (!userInfo.type.equals("ge") && !TextUtils.isEmpty(id) && !userInfo.type.equals("none")) {
			ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this, id, user_type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
				@Override
				public void result(Response res) {
					ZenriZaPwrdLoginActivity.this.res = res;
					initViewType();
					initPlayerList(res);
				}

				@Override
				public void failByDialog(Response res) {
					hideLoadingDialog();
				}
			});
		} else {
			hideLoadingDialog();
		}
	}

	/**
	 * 
	 * @param id
	 * @param loginType
	 * @param bindId
	 * @Description: 登陆方法
	 */
	private void loginOrBind(String id, String loginType, String bindId) {
		// The type field from the intent extra, which may be null, is written to both keys; commit
		// writes synchronously, so the values are stored before childLogin starts.
		int mode = Build.VERSION.SDK_INT > 8 ? MODE_MULTI_PROCESS : MODE_PRIVATE;
		SharedPreferences sharedPreferences = getSharedPreferences("ZenriZaPwrdSdk", mode);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("au", type);
		editor.putString("facebook", type);
		editor.commit();
		LogUtil.debugLog("---------");
		ZenriZaPwrdNetWorkRoute.getInstance().childLogin(this, id, loginType, bindId);
	}

	/**
	 * 
	 * @param position
	 * @param isBind
	 * @Description: 请求recover方法
	 */
	private void recover(final int position, final boolean isBind) {
		// A response with code "0" marks the account "recovered" and opens confirm; any other
		// result only hides the loading dialog.
		ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response res) {
				hideLoadingDialog();
				if (res != null && res.getCode() != null && res.getCode().equals("0")) {
					AccountManager.getInstance().deleteTag = "recovered";
					confirm(position, isBind);
				}
			}

			@Override
			public void failByDialog(Response res) {
				hideLoadingDialog();
			}
		});
	}

	/**
	 * setGONE and setVISIBLE act only when exactly one of the two career views exists.
	 */
	private void setGONE() {
		if (auLayout == null && auLayoutPortrait != null) {
			auLayoutPortrait.setVisibility(View.GONE);
		}

		if (auLayout != null && auLayoutPortrait == null) {
			auLayout.setVisibility(View.GONE);
		}
	}

	private void setVISIBLE() {
		if (auLayout == null && auLayoutPortrait != null) {
			auLayoutPortrait.setVisibility(View.VISIBLE);
		}

		if (auLayout != null && auLayoutPortrait == null) {
			auLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @param type
	 * @Description: 显示登陆绑定对话框
	 */
	private void showAlertDialog(final String type) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
		builder.setTitle(ZenriZaPwrdResourceUtil.getString(this, "alert_title"));
		// The negative button logs in through the chosen route without binding; the positive
		// button below binds that route to the current account.
		builder.setNegativeButton(ZenriZaPwrdResourceUtil.getString(this, "alert_login"), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				if (type.equals("fb")) {
					fbLogin(false);
				} else if (type.equals("google")) {
					doGooglePlayLogin(false);
				} else if (type.equals("au")) {
					Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
					intent.putExtra("tag", 1);
					startActivity(intent);
				}
			}
		});

		builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind"), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				if (type.equals("fb")) {
					fbLogin(true);
				} else if (type.equals("google")) {
					doGooglePlayLogin(true);
				} else if (type.equals("au")) {
					// Binding with "au" reopens the login activity with tag 2 and a "bind" extra;
					// FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the stack.
					Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("tag", 2);
					intent.putExtra("bind", "bind_value");
					startActivity(intent);

				}
			}
		});
		builder.setMessage(ZenriZaPwrdResourceUtil.getString(this, "sdk_guide_to_bind"));
		builder.show();
	}

	/**
	 * 展示生涯列表
	 */
	private void showPlayerLayout() {
		otherLayout.setVisibility(View.GONE);
		setVISIBLE();
	}

	/**
	 * 添加登录生涯
	 * @param position
	 * @param response
	 */
	public void addPlayer(int position, Response response) {
		// Logs in as the career at position. Both callers in this activity pass the res field, so
		// response and res are the same object here.
		if (playerList == null) {
			hideLoadingDialog();
			return;
		}
		showLoadingDialog();
		if (response != null && response.getPlayer_list() != null && response.getPlayer_list().size() > 0) {
			// The career's username and player id go to the user info, and its bind id is saved as
			// the "au" user id.
			ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(position).getUsername() + "";
			ZenriZaPwrdUserInfo.getIntantce().playid = playerList.get(position).getPlayer_id();
			if (!TextUtils.isEmpty(playerList.get(position).getBind_id())) {
				ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdLoginActivity.this, playerList.get(position).getBind_id() + "");
			}
			if (response.getThirds() != null && response.getThirds().size() > 0) {
				// The first pass copies Facebook and Google ids, avatars and names from every
				// thirds entry.
				for (int i = 0; i < response.getThirds().size(); i++) {
					if (response.getThirds().get(i).getThird_type() != null) {
						if (res.getThirds().get(i).getThird_type().equals("fb")) {
							ZenriZaPwrdUserInfo.getIntantce().fbId = res.getThirds().get(i).getThird_id();
							if (!TextUtils.isEmpty(res.getThirds().get(i).getAvatar())) {
								ZenriZaPwrdUserInfo.getIntantce().fbAvatar = res.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
							}
							if (!TextUtils.isEmpty(res.getThirds().get(i).getUsername())) {
								ZenriZaPwrdUserInfo.getIntantce().fbName = res.getThirds().get(i).getUsername();
							}
						}

						if (res.getThirds().get(i).getThird_type().equals("google")) {
							ZenriZaPwrdUserInfo.getIntantce().googleId = res.getThirds().get(i).getThird_id();
							if (!TextUtils.isEmpty(res.getThirds().get(i).getAvatar())) {
								ZenriZaPwrdUserInfo.getIntantce().googleAvatar = res.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaAvatar(this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
							}
							if (!TextUtils.isEmpty(res.getThirds().get(i).getUsername())) {
								ZenriZaPwrdUserInfo.getIntantce().googleName = res.getThirds().get(i).getUsername();
							}
						}
					}
				}
				// The second pass looks for a thirds entry owned by this career and logs in with
				// its third-party id and type; when the last index is reached with no match, it
				// falls back to "au" with the career's own bind id. For example, with thirds owned
				// by A and B and career C, i=0 misses and i=1 takes the fallback.
				for (int i = 0; i < res.getThirds().size(); i++) {
					if (playerList.get(position).getPlayer_id().equals(res.getThirds().get(i).getPlayer_id())) {
						ZenriZaPwrdUserInfo.getIntantce().avatar = res.getThirds().get(i).getAvatar();
						ZenriZaPwrdUserInfo.getIntantce().username = res.getThirds().get(i).getUsername();
						ZenriZaPwrdUserInfo.getIntantce().type = response.getThirds().get(i).getThird_type();
						loginOrBind(response.getThirds().get(i).getThird_id() + "", response.getThirds().get(i).getThird_type() + "", response.getThirds().get(i).getPlayer_id() + "");
						break;
					} else {
						if (i == res.getThirds().size() - 1) {
							ZenriZaPwrdUserInfo.getIntantce().type = "au";
							ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(position).getUsername();
							if (playerList.get(position).getAvatar() != null) {
								ZenriZaPwrdUserInfo.getIntantce().avatar = playerList.get(position).getAvatar();
							}
							loginOrBind(playerList.get(position).getBind_id() + "", playerList.get(position).getBind_type() + "", playerList.get(position).getPlayer_id() + "");
							break;
						}
					}
				}
			} else {
				// Without thirds, the career entry at the same position in the response list
				// supplies the login ids.
				loginOrBind(response.getPlayer_list().get(position).getBind_id() + "", response.getPlayer_list().get(position).getBind_type() + "", response.getPlayer_list().get(position).getPlayer_id() + "");
			}
		}

	}

	@Override
	protected void initAction() {
		// View setup comes first, and loadData may call initViewType again once the response
		// arrives.
		initViewType();
		loadData();
		tigerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAu();
			}
		});



		// auShow sets the starting state of the tiger button; onResume may hide it again depending
		// on level3Type.
		if (!AccountManager.getInstance().auShow) {
			tigerImage.setEnabled(false);
			tigerImage.setClickable(false);
			tigerImage.setLongClickable(false);
			tigerImage.setVisibility(View.GONE);
		} else {
			tigerImage.setEnabled(true);
			tigerImage.setClickable(true);
			tigerImage.setLongClickable(true);
			tigerImage.setVisibility(View.VISIBLE);
		}

		// Loading is shown before clickAvatarLayout, and every branch there hides it or hands off
		// to a flow that does.
		avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				clickAvatarLayout();
			}
		});

		facebookImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickFb(false);
			}
		});

		googleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickGoogle(false);
			}
		});

		if (auLayout != null && auLayoutPortrait == null) {

			auLayout.setOnClickPlayerListener(new AuLayout.onClickPlayerListener() {
				@Override
				public void onClickItem(PlayerBean playerBean, int position) {
					LogUtil.debugLog(" 快速开始生涯点击监听 111");
					// With level3Type "fb", the clicked position indexes res thirds directly; the
					// size check keeps get(position) in range.
					if (AccountManager.getInstance().level3Type.equals("fb")) {
						if (res != null && res.getThirds() != null && res.getThirds().size() > position) {
							ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdLoginActivity.this, playerBean.getBind_id() + "");
							ZenriZaPwrdUserInfo.getIntantce().type = res.getThirds().get(position).getThird_type();
							ZenriZaPwrdUserInfo.getIntantce().avatar = res.getThirds().get(position).getAvatar();
							if (res.getThirds().get(position).getThird_type().equals("fb")) {
								ZenriZaPwrdUserInfo.getIntantce().fbId = res.getThirds().get(position).getThird_id();
								if (!TextUtils.isEmpty(res.getThirds().get(position).getAvatar())) {
									ZenriZaPwrdUserInfo.getIntantce().fbAvatar = res.getThirds().get(position).getAvatar();
									ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
								}

								if (!TextUtils.isEmpty(res.getThirds().get(position).getUsername())) {
									ZenriZaPwrdUserInfo.getIntantce().fbName = res.getThirds().get(position).getUsername();
								}
							}

							if (res.getThirds().get(position).getThird_type().equals("google")) {
								ZenriZaPwrdUserInfo.getIntantce().googleId = res.getThirds().get(position).getThird_id();
								if (!TextUtils.isEmpty(res.getThirds().get(position).getAvatar())) {
									ZenriZaPwrdUserInfo.getIntantce().googleAvatar = res.getThirds().get(position).getAvatar();
									ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
								}

								if (!TextUtils.isEmpty(res.getThirds().get(position).getUsername())) {
									ZenriZaPwrdUserInfo.getIntantce().googleName = res.getThirds().get(position).getUsername();
								}
							}

							ZenriZaPwrdUserInfo.getIntantce().username = res.getThirds().get(position).getUsername() + "";
							ZenriZaPwrdUserInfo.getIntantce().playid = res.getThirds().get(position).getPlayer_id() + "";
							// loginOrBind runs once for each thirds entry owned by the clicked
							// career, so two matching entries would start two logins.
							for (int i = 0; i < res.getThirds().size(); i++) {
								if (playerList.get(position).getPlayer_id().equals(res.getThirds().get(i).getPlayer_id())) {
									loginOrBind(res.getThirds().get(i).getThird_id() + "", res.getThirds().get(i).getThird_type() + "", res.getThirds().get(i).getPlayer_id() + "");
								}
							}
						}
					} else {
						// Any other level3Type goes through addPlayer's two-pass matching.
						addPlayer(position, res);
					}
				}

				@Override
				public void onClickAvatartLayout() {
					// Tapping the avatar while the list is shown closes it.
					if (auLayout.getVisibility() == View.VISIBLE) {
						hidePlayerLayout();
					}
				}

				@Override
				public void animationEnd() {
					// When the landscape list finishes animating, it is swapped back for the
					// default login content.
					auLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.VISIBLE);
				}
			});
		} else {
			auLayoutPortrait.setOnClickPlayerListener(new AuLayoutPortrait.onClickPlayerListener() {
				@Override
				public void onClickItem(PlayerBean playerBean, int position) {
					LogUtil.debugLog(" 快速开始生涯点击监听 222");
					// The portrait list always logs in through addPlayer.
					addPlayer(position, res);
				}

				@Override
				public void onClickAvatartLayout() {
					if (isVISIBLE()) {
						hidePlayerLayout();
					}
				}

				@Override
				public void animationEnd() {

				}
			});
		}

		translateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The list is refilled only when there is more than one career, matching the
				// threshold used in clickAvatarLayout.
				if (playerList != null && playerList.size() > 1) {
					addItemView();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Tapping the error view retries the career fetch.
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.show();
				loadData();
			}
		});

		// The forgot-password link is wired only for the "ge" fast start; onResume toggles its
		// visibility again on each resume.
		if (AccountManager.getInstance().fastStart.equals("ge") && forget_password != null) {
			forget_password.setVisibility(View.VISIBLE);
			forget_password.setClickable(true);
			forget_password.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkRecoverActivity.class);
					startActivity(intent);
				}
			});
		}

		logo2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts taps on logo2; the 20th tap turns logging on when the stored show-log
				// flag is "true" and resets the count, and every other tap turns it off. For
				// example, taps 1 to 19 leave logging off, tap 20 turns it on, and the next tap
				// (count 1) turns it off again.
				time++;
				if (time == 20) {
					if (ZenrizaPwrdSharePreferencUtil.getIsShowLog(getApplicationContext()) != null && ZenrizaPwrdSharePreferencUtil.getIsShowLog(getApplicationContext()).equals("true")) {
						LogUtil.printFalg = true;
						isOk = true;
						LogUtil.debugLog("打开日志" + time);
					}
					time = 0;
				} else {
					LogUtil.printFalg = false;
					LogUtil.debugLog("关闭日志" + time);
				}

			}
		});

		logo2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press copies the state from the 20-tap gesture to eventFalg; returning
				// true consumes the press, so no click follows it.
				LogUtil.eventFalg = isOk;
				return true;
			}
		});

	}

	@Override
	protected void initData() {
		userInfo = ZenriZaPwrdUserInfo.getIntantce();
		// Fail, loading and empty-URI states all use the packaged avatar icon; images are cached
		// in memory and on disk and drawn with a 1000-pixel corner radius.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon")).showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon")).showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1000)).build();

		sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		// Records this activity's toString under "login_tag" in the "login" preferences.
		sharedPreferences.edit().putString("login_tag", this.toString()).apply();
		// Slides from 1500 pixels left of its position to its position over 300 ms.
		translateAnim = new TranslateAnimation(-1500, 0, 0, 0);
		translateAnim.setDuration(300);
		AccountManager.getInstance().sync = false;

	}

	@Override
	protected void initView() {
		// Views are looked up by resource name; forget_password is used right away, so the layout
		// must contain it.
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_login_view"));
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_qk"));
		facebookImg = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_facebook"));
		googleImage = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_google"));
		auLayout = (AuLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout"));
		auLayoutPortrait = (AuLayoutPortrait) findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout_Portrait"));
		otherLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "other_layout"));
		userName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_name"));
		forget_password = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forget_password"));
		forget_password.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_title"));
		loginText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "login_text"));
		userType = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_type"));
		logo1 = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "logo1"));
		logo2 = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "logo2"));
		avatarLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "icon_layout"));
		error = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "error_btn"));
		tigerImage = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_tiger"));

		// Packaged drawables are shown only when they exist; initViewType may later replace the
		// logos with local files.
		if (AssistManager.getInstance().isEexitDrawable(this, "iwplay_login_logo_playcomb")) {
			logo1.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_login_logo_playcomb"));
			logo1.setVisibility(View.VISIBLE);
		}
		if (AssistManager.getInstance().isEexitDrawable(this, "iwplay_login_logo_iwplay")) {
			logo2.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_login_logo_iwplay"));
			logo2.setVisibility(View.VISIBLE);
		}

		if (AssistManager.getInstance().isEexitDrawable(this, "iwplay_avatar_icon")) {
			avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"));
			avatar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog("----------登录界面的onActivityResult---------");
		// Both SDK helpers need the results of the sign-in screens that this activity started.
		GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		fbUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver is registered before super.onCreate runs.
		addBroadcastReceiver();
		super.onCreate(savedInstanceState);
		LogUtil.debugLog(">>>>>>>>>>start>");
		// fbUtil must exist before fbLogin or onActivityResult use it.
		GameSdk.getInstance().init(this, null);
		fbUtil = new FacebookUtil(this);
		if (RITAIPWRDPlatform.getInstance().isUserGp()) {
			AccountManager.getInstance().openGooglePlayAchievement(this, false);
		}

		// The same Login_Begin payload is sent to three event channels.
		HashMap<String, Object> map = new HashMap<>();
		map.put("Login_Begin", 1);
		SignManager.getInstance().afEvent(this, "af_Login_Begin", map);
		SignManager.getInstance().fbEvent(this, "fb_Login_Begin", map);
		SignManager.getInstance().firebaseEvent(this, "ge_Login_Begin", map);
		permissionManager = new PermissionManager(this);
		callbacks = new PermissionManager.PermissionCallbacks() {
			// 权限申请回调
			public void onPermissionResult(int reqCode, List<String> granted, List<String> denied, List<String> blocked) {

			}
		};
		permissionNames.put("android.permission.WRITE_EXTERNAL_STORAGE", "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name"));
		permissionMessages[0] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_why");
		permissionMessages[1] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_retry");
		permissionMessages[2] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_warn");
		// The request code goes to PermissionManager, which also receives the system results
		// through onRequestPermissionsResult.
		int REQUEST_CODE = 1000;
		//申请权限
		permissionManager.initPermissions(REQUEST_CODE, permissionMessages, permissionNames, callbacks);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debugLog("登录界面 销毁");

		// "can" is cleared by the receiver only for types 10020 and 10011, so leaving the screen
		// any other way reports fastLoginCancle through the platform callback when one is set.
		if (AccountManager.getInstance().can && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver != null && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {

			RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginCancle();
			AccountManager.getInstance().sync = false;
		}

		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.debugLog("登录界面 重启");
	}

	/**
	 * Tap counter and unlock flag for the logo2 log gesture.
	 */
	private int time = 0;
	private boolean isOk = false;

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugLog("登录界面 继续");
		// A level3Type of "fb" hides the tiger button but shows the Facebook icon; "none" hides
		// the tiger button; otherwise auShow decides.
		if (AccountManager.getInstance().level3Type.equals("fb")) {
			tigerImage.setVisibility(View.GONE);
			tigerImage.setClickable(false);
			hander.sendEmptyMessage(0);
		} else if (AccountManager.getInstance().level3Type.equals("none")) {
			tigerImage.setVisibility(View.GONE);
			tigerImage.setClickable(false);
		} else {
			if (AccountManager.getInstance().auShow) {
				tigerImage.setVisibility(View.VISIBLE);
				tigerImage.setClickable(true);
			}

		}

		// Sets icon visibility from the enabled channel list. One entry: "fb" shows Facebook and
		// hides Google, "google" does the reverse, and anything else hides both. Two entries: "fb"
		// with "google" in either order shows both, any other pair hides both. Longer lists change
		// nothing.
		if (AccountManager.getInstance().list != null && AccountManager.getInstance().list.size() > 0) {
			if (AccountManager.getInstance().list.size() == 1) {
				if (AccountManager.getInstance().list.get(0).equals("fb")) {
					hander.sendEmptyMessage(0);
				} else {
					hander.sendEmptyMessage(1);
				}

				if (AccountManager.getInstance().list.get(0).equals("google")) {
					hander.sendEmptyMessage(2);
				} else {
					hander.sendEmptyMessage(3);
				}
			} else if (AccountManager.getInstance().list.size() == 2) {
				if (AccountManager.getInstance().list.get(0).equals("fb") && AccountManager.getInstance().list.get(1).equals("google")) {
					hander.sendEmptyMessage(0);
					hander.sendEmptyMessage(2);

				} else if (AccountManager.getInstance().list.get(1).equals("fb") && AccountManager.getInstance().list.get(0).equals("google")) {
					hander.sendEmptyMessage(0);
					hander.sendEmptyMessage(2);
				} else {
					hander.sendEmptyMessage(1);
					hander.sendEmptyMessage(3);
				}
			}

		}

		if (AccountManager.getInstance().fastStart.equals("ge")) {
			forget_password.setVisibility(View.VISIBLE);
		} else {
			forget_password.setVisibility(View.GONE);
		}

		// Paired with onStopToken in onStop.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.debugLog("登录界面 停止");
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	public void success() {
		// Type 10020 is the success code that the inner receiver handles by clearing "can" and
		// finishing.
		Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		intent.putExtra("type", 10020);
		sendBroadcast(intent);
	}

	/**
	 * What values 0 to 3 show or hide the Facebook and Google icons; the changes are posted to the
	 * looper of the thread that built the activity.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					facebookImg.setVisibility(View.VISIBLE);
					break;
				case 1:
					facebookImg.setVisibility(View.GONE);
					break;
				case 2:
					googleImage.setVisibility(View.VISIBLE);
					break;
				case 3:
					googleImage.setVisibility(View.GONE);
					break;
			}
		}
	};

	/**
	 * 
	 * 接收广播对象内部类
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" reads as 0 and falls to the last branch, which only hides loading.
			int type = intent.getIntExtra("type", 0);
			LogUtil.debugLog("------type------" + type);
			if (type == 10020) {
				hideLoadingDialog();
				LogUtil.debugLog("Constant.LOGIN_SUCCESS");
				AccountManager.getInstance().can = false;
				ZenriZaPwrdLoginActivity.this.finish();
			} else if (type == 10011) {
				hideLoadingDialog();
				LogUtil.debugLog("Constant.LOGIN_SUCCESS_RESULT");
				AccountManager.getInstance().can = false;
				ZenriZaPwrdLoginActivity.this.finish();
			} else if (type == 10005) {
				hideLoadingDialog();
				ZenriZaPwrdLoginActivity.this.finish();
			} else if (type == 10006) { // 登录失败
				hideLoadingDialog();
				if (intent.getStringExtra("errorMessage") != null) {

					Toast.makeText(ZenriZaPwrdLoginActivity.this, intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();
				}
			} else if (type == 99999999) {
				LogUtil.debugLog(">>>>>showError>>>>>");
				hideLoadingDialog();
			} else if (type == 1101) {
				// 1101 and 1102 keep the player id for getMap and start recovery that resumes
				// Facebook (index 2) or Google (index 1).
				hideLoadingDialog();
				playerid = intent.getStringExtra("playerid");
				chooseRecoverDialog(2, false);
			} else if (type == 1102) {
				hideLoadingDialog();
				playerid = intent.getStringExtra("playerid");
				chooseRecoverDialog(1, false);
			} else {
				hideLoadingDialog();
				// 10003 and unknown codes only hide loading; 10002, 10007 and 10008 each show
				// their own toast.
				if (type != 10003) {
					if (type == 10002) {
						Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_username_or_password_wrong"), Toast.LENGTH_SHORT).show();
					} else if (type == 10007) {
						Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
					} else if (type == 10008) {
						Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_code_wrong"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
