package com.zenriza.pwrd.sdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Base of the SDK's screens: builds the loading dialog, then runs initData, initView and
 * initAction in that order from creat. initData runs before initView so that window features can
 * still be requested there, before the content view is set.
 */
public abstract class ZenrizaPwrdBaseActivity extends FragmentActivity {

	protected LoadingDialog loadingDialog;

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initAction();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before creat, since subclasses show it from initView and initAction.
		initLoadingDialog();
		creat(savedInstanceState);
	}

	protected void creat(Bundle savedInstanceState) {
		initData();
		initView();
		initAction();
	}

	protected void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			LogUtil.debugLog("loadingdialog = " + loadingDialog);
			loadingDialog.dismiss();
		}
	}

	private void initLoadingDialog() {
		loadingDialog = new LoadingDialog(this, ZenriZaPwrdResourceUtil.getStyleId(this, "ritaipwrd_load_dialog"));
		loadingDialog.setCancelable(false);
		// The back key closes the dialog but not the screen behind it.
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag = true;
				if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					flag = false;
				}
				return flag;
			}
		});
	}
}
