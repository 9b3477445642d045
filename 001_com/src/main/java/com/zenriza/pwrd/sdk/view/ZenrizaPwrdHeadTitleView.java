package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar with a centred title; the same bar as SdkHeadTitleView.
 */
public class ZenrizaPwrdHeadTitleView extends SdkHeadTitleView {

	public ZenrizaPwrdHeadTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(String text) {
		setTitleText(text);
	}
}
