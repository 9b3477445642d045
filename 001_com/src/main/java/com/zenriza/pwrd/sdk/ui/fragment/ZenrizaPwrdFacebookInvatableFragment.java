/*
 * Shows the Facebook friends the user can still invite, together with a daily invite counter and a
 * banner image. initAction may first sync the invited list; initNet then fetches the counters from
 * the server, fills the label and banner, and loads page 1 of friends. Pages of limit rows come
 * through initFacebookFriends, which tracks page, isMore and banPostNet. Pull-to-refresh restarts
 * at page 1, load-more asks for page+1, and a FacebookSendGiftEvent from the bus reloads page 1
 * and the counters.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookMoreFriends;
import com.zenriza.pwrd.sdk.ui.adapter.InvitableAdapter;
import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneConnectionUtil;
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

public class ZenrizaPwrdFacebookInvatableFragment extends ZenrizaPwrdBaseFragment implements XListView.IXListViewListener{

	/**
	 * 默认最大送的上限次数
	 */
	public static int maxCount = 50;
	/**
	 * 距离上次的发送间隔是？
	 */
	public static long cooling_time = 86400000;
	private TextView num;
	private XListView list_view;
	private ImageView imageView;
	private View scroll;
	private InvitableAdapter adapter;
	/**
	 * 首页接口默认限制 单词加载数目为6
	 */
	private int limit =6;
	private View errorView;
	/**
	 * 记录当前已经下载了数据的分页，
	 */
	private int page;
	/**
	 * 是否还可有更多数据
	 */
	private boolean isMore = false;
	private View more_layout;
	private int newFriendNum;
	/**
	 * 和服务器交互获取到的信息 默认从服务器返回的现在的数量值
	 */
	private int count = 0;
	private DisplayImageOptions avatarOptions;

	/**
	 * Elapsed-realtime timestamp of the previous onLoadMore call, used to drop calls that arrive
	 * within 500 ms of it.
	 */
	private long time;
	@Override
	protected void initAction() {
		// When the saved invite-state flag is set, the invited list is fetched first, and initNet
		// starts only if the handler gets what == 0; otherwise initNet starts at once.
		if(ZenrizaPwrdSharePreferencUtil.getInvate_State(context)){
			showLoadingDialog();
			ZenriZaPwrdNetWorkRoute.getInstance().getInvited_friend_list(context, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 0){
						initNet();
					}
				}
			});
		}else{
			initNet();
		}
		more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ZenrizaPwrdFacebookMoreFriends.class);
				// Passes today's invite count, as last set from the server, to the more-friends
				// screen.
				intent.putExtra("count", count);
				startActivity(intent);
			}
		});
		
		adapter.setLoadingListener(new InvitableAdapter.LoadingListener() {
			
			@Override
			public void success(Response data) {
				
			}
			
			@Override
			public void showLoading() {
				showLoadingDialog();
			}
			
			@Override
			public void refreshComplete() {
				
			}
			
			@Override
			public void hideLoading() {
				hideLoadingDialog();
			}
			
			// Invites are capped once today's count reaches the limit: with the default 50 and
			// count 50, this returns true. maxCount is static, so a value set from the server is
			// shared by every instance.
			@Override
			public boolean isMaxNum() {
				if(maxCount<=count){
					return true;
				}else{
					return false;
				}
				
			}

			});
		initFacebookFriends(1);
	}
	
	/**
	 * @param num 想要加载的分页page
	 */
	private void initFacebookFriends(final int num) {
		// With no network, the pull indicators are stopped and no request is made; page and
		// banPostNet keep their values.
		if(!PhoneConnectionUtil.isNetworkAvailable(context)){
			LogUtil.debugLog("网络不可用，无法刷新或者加载更多好友列表");
			list_view.stopRefresh();
			list_view.stopLoadMore();
		}else{
		AccountManager.getInstance().getInvitableFriendsList((Activity)context,num, limit, new RITAIPWRDPlatform.FacebookFriendsListener() {

			@Override
			public void onSuccess(FacebookBean bean) {
				LogUtil.debugLog("当前fb用户的可邀请好友列表数据为="+bean.toString());
				errorView.setVisibility(View.GONE);
				list_view.stopLoadMore();
				list_view.stopRefresh();
				// page advances only when a response for it arrives, so after a failed load-more
				// the next attempt asks for the same page.
				page = num;
				newFriendNum =bean.getData().size();
				if(newFriendNum>0){
					ZenrizaPwrdSharePreferencUtil.savaHaveFriends(context, true);
					list_view.setVisibility(View.VISIBLE);
					// Page 1 replaces the adapter's rows, as a refresh does; later pages are
					// appended.
					if(num==1){
						adapter.refresh(bean.getData());
					}else{
						adapter.addData(bean.getData());
					}
					// A short page ends paging whatever the server says: with limit 6, a page of 4
					// rows disables load-more, while a full page of 6 defers to isMore.
					if(bean.getData().size()<limit){
						list_view.setPullLoadEnable(false);
					}else{
						isMore = bean.isMore();
						list_view.setPullLoadEnable(isMore);
					}
					
					
					banPostNet=false;
				}else{
					// An empty page hides the list. The error view appears only if friends were
					// never saved before, and banPostNet blocks load-more until a later request
					// returns rows or fails.
					list_view.setVisibility(View.GONE);
					if(ZenrizaPwrdSharePreferencUtil.getHaveFriends(context)){
						//以前有过
					}else{
						//以前没有过
						errorView.setVisibility(View.VISIBLE);
					}
					isMore = false;
					list_view.setPullLoadEnable(isMore);
					banPostNet=true;
				}
			}

			@Override
			public void onFail(FacebookRequestError error) {
				LogUtil.debugLog("当前异常信息==[错误码="+error.getErrorCode()+"  错误信息"+error.getErrorMessage()+"   错误类型"+error.getErrorType());
				list_view.stopLoadMore();
				list_view.stopRefresh();
				// Failures clear banPostNet so the user can try loading more again.
				banPostNet=false;
				
			}

			@Override
			public void onParameterException() {
				list_view.stopLoadMore();
				list_view.stopRefresh();
				banPostNet=false;

			}
		});
		}
	}

	/**
	 * True while a load-more request is outstanding and after an empty page; onLoadMore sends
	 * nothing while it is set.
	 */
	private boolean banPostNet = false;
	@Override
	protected void initData() {
		
		// Paired with unregister in onDestroy; onEvent needs this registration to receive gift
		// events.
		EventBus.getDefault().register(this);
		SignManager.getInstance().afEvent(getActivity(),"sdkopeninvite",null);
		// The same drawable is shown while loading, on failure and for an empty URI; images are
		// cached on disk only.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_defut"))
				.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_defut"))
				.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_defut"))
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_fragment_facebook_invatable"), container, false);
		return layout;
	}

	@Override
	protected void initView(View view) {
		list_view = (XListView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "list_view"));
		// Load-more starts disabled and is turned on only after a full page reports that more data
		// exists.
		list_view.setPullLoadEnable(false);
		list_view.setPullRefreshEnable(true);
		list_view.setXListViewListener(this);
		adapter = new InvitableAdapter(context);
		list_view.setAdapter(adapter);
		num = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "num"));
		imageView = (ImageView)view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "invitable_image"));
		errorView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "error_view"));
		more_layout = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "more_layout"));

		scroll = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "scroll"));
	}
	/**
	 * 请求接口 ,刷新之后调用初始化组件
	 */
	private void getInvitableNum() {
		// Unlike initNet, this refreshes only the counters and the label: it reloads neither
		// friends nor the banner, and on success it leaves the loading dialog as it is.
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(Response data) {
				if(data!=null){
					// The code string must parse as an integer; a non-numeric value throws
					// NumberFormatException here.
					int code = Integer.valueOf(data.getCode());
					if(code==0){
						count = Integer.valueOf(data.getToday_count());
						// A server maximum of zero keeps the previous maxCount; otherwise isMaxNum
						// would report the cap as reached even at count 0.
						if(data.getMax_invite_num()!=0){
							maxCount = data.getMax_invite_num();
						}
						cooling_time = data.getCooling_time();
						String string = ZenriZaPwrdResourceUtil.getString(context, "facebook_invatable_num");
						// The localized template uses % for today's count and # for the valid
						// count, so a template "%/#" with 3 and 10 becomes "3/10".
						string = string.replace("%", data.getToday_count()+"").replace("#", data.getValid_count()+"");
						num.setText(string);
					}
				}
			}

			@Override
			public void failByDialog(Response data) {
				hideLoadingDialog();
			}

		});
	}
	
	/**
	 * 初始化网络
	 */
	private void initNet() {
		// Only the success path below makes the banner area visible, so the scroll view stays
		// hidden if this request fails.
		showLoadingDialog();
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(final Response data) {
				hideLoadingDialog();
				// A null response or a nonzero code only hides the dialog; friends are then loaded
				// solely by the call at the end of initAction.
				if(data!=null&&Integer.parseInt(data.getCode())==0){	//如果请求数据成功
					if(data.getMax_invite_num()!=0){
						maxCount = data.getMax_invite_num();
					}
					cooling_time = data.getCooling_time();
					//设置已邀请朋友圈和可邀请的朋友圈文字
					count = Integer.valueOf(data.getToday_count());
					String string = ZenriZaPwrdResourceUtil.getString(context, "facebook_invatable_num");
					string = string.replace("%", data.getToday_count()+"").replace("#", data.getValid_count()+"");
					num.setText(string);
					scroll.setVisibility(View.VISIBLE);
					//获取好友列表,并初始化页面
					initFacebookFriends(1);
					
					
					LogUtil.debugLog("现在处于邀请也面的图片url = "+data.getUrl());
					//获取图片,设置显示图片
					ImageLoader.getInstance().displayImage(""+data.getUrl(), imageView, avatarOptions,new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							LogUtil.debugLog("开始加载图片");
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							LogUtil.debugLog("加载图片失败");
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap arg2) {
							LogUtil.debugLog("加载图片完成");
							//获取截取出来的bitmap，然后显示出来，高度必须按照正常的比例显示出来，比如750*375
							try {
								// The cast requires scroll to sit in a LinearLayout; these params
								// are later applied to the image so it takes the banner's size.
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scroll.getLayoutParams();
								LogUtil.debugLog(layoutParams.width+"   "+layoutParams.height);
								
								int bitmapWidth = arg2.getWidth();
								int bitmapHeight = arg2.getHeight();
								
								 // Crops to the banner's aspect ratio, centered horizontally. With
								 // params 750x375 (ratio 2) and a 1000x400 bitmap, wid = 400*2 =
								 // 800 and x = (1000-800)/2 = 100, so columns 100 to 900 are kept
								 // at full height.
								 int wid=(int) (bitmapHeight*((float)layoutParams.width/(float)layoutParams.height));
						         int x=(bitmapWidth-wid)/2;
						         LogUtil.debugLog(""+bitmapHeight+"  "+wid+"  "+x+"  "+0);
								// Any exception is swallowed and leaves the image as the loader
								// displayed it, for example when wid is wider than the bitmap and
								// x becomes negative.
								Bitmap newbitmap = Bitmap.createBitmap(arg2, x, 0, wid, bitmapHeight, null, false);
								imageView.setLayoutParams(layoutParams);
								imageView.setImageBitmap(newbitmap);
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							LogUtil.debugLog("取消加载图片");
						}
					});
				}
			}

			@Override
			public void failByDialog(Response data) {
				hideLoadingDialog();
			}

		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
		/**
		 * After a gift is sent, page 1 of friends and the day's counters are fetched again, so the
		 * list and the label reflect the new state.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEvent(BaseEvent bean){
			if(bean instanceof FacebookSendGiftEvent){
				//重新请求获取一下,好友列表
				initFacebookFriends(1);
				//重新获取当前请求的这天发送礼物的数量
				getInvitableNum();
			}
		}

	@Override
	public void onLoadMore() {
		long timeMillis = SystemClock.elapsedRealtime();
		// Calls under 500 ms apart only stop the load-more indicator, but the timestamp still
		// moves, so steady rapid calls keep being dropped: calls at 1000 and 1300 ms drop the
		// second.
		if(timeMillis-time<500){
			LogUtil.debugLog("操作频繁 请慢点");
			time = timeMillis;
			list_view.stopLoadMore();
		}else{
			time = timeMillis;
			// banPostNet is set before the request so a repeated call cannot ask for the same next
			// page; once page 2 has loaded, this asks for page 3.
			if(!banPostNet){
				banPostNet = true;
				initFacebookFriends(page+1);
			}
		}
	}

	@Override
	public void onRefresh(){
			// Refresh always restarts at page 1, and a successful result there replaces the
			// adapter's data.
			page = 1;
			initFacebookFriends(page);
	}
}
