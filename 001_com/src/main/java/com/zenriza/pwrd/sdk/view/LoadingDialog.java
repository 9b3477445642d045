package com.zenriza.pwrd.sdk.view;

import android.content.Context;

/**
 * The SDK's loading dialog: the base layer's loading dialog, given the pwrd screens' theme. Like
 * that one, it needs an Activity context. The pwrd screens dismiss it whether or not it was ever
 * shown, as with a plain Dialog; the base layer's dismiss needs a first show, so a dismiss before
 * that does nothing here.
 */
public class LoadingDialog extends com.tortatix.easdk_base.ui.view.LoadingDialog {

	private boolean shown;

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void show() {
		super.show();
		shown = true;
	}

	@Override
	public void dismiss() {
		if (shown) {
			super.dismiss();
		}
	}
}
