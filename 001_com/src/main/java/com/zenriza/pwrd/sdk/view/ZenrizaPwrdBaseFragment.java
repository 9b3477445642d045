/*
 * Base for SDK fragments that fixes the order in which a subclass builds its screen and supplies a
 * shared loading dialog. onCreate keeps the host activity as context and initializes the Facebook
 * SDK with its application context, so context is null before onCreate. onCreateView then runs
 * initData, the inflater overload of initView, the view overload of initView, initLoadingDialog
 * and initAction in that order, so the loading dialog exists only from initAction onward.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

@SuppressLint("NewApi")
public abstract class ZenrizaPwrdBaseFragment extends Fragment {
	protected Context context;
	protected abstract void initView(View view);
	protected abstract void initAction();
	protected abstract void initData();
	protected abstract View initView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);
	protected LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		context=getActivity();
		
		FacebookSdk.sdkInitialize(context.getApplicationContext());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		initData();
		 View view=initView(inflater, container, savedInstanceState);
		 // The inflater overload must return a non-null view, since its background is set here
		 // before the subclass binds it.
		 view.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"zenriza_pwrd_facebook_bg"));
		   initView(view);
		   initLoadingDialog();
		initAction();

		return view;
	}

	/**
	 * Does nothing before initLoadingDialog has run, because loadingDialog is still null then.
	 */
	protected void showLoadingDialog() {
		if (loadingDialog!=null&&!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			LogUtil.debugLog("loadingdialog = "+loadingDialog);
			loadingDialog.dismiss();
		}
	}

	protected void initLoadingDialog() {
		loadingDialog = new LoadingDialog(context, ZenriZaPwrdResourceUtil.getStyleId(context, "ritaipwrd_load_dialog"));
		// Not cancelable by touch or the framework's back handling, but the key listener below
		// still lets the back key dismiss it.
		loadingDialog.setCancelable(false);

		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {

				// Returning true consumes the key; only back on a showing dialog dismisses it and
				// returns false, so every other key is swallowed while the dialog is up.
				boolean flag = true;

				if (keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null
						&& loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					flag = false;
				}

				return flag;
			}
		});
	}
}
