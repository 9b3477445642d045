/*
 * Drives one runtime permission request through explanation and failure dialogs and reports the
 * outcome to a callback. initPermission stores the permission, the dialog texts and the callback
 * in the shared instance, may show an explanation dialog, and then calls
 * ActivityCompat.requestPermissions. The host Activity must pass its result to
 * onRequestPermissionsResult, which saves success or failure in shared preferences and, on
 * failure, opens showFailDialog. The isShowOne and isShowTwo flags keep a dialog from opening
 * again while one is up, and the dialog buttons reset them. The context must be an Activity,
 * because it is cast to one for requests, settings and dialogs.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

public final class SinglePermissionManager {

	/**
	 * Request code used for every request this class makes, whatever the permission;
	 * onRequestPermissionsResult ignores results that carry any other code.
	 */
	public int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 111;
	/**
	 * Code checked only by onRequestSaveRecoverImgPermissionsResult; no request here uses it.
	 */
	public int ONLY_REQUEST_SDCARD=113;
	/**
	 * Permission from the latest initPermission call; the retry buttons in showFailDialog request
	 * it again.
	 */
	private String per;
	public String request;
	public String result;

	// 是否勾选了“不再提示”
	private boolean isGouXuan;
	private String statusText;
	/**
	 * When non-empty, showFailDialog takes its first branch, which can open the app settings page.
	 */
	private String foreverRefuseTip;

	/**
	 * isShowOne is set once the first explanation dialog is accepted, so later calls skip it;
	 * isShowTwo is true while a failure dialog is open.
	 */
	public boolean isShowOne = false;
	public boolean isShowTwo = false;

	static SinglePermissionManager manager;
	public ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback;
	public int tag;

	private int time = 0;
	
	/**
	 * Creates the instance lazily on first call; both paths return the same static field.
	 */
	public static SinglePermissionManager getInstance() {
		synchronized (SocketManager.class) {
			if (manager == null){
				manager = new SinglePermissionManager();				
			}else {
				return manager;
			}
		}
		return manager;
	}

	/**
	 * 该初始化为默认策略
	 */
	public void initPermission(final Context context,final String permission,final String request,final String result,ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback){
		LogUtil.debugLog("====initPermissions======="+Build.VERSION.SDK_INT+isShowOne+isShowTwo);
		// The first non-null request text is saved once; later calls never overwrite a saved
		// value.
		if (ZenrizaPwrdSharePreferencUtil.getPerString(context)==null&&request!=null){
			ZenrizaPwrdSharePreferencUtil.setPerString(context,request);
		}
		// Each call replaces these fields, so only the latest callback hears the next result.
		this.per=permission;
		this.request=request;
		this.result=result;
		this.permissionCallback=permissionCallback;
		LogUtil.debugLog("  "+num);
		// While a failure dialog is open, the call does nothing and no callback fires.
		if (!isShowTwo){
			// An empty request text skips the explanation and goes straight to the system request.
			if (!TextUtils.isEmpty(request)){
				// Saved state false: the system request runs only when OK is pressed; Cancel
				// leaves the callback uncalled.
				if (!ZenrizaPwrdSharePreferencUtil.getPerState(context)){//权限未开启
					if (!isShowOne){//权限弹窗未弹出
						AlertDialogUtil.showSingleAlert(context, request, new AlertDialogUtil.AlertListener() {
							@Override
							public void onClickOKButton() {
								isShowOne=true;
								ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
							}
							@Override
							public void onClickCancleButton() {
							}
						});
					}
				}else { //权限已开启
					// Saved state says granted but the system disagrees: the state is reset to
					// false and the call repeats, which now takes the dialog branch.
					if (needPermission(context,permission)){  //权限未开启
						ZenrizaPwrdSharePreferencUtil.setPerState(context,false);//关闭权限
						initPermission(context,permission,request,result,permissionCallback);
					}else {
						// Already granted: it still requests, so success arrives through
						// onRequestPermissionsResult like any other result.
						ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}
				}
			}else {
				ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
			}
		}
	}

	/**
	 * 该方法为补充策略
	 */
	public void initPermission(final Context context,final String permission,final String request,final String result,final String foreverRefuseTip,ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback){
		this.foreverRefuseTip=foreverRefuseTip;
		initPermission(context,permission,request,result,permissionCallback);
	}

	private int num=0;

	/**
	 * Returns true only on API 23 or above and only when the permission is not granted; older
	 * versions always get false.
	 */
	public boolean needPermission(Context context,String per) {
		// 版本判断。当手机系统不低于 23 时，才有必要去判断权限是否获取
		if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(context,per) != PackageManager.PERMISSION_GRANTED)) {
			return true;
		}
		return false;
	}

	public boolean isClose=false;

	/**
	 * Expects initPermission to have run first, since it reads per and permissionCallback.
	 */
	public void onRequestPermissionsResult(final Context context, int requestCode, String[] permissions,
			int[] grantResults) {
		isGouXuan=false;
		// Counts every delivered result, whatever its code; the count is only logged.
		num++;
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			LogUtil.debugLog("request permission result");
			ZenrizaPwrdSharePreferencUtil.setIsFirstResult(context,false);
			// Success needs exactly one result and it must be granted; any other result counts as
			// failure.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LogUtil.debugLog("request permission success : " + per);
				SignManager.getInstance().signPermission(context,"permissionsuccess");
				//权限成功
				permissionCallback.success();
				ZenrizaPwrdSharePreferencUtil.setPerState(context,true);//权限成功
			} else {
				ZenrizaPwrdSharePreferencUtil.setPerState(context,false);//权限失败
				LogUtil.debugLog("request permission fail :" + per);
				// 勾选了不再提示时 shouldShowRequestPermissionRationale 返回 false
				if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
					Log.e("zenriza_sdk","this permission is select don't tip "+permissions[0]);
					isGouXuan = true;
				} else {
					isGouXuan = false;
					Log.e("zenriza_sdk","this permission isn't select don't tip "+permissions[0]);
				}
				showFailDialog(context,isGouXuan);
			}
		}
	}

	/**
	 * 保存回调图片时权限
	 */
	public boolean onRequestSaveRecoverImgPermissionsResult(final Context context, int requestCode, String[] permissions,
										   int[] grantResults){
		// Returns true for any other request code, so callers must check the code themselves.
		boolean isPermit=true;
		if (requestCode==ONLY_REQUEST_SDCARD){
			LogUtil.debugLog("\u7487\u950b\u7730\u9357\u66e0\u5aedsd\u9357\u2103\u6f48\u95c4\u612e\u6b91\u7f01\u64b4\u7049\u6fb6\u52ed\u608a");
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				isPermit=true;
			}else {
				isPermit=false;
			}
		}
		return isPermit;
	}

	/**
	 * @param context
	 * @param flag    flag = false：简单的dialog  true:需要进入设置界面
	 */
	public void showFailDialog(final Context context, final boolean flag) {
		if (!TextUtils.isEmpty(foreverRefuseTip)) {
			if (!flag) {
				isShowTwo = true;
				AlertDialogUtil.showPermissionSetAlert(context, result, ""+ZenriZaPwrdResourceUtil.getString(context,"au_network_error_reload"),
						new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickOKButton() {
						isShowTwo = false;
						isShowOne = false;
						// Retry calls no callback; the outcome comes back through the next
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions((Activity) context, new String[]{per}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}

					@Override
					public void onClickCancleButton() {
						isShowTwo = false;
						isShowOne = false;
						SignManager.getInstance().signPermission(context,"permissionfail");
						permissionCallback.fail(flag);
					}
				});
			} else {
				isShowTwo = true;
				AlertDialogUtil.showPermissionSetAlert(context, foreverRefuseTip, "" + ZenriZaPwrdResourceUtil.getString(context,"au_network_error_goto_setup"),
						new AlertDialogUtil.AlertListener() {
							@Override
							public void onClickOKButton() {
								isShowTwo = false;
								isShowOne = false;
								SignManager.getInstance().signPermission(context,"permissionfail");
								// Failure is reported before settings open, so the callback does
								// not wait for the user to return.
								permissionCallback.fail(flag);
								Intent mIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
								// The package URI points the details screen at this app.
								mIntent.setData(Uri.parse("package:" + context.getPackageName()));
								((Activity) context).startActivity(mIntent);
							}

							@Override
							public void onClickCancleButton() {
								isShowTwo = false;
								isShowOne = false;
								SignManager.getInstance().signPermission(context,"permissionfail");
								permissionCallback.fail(flag);
							}
						});
			}
		} else {
			if (!flag) {
				isShowTwo = true;
				AlertDialogUtil.showPermissionSetAlert(context, result, ""+ZenriZaPwrdResourceUtil.getString(context,"au_network_error_reload"),
						new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickOKButton() {
						isShowTwo = false;
						isShowOne = false;
						ActivityCompat.requestPermissions((Activity) context, new String[]{per}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}

					@Override
					public void onClickCancleButton() {
						isShowTwo = false;
						isShowOne = false;
						SignManager.getInstance().signPermission(context,"permissionfail");
						permissionCallback.fail(flag);
					}
				});
			} else {
				isShowTwo = true;
				AlertDialogUtil.showSingleAlert(context, result, new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickOKButton() {
						isShowTwo = false;
						isShowOne = false;
						SignManager.getInstance().signPermission(context,"permissionfail");
						permissionCallback.fail(flag);
					}

					@Override
					public void onClickCancleButton() {
					}
				});
			}
		}

	}
}
