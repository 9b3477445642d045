/*
 * Static helpers that build and show a non-cancellable AlertDialog and route button clicks to an
 * AlertListener. The two-button variants call onClickOKButton or onClickCancleButton, and the
 * single-button one only ever reaches onClickOKButton. Titles and default button labels come from
 * string resources looked up by name.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class AlertDialogUtil {

	public static void showAlert(Context context, String msg, final AlertListener listener) {
		LogUtil.debugLog("sdk弹框工具类");
		// The second argument selects the dialog theme. setCancelable(false) then blocks the back
		// key and outside taps, so a button press is the only way to close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
		builder.setCancelable(false);
		builder.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
		builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is dereferenced only when a button is clicked, so a null listener
				// fails at that point, not when the dialog is built.
				listener.onClickOKButton();
			}
		});
		builder.setNegativeButton(ZenriZaPwrdResourceUtil.getString(context, "alert_cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickCancleButton();
			}
		});
		builder.setMessage(msg);
		builder.show();
	}

	/**
	 * Sets no title and no negative button.
	 */
	public static void showSingleAlert(Context context, String msg, final AlertListener listener) {
		LogUtil.debugLog("sdk弹框工具类1");
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
		builder.setCancelable(false);
		builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickOKButton();
			}
		});
		builder.setMessage(msg);
		builder.show();
	}

	/**
	 * Same as showAlert, except that the positive label is the caller's okBtnText instead of the
	 * resource string.
	 */
	public static void showPermissionSetAlert(Context context, String msg, String okBtnText, final AlertListener listener) {
		LogUtil.debugLog("sdk弹框工具类2");
		AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
		builder.setCancelable(false);
		builder.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
		builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickOKButton();
			}
		});
		builder.setNegativeButton(ZenriZaPwrdResourceUtil.getString(context, "alert_cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClickCancleButton();
			}
		});
		builder.setMessage(msg);
		builder.show();
	}

	public interface AlertListener {
		void onClickOKButton();

		void onClickCancleButton();
	}
}
