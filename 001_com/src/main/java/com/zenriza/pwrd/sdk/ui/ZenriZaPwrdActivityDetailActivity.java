/*
 * Hosts ZenriZaPwrdSdkWebFragment for one URL under a title bar. initData reads the "url" and
 * "title" extras and registers with EventBus. initView builds the bar, and initAction places the
 * fragment, relying on url already being read. onDestroy unregisters, and results and token hooks
 * are passed on through the lifecycle.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenriZaPwrdSdkWebFragment;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One activity's detail page: the "url" extra shown by ZenriZaPwrdSdkWebFragment (with the "app"
 * JS bridge) under a title bar with the "title" extra. A TYPE_FINISH event closes it.
 */
public class ZenriZaPwrdActivityDetailActivity extends ZenrizaPwrdBaseActivity {

	private String url;
	private String title;
	private Fragment page;

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// Registered here and unregistered in onDestroy, so a TYPE_FINISH posted anywhere closes
		// this page for as long as it exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_web_detail"));
		SdkHeadTitleView head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_web"));
		// A missing "title" extra shows an empty title.
		head.setTitleText(title == null ? "" : title);
		head.setLeftVisibility(View.VISIBLE);
		head.setRightVisibility(View.GONE);
	}

	@Override
	protected void initAction() {
		page = ZenriZaPwrdSdkWebFragment.getInstance(url);
		getSupportFragmentManager().beginTransaction()
				.replace(ZenriZaPwrdResourceUtil.getId(this, "container"), page)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result that reaches the Activity is also passed to the web fragment, so requests
		// the page starts get their answers.
		page.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ZenriZaPwrdSdkBaseEvent event) {
		if (event.eventType == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH) {
			// ThreadMode.MAIN delivers the event on the UI thread, where finish is called.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop as the page shows and hides.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
