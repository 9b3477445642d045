package com.zenriza.pwrd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player fan of the portrait login layout: the same view as AuLayout, declared under its own
 * name in the portrait layout so the login screen can tell the two layouts apart.
 */
public class AuLayoutPortrait extends AuLayout {

	public AuLayoutPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
