/*
 * Lists the pages of the saved activity configuration and opens a tapped one in
 * ZenriZaPwrdActivityDetailActivity. initData reads the configuration JSON from preferences and
 * keeps its page list. initAction shows each page's name and, on a tap, passes that page's URL and
 * name as the "url" and "title" extras. The names are built from pages in the same order, so a
 * list position indexes pages directly.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Native activity screen, used instead of the web one when the saved activity configuration
 * marks its pages native: the configured activity pages as a list; tapping one opens its page in
 * ZenriZaPwrdActivityDetailActivity.
 */
public class ZenriZaPwrdSdkCustomerActivity extends ZenrizaPwrdBaseActivity {

	/**
	 * Starts empty, so a missing, empty or page-less configuration shows an empty list instead of
	 * failing.
	 */
	private List<ActivityConfigBean.ActivityConfigItemBean> pages = new ArrayList<ActivityConfigBean.ActivityConfigItemBean>();
	private ListView listView;

	@Override
	protected void initData() {
		String activityData = ZenrizaPwrdSharePreferencUtil.getActivityData(this);
		// With no saved data the empty list is kept and Gson is not called.
		if (!TextUtils.isEmpty(activityData)) {
			List<ActivityConfigBean.ActivityConfigItemBean> found = new Gson().fromJson(activityData, ActivityConfigBean.class).getPages();
			// A configuration without a page list also keeps the empty default.
			if (found != null) {
				pages = found;
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_customer_activity"));
		SdkHeadTitleView head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_activity"));
		head.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "center_view_actovoty"));
		head.setLeftVisibility(View.VISIBLE);
		head.setRightVisibility(View.GONE);
		listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
	}

	@Override
	protected void initAction() {
		List<String> names = new ArrayList<String>();
		for (ActivityConfigBean.ActivityConfigItemBean page : pages) {
			names.add(page.getName());
		}
		// simple_list_item_1 shows only each page's name; the URLs stay in pages.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ZenriZaPwrdSdkCustomerActivity.this, ZenriZaPwrdActivityDetailActivity.class);
				// The list has no header, so position indexes pages directly.
				intent.putExtra("url", pages.get(position).getUrl());
				intent.putExtra("title", pages.get(position).getName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop as the screen shows and hides.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
