package com.zenriza.pwrd.sdk.view;

import android.content.Context;

/**
 * The SDK's loading dialog: the base layer's loading dialog, given the pwrd screens' theme. Like
 * that one, it needs an Activity context. The pwrd screens also dismiss it when it was never
 * shown, which a plain Dialog takes as nothing to do.
 */
public class LoadingDialog extends com.tortatix.easdk_base.ui.view.LoadingDialog {

	private boolean shown;

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void show() {
		shown = true;
		super.show();
	}

	@Override
	public void dismiss() {
		if (shown) {
			super.dismiss();
		}
	}
}
