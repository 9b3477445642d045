/*
 * Fragment that only inflates its layout, looked up by name through the resource utility, and
 * returns it; its data, action and view hooks are empty, so it adds no state or behavior of its
 * own.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class ZenrizaPwrdFacebookFansFragment extends ZenrizaPwrdBaseFragment{
	@Override
	protected void initAction() {

	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_fans"), container, false);
		return layout;
	}

	@Override
	protected void initView(View view) {
	}

}
