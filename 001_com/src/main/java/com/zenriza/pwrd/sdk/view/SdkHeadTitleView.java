package com.zenriza.pwrd.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar of the pwrd screens: the base layer's title bar (back and close buttons, title), with
 * the pwrd listener. Both buttons close the screen that holds the bar; a back click first tells
 * the listener, if one is set.
 */
public class SdkHeadTitleView extends com.tortatix.easdk_base.ui.view.SdkHeadTitleView {

	private ClickHeadListener clickLeftListener;

	public interface ClickHeadListener {
		void clickLeft();
	}

	public SdkHeadTitleView(Context context) {
		super(context);
		init();
	}

	public SdkHeadTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setClickHeadListener(ClickHeadListener listener) {
		clickLeftListener = listener;
	}

	private void init() {
		super.setClickHeadListener(new com.tortatix.easdk_base.ui.view.SdkHeadTitleView.ClickHeadListener() {
			@Override
			public void clickNavBack() {
				if (clickLeftListener != null) {
					clickLeftListener.clickLeft();
				}
				finishHost();
			}

			@Override
			public void clickNavClose() {
				finishHost();
			}
		});
	}

	private void finishHost() {
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}
}
