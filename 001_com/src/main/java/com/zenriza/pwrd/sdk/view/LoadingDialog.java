package com.zenriza.pwrd.sdk.view;

import android.content.Context;

/**
 * The SDK's loading dialog: the base layer's loading dialog, given the pwrd screens' theme. Like
 * that one, it needs an Activity context.
 */
public class LoadingDialog extends com.tortatix.easdk_base.ui.view.LoadingDialog {

	public LoadingDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
}
