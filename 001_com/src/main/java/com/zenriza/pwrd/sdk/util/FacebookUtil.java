package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook login, sharing, friend lists and game requests for one Activity. Every callback is
 * registered on the single callbackManager, so none fires unless the host forwards
 * onActivityResult here.
 */
public class FacebookUtil {

  private CallbackManager callbackManager;

  private ShareDialog shareDialog;
  /**
   * The last page that loaded successfully. Together with after and before, it picks the paging
   * direction. Both friend lists share it.
   */
  private int invitablePage = 1;
  private String after, before;

  private Activity context;

  public FacebookUtil(Activity context) {
    this.context = context;
    callbackManager = CallbackManager.Factory.create();
  }

  /**
   * Logs out any existing session first, so the login prompt always appears. The app id comes from
   * the "app_id" string resource and is set before login starts.
   */
  public void fbLogin(FacebookCallback<LoginResult> callback) {
    if (isLogin()) {
      LoginManager.getInstance().logOut();
    }
    FacebookSdk.setApplicationId(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "app_id")));
    LoginManager.getInstance().registerCallback(callbackManager, callback);
    LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("user_friends", "email", "public_profile"));
  }

  public void fbLogin(String app_id, FacebookCallback<LoginResult> callback) {
    AccessToken.getCurrentAccessToken();
    FacebookSdk.setApplicationId(app_id);
    LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("user_friends", "email", "public_profile"));
  }

  public void fbShareImage(final Bitmap image, final FacebookCallback<Sharer.Result> shareCallback) {
    // One dialog is created lazily and reused across shares.
    if (shareDialog == null) {
      shareDialog = new ShareDialog(context);
    }

    if (isLogin()) {
      shareDialog.registerCallback(callbackManager, shareCallback);
      SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
      SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
      shareDialog.show(sharePhotoContent);
    } else {
      fbLogin(new FacebookCallback<LoginResult>() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
          if (error instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
              LoginManager.getInstance().logOut();
            }
          }
        }

        @Override
        public void onSuccess(LoginResult result) {
          fbShareImage(image, shareCallback);
        }
      });
    }

  }

  public void fbShareLink(final String url, final FacebookCallback<Sharer.Result> shareCallback) {
    if (shareDialog == null) {
      shareDialog = new ShareDialog(context);
    }
    if (isLogin()) {
      // Registered on every call, so each share reports to the callback passed in that time.
      shareDialog.registerCallback(callbackManager, shareCallback);
      ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
      LogUtil.debugLog("fbShareLink linkContent=====================" + linkContent);
      shareDialog.show(linkContent);
    } else {
      fbLogin(new FacebookCallback<LoginResult>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
          if (error instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
              LoginManager.getInstance().logOut();
            }
          }
        }

        @Override
        public void onSuccess(LoginResult result) {
          fbShareLink(url, shareCallback);
        }
      });
    }
  }

  /**
   * Returns "" when no access token exists.
   */
  public String getFBId() {
    String result = "";
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if (accessToken != null) {
      result = accessToken.getUserId();
    }
    return result;
  }

  public void getUserInfo(GraphRequest.GraphJSONObjectCallback graphJSONObjectCallback) {
    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), graphJSONObjectCallback);
    Bundle parameters = new Bundle();
    parameters.putString("fields", "id,name,gender,email,birthday,link");
    request.setParameters(parameters);
    request.executeAsync();
  }

  /**
   * page must be 1 or more, otherwise onParameterException is called. Page 1 starts from the
   * beginning and also asks for "installed". Later pages use the after cursor when page is past
   * the last loaded page, and the before cursor otherwise. Example: after page 2 loads, page 3
   * uses after and page 2 again uses before.
   */
  public void getfbFriendsList(final Activity activity, final int page, final int limit, final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {
    if (page <= 0) {
      facebookFriendCallBack.onParameterException();
    } else if (page == 1) {
      Bundle parameters = new Bundle();
      parameters.putString("fields", "id,name,picture,installed");
      parameters.putString("limit", limit + "");

      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parameters, HttpMethod.GET, new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          LogUtil.debugLog("arg0 = " + response);
          if (response == null || response.getJSONObject() == null || response.getJSONObject() == null) {
            facebookFriendCallBack.onFail(response.getError());
          } else {

            FacebookBean infoBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
            // The second check overwrites the first, so "more" ends up true exactly when paging
            // has a next link. Without paging cursors it is false.
            if (infoBean.getPaging() != null && infoBean.getPaging().getCursors() != null) {
              after = infoBean.getPaging().getCursors().getAfter();
              before = infoBean.getPaging().getCursors().getBefore();

              if (after != null && !after.equals("")) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }

              if (infoBean.getPaging().getNext() != null) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }
            } else {
              infoBean.setMore(false);
            }
            facebookFriendCallBack.onSuccess(infoBean);
            // Updated only after success, so a failed request leaves the page and cursors where
            // they were.
            invitablePage = page;
          }
        }
      }).executeAsync();
    } else {
      Bundle parameters = new Bundle();
      parameters.putString("fields", "id,name,picture");
      parameters.putString("limit", limit + "");
      if (page > invitablePage) {
        parameters.putString("after", after + "");
      } else {
        parameters.putString("before", before + "");
      }
      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", parameters, HttpMethod.GET, new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          LogUtil.debugLog("arg0 = " + response);
          if (response == null || response.getJSONObject() == null) {
            facebookFriendCallBack.onFail(response.getError());
          } else {

            FacebookBean infoBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
            if (infoBean.getPaging() != null && infoBean.getPaging().getCursors() != null) {
              after = infoBean.getPaging().getCursors().getAfter();
              before = infoBean.getPaging().getCursors().getBefore();

              if (after != null && !after.equals("")) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }

              if (infoBean.getPaging().getNext() != null) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }
            } else {
              infoBean.setMore(false);
            }
            facebookFriendCallBack.onSuccess(infoBean);
            invitablePage = page;
          }
        }
      }).executeAsync();
    }
  }

  /**
   * Same paging scheme as getfbFriendsList, but for invitable friends. "installed" is never
   * requested here.
   */
  public void getfbInvitableFriendsList(final Activity activity, final int page, final int limit,
      final RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack) {
    if (page <= 0) {
      facebookFriendCallBack.onParameterException();
    } else if (page == 1) {
      Bundle parameters = new Bundle();
      parameters.putString("fields", "id,name,picture");
      parameters.putString("limit", limit + "");

      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", parameters, HttpMethod.GET, new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          if (response == null || response.getJSONObject() == null || response.getJSONObject() == null) {
            facebookFriendCallBack.onFail(response.getError());
          } else {

            FacebookBean infoBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
            LogUtil.debugLog("解析出来的fb好友信息 = " + infoBean.toString());
            if (infoBean.getPaging() != null && infoBean.getPaging().getCursors() != null) {
              after = infoBean.getPaging().getCursors().getAfter();
              before = infoBean.getPaging().getCursors().getBefore();

              if (after != null && !after.equals("")) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }

              if (infoBean.getPaging().getNext() != null) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }
            } else {
              infoBean.setMore(false);
            }
            facebookFriendCallBack.onSuccess(infoBean);
            invitablePage = page;
          }
        }
      }).executeAsync();
    } else {
      Bundle parameters = new Bundle();
      parameters.putString("fields", "id,name,picture");
      parameters.putString("limit", limit + "");
      if (page > invitablePage) {
        parameters.putString("after", after + "");
      } else {
        parameters.putString("before", before + "");
      }
      new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", parameters, HttpMethod.GET, new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          if (response == null || response.getJSONObject() == null) {
            facebookFriendCallBack.onFail(response.getError());
          } else {

            FacebookBean infoBean = AccountManager.getInstance().getFBFriendJsonFromString(response.getJSONObject() + "");
            LogUtil.debugLog("解析出来的fb好友信息 = " + infoBean.toString());
            if (infoBean.getPaging() != null && infoBean.getPaging().getCursors() != null) {
              after = infoBean.getPaging().getCursors().getAfter();
              before = infoBean.getPaging().getCursors().getBefore();

              if (after != null && !after.equals("")) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }

              if (infoBean.getPaging().getNext() != null) {
                infoBean.setMore(true);
              } else {
                infoBean.setMore(false);
              }
            } else {
              infoBean.setMore(false);
            }
            facebookFriendCallBack.onSuccess(infoBean);
            invitablePage = page;
          }
        }
      }).executeAsync();
    }
  }

  /**
   * A null message becomes "hello". list holds the recipient ids.
   */
  public void invitableFriend(final Activity activity, String message, List<String> list, FacebookCallback<GameRequestDialog.Result> callback) {
    if (message == null) {
      message = "hello";
    }
    GameRequestDialog gameRequestDialog = new GameRequestDialog(activity);

    gameRequestDialog.registerCallback(callbackManager, callback);
    gameRequestDialog.show(new GameRequestContent.Builder().setMessage(message).setRecipients(list).build());
  }

  /**
   * 一次给一个好友 发送消息
   */
  public void invitableSingleFriend(final Activity activity, String message, String str, FacebookCallback<GameRequestDialog.Result> callback) {
    if (message == null) {
      message = "hello";
    }
    List<String> list = new ArrayList<String>();
    list.add(str);
    GameRequestDialog gameRequestDialog = new GameRequestDialog(activity);
    gameRequestDialog.registerCallback(callbackManager, callback);
    gameRequestDialog.show(new GameRequestContent.Builder().setMessage(message).setRecipients(list).build());
  }

  /**
   * Any current token counts here, even an expired one or one for another app id.
   */
  public boolean isLogin() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    boolean isLoggedIn = accessToken != null;
    return isLoggedIn;
  }

  public boolean isLogin(String appId) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Stricter check: the token must belong to appId and must not be expired.
    boolean isLoggedIn = accessToken != null && accessToken.getApplicationId().equals(appId) && !accessToken.isExpired();
    return isLoggedIn;
  }

  /**
   * The host Activity must call this from its own onActivityResult, or login, share and request
   * results are never delivered.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogUtil.debugLog("FacebookUtil " + requestCode + "  " + resultCode + "  " + data);
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

}
