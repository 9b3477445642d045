/*
 * Loads friends in pages of limit. loadFriends asks AccountManager for one Graph page, joins those
 * friend ids with commas, and asks the server which of them to list. Page 1 replaces the adapter
 * data and later pages are appended, and page changes only after a server reply. Pull-to-refresh
 * reloads page 1 and load-more fetches page + 1. An EventBus registration from initData to
 * onDestroy reloads the list when a gift is sent and closes the host activity when a role was
 * found. Every failure path hides the dialog and stops both list animations, leaving the current
 * data as it was.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookRequestError;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookSendGiftAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * "Send gift" tab of the Facebook community screen: the player's Facebook friends who play the
 * game (the Graph friends of each page, as the server's send list tells them), page by page, each
 * with "find" and "send gift" buttons. A sent gift reloads the list;
 * finding a friend's role closes the screen so the game can show it.
 */
public class ZenrizaPwrdFacebookSendGiftFragment extends ZenrizaPwrdBaseFragment implements XListView.IXListViewListener {

	/**
	 * Friends per request. Load-more is offered only when a Graph page comes back full.
	 */
	private int limit = 6;
	/**
	 * The last page that got a server reply; it is still 0 before the first reply.
	 */
	private int page;
	private XListView list_view;
	private View errorView;
	private FacebookSendGiftAdapter adapter;

	public ZenrizaPwrdFacebookSendGiftFragment() {
	}

	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_send_gift"), container, false);
	}

	@Override
	protected void initView(View view) {
		list_view = (XListView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "list_view"));
		errorView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "error_view"));
		// Load-more starts off and is turned on only after a reply shows that more friends exist.
		list_view.setPullLoadEnable(false);
		list_view.setPullRefreshEnable(true);
		list_view.setXListViewListener(this);
		adapter = new FacebookSendGiftAdapter(context);
		adapter.setPublicsh(ZenrizaPwrdSharePreferencUtil.getShowSendTab(context));
		adapter.setFacebookUtil(AccountManager.getInstance().facebookUtil);
		list_view.setAdapter(adapter);
	}

	@Override
	protected void initAction() {
		// The adapter's gift and invite actions show and hide this fragment's loading dialog
		// through this bridge.
		adapter.setLoadingListener(new FacebookSendGiftAdapter.LoadingListener() {
			@Override
			public void showLoadingDialog() {
				ZenrizaPwrdFacebookSendGiftFragment.this.showLoadingDialog();
			}

			@Override
			public void hideLoadingDialog() {
				ZenrizaPwrdFacebookSendGiftFragment.this.hideLoadingDialog();
			}
		});
		loadFriends(1);
	}

	private void loadFriends(final int num) {
		showLoadingDialog();
		// Casts context to Activity, so the fragment must be attached to an activity when this
		// runs.
		AccountManager.getInstance().getfriendsList((Activity) context, num, limit, new RITAIPWRDPlatform.FacebookFriendsListener() {
			@Override
			public void onSuccess(final FacebookBean bean) {
				// The server tells which of this page's friends play the game and what each can be sent.
				StringBuilder ids = new StringBuilder();
				for (FacebookBean.FacebookUserInfo friend : bean.getData()) {
					// Ids are joined with no trailing comma, so 11, 22 and 33 become "11,22,33".
					// An empty Graph page gives an empty string.
					ids.append(ids.length() == 0 ? "" : ",").append(friend.getId());
				}
				ZenriZaPwrdNetWorkRoute.getInstance().getFBUsers(context, ids.toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
					@Override
					public void result(Response response) {
						hideLoadingDialog();
						list_view.stopRefresh();
						list_view.stopLoadMore();
						// Set only on a reply, so a load-more that failed asks for the same page
						// number the next time.
						page = num;
						List<FacebookBean.FacebookUserInfo> players = new ArrayList<FacebookBean.FacebookUserInfo>();
						// A missing reply or list counts as no players. On page 1 this empties the
						// adapter and shows the error view.
						if (response != null && response.getFb_game_friends_list() != null) {
							players = response.getFb_game_friends_list();
						}
						if (num == 1) {
							adapter.refresh(players);
						} else {
							adapter.addData(players);
						}
						errorView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						// Based on the Graph page, not the server's filtered list. With limit 6, a
						// full page of 6 friends and isMore true turn on load-more even when only
						// 2 of them were listed.
						list_view.setPullLoadEnable(bean.getData().size() >= limit && bean.isMore());
					}

					@Override
					public void failByDialog(Response response) {
						hideLoadingDialog();
						list_view.stopRefresh();
						list_view.stopLoadMore();
					}
				});
			}

			@Override
			public void onParameterException() {
				hideLoadingDialog();
				list_view.stopRefresh();
				list_view.stopLoadMore();
			}

			@Override
			public void onFail(FacebookRequestError error) {
				LogUtil.debugLog("friends list error = " + error.getErrorMessage());
				hideLoadingDialog();
				list_view.stopRefresh();
				list_view.stopLoadMore();
			}
		});
	}

	@Override
	public void onRefresh() {
		loadFriends(1);
	}

	@Override
	public void onLoadMore() {
		loadFriends(page + 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent event) {
		if (event instanceof FacebookSendGiftEvent) {
			// Reloads from page 1 and replaces the whole list, so the new send state shows.
			loadFriends(1);
		} else if (event instanceof FacebookFindPlayerEvent) {
			((Activity) context).finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
