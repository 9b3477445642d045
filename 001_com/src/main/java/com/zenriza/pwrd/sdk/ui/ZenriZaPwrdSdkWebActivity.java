/*
 * Builds a tabbed screen of web pages. initData chooses the page list, initView builds one tab per
 * page, and initAction wires the close button and shows the first page. Each tab tap calls
 * showPage, which marks the chosen tab, swaps a new web fragment into the container and keeps it
 * in current, so activity results reach only the page on screen. initView reads the webData and
 * pages that initData sets, so initData has to run first. The activity listens on the default
 * EventBus from initData until onDestroy, and it reports resume and stop to the platform's token
 * calls.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenriZaPwrdSdkWebFragment;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's web pages (activities, orders, hot games, or the pages a web page asks to open), one
 * tab per page, each page shown by ZenriZaPwrdSdkWebFragment with the "app" JS bridge.
 * The pages come from the "data" extra (PlayerBean.WebDataBean) when given, else from the saved
 * configuration picked by the "type" extra: 5 orders, 3 hot games, otherwise activities.
 * A TYPE_FINISH event (a page asking to close) closes the screen.
 */
public class ZenriZaPwrdSdkWebActivity extends ZenrizaPwrdBaseActivity {

	private static final int TYPE_HOT_GAME = 3;
	private static final int TYPE_ORDER = 5;

	/**
	 * Starts empty and is replaced only by a non-null list, so later code can call size() without
	 * a null check. An empty list gives no tabs and no page.
	 */
	private List<ActivityConfigBean.ActivityConfigItemBean> pages = new ArrayList<ActivityConfigBean.ActivityConfigItemBean>();
	private PlayerBean.WebDataBean webData;
	private LinearLayout tabs;
	private View close;
	private Fragment current;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The full-screen window flag below is set here, before initView calls setContentView.
		webData = (PlayerBean.WebDataBean) intent.getSerializableExtra("data");
		int type = intent.getIntExtra("type", 0);
		List<ActivityConfigBean.ActivityConfigItemBean> found;
		if (webData != null) {
			found = webData.getPages();
			if (webData.isFullScreen()) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else if (type == TYPE_ORDER) {
			found = ZenrizaPwrdSharePreferencUtil.getOrderData(this);
		} else if (type == TYPE_HOT_GAME) {
			found = ZenrizaPwrdSharePreferencUtil.getHotGameUrl(this);
		} else {
			found = null;
			String activityData = ZenrizaPwrdSharePreferencUtil.getActivityData(this);
			if (!TextUtils.isEmpty(activityData)) {
				// A saved config string is parsed as ActivityConfigBean JSON. When it is missing
				// or empty, found stays null and the page list stays empty.
				found = new Gson().fromJson(activityData, ActivityConfigBean.class).getPages();
			}
		}
		if (found != null) {
			pages = found;
		}
		// Paired with the unregister in onDestroy. Without this registration, a TYPE_FINISH event
		// would not close the screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_web_activity"));
		tabs = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tabs"));
		close = findViewById(ZenriZaPwrdResourceUtil.getId(this, "close"));
		// The close button is hidden only when a web data bean asks for it. Pages from the saved
		// configuration always show it.
		if (webData != null && !webData.isShowCloseBtn()) {
			close.setVisibility(View.GONE);
		}
		// One page needs no tab strip.
		tabs.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < pages.size(); i++) {
			// Copied into a final local so each click listener keeps its own index; for example,
			// the third tab always opens pages.get(2).
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(pages.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this, "zenriza_pwrd_web_tab_text")));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(index);
				}
			});
			// A width of 0 with weight 1 splits the strip evenly, so three tabs each take a third.
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	protected void initAction() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This guard keeps showPage from calling get(0) on an empty list. With no pages, the
		// container stays empty.
		if (pages.size() > 0) {
			showPage(0);
		}
	}

	private void showPage(int index) {
		// Tabs are added in page order, so child i matches pages.get(i). With one page the strip
		// is hidden but still holds that single tab.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
			tabs.getChildAt(i).setBackgroundResource(ZenriZaPwrdResourceUtil.getColorId(this, i == index ? "zenriza_pwrd_web_tab_selected" : "zenriza_pwrd_web_tab_normal"));
		}
		// A new fragment is built on every tap, so going back to a tab reloads its page instead of
		// keeping its state.
		current = ZenriZaPwrdSdkWebFragment.getInstance(pages.get(index).getUrl());
		// commitAllowingStateLoss lets a tap that arrives after the state was saved still swap the
		// page instead of throwing.
		getSupportFragmentManager().beginTransaction()
				.replace(ZenriZaPwrdResourceUtil.getId(this, "container"), current)
				.commitAllowingStateLoss();
	}

	/**
	 * Purchases started from a page come back here; the page's fragment hands them to its
	 * purchase manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ZenriZaPwrdSdkBaseEvent event) {
		if (event.eventType == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
