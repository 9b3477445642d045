/*
 * Backs a list of Facebook friends the player can invite, with one row per friend showing a name,
 * an avatar and an invite button that is disabled while a per-friend cooldown runs. A tap first
 * checks the listener's cap, then calls the server through inviteFbFriendsNum. On success,
 * invitableTofriend opens the Facebook game request dialog, and a returned request id sends the
 * recipients to the server through finishInvite. A successful report stores the current time under
 * the friend's name in shared preferences, and update later compares that time against the
 * fragment's cooling_time. The listener handles the loading state and hears of refreshes and
 * successes; context must be an Activity, since the callbacks cast it to one.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.DFManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.InvaterBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvitableAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so getCount works before any data arrives. refresh and addData change this list
	 * in place, while setData swaps in the caller's list.
	 */
	private List<FacebookUserInfo> list=new ArrayList<>();
	/**
	 * Message text passed to the Facebook game request dialog in invitableTofriend; it is used
	 * exactly as the caller set it.
	 */
	public String massege;
	private LayoutInflater mInflater;
	private int MacNum=50;
	
	
	/**
	 * Built once in the constructor and shared by every row: cached in memory and on disk, decoded
	 * as RGB_565, with the same placeholder drawable for loading, failure and empty URLs.
	 */
	private DisplayImageOptions avatarOptions;
	LoadingListener listener;
	public InvitableAdapter(Context context) {
		super();
		this.context = context;
		mInflater=LayoutInflater.from(context);
		avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
				.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
				.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
				.build();
	}


	
	
	/**
	 * Recreated at the start of each invitableTofriend call, filled in the dialog's success
	 * callback, then serialized to JSON for finishInvite.
	 */
	private List<InvaterBean> invaters;
	/**
	 * Reports the invited recipients (json) to the server. Only a response code of 0 records the
	 * cooldown start time under name, posts FacebookSendGiftEvent, redraws the rows so the button
	 * becomes a countdown, and shows a toast. Other codes and dialog failures only hide the
	 * loading indicator.
	 */
	private void finishInvite(String json,final String name,String userId){
		if(listener!=null){
			listener.showLoading();
		}
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, json, new ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				if(listener!=null){
					listener.hideLoading();
				}
				if(Integer.parseInt(response.getCode()) == 0){
					listener.success(response);
					// The key is the friend's display name, so two friends with the same name
					// share one cooldown.
					ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context, name, System.currentTimeMillis());
					EventBus.getDefault().post(new FacebookSendGiftEvent());
					notifyDataSetChanged();
					Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context,"fb_user_success_invite"), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failByDialog(Response response) {
				if(listener!=null){
					listener.hideLoading();
				}
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is refreshed or replaced.
		return position;
	}

	/**
	 * Reuses the recycled row's ViewHolder and rebinds it, so the holder's click handler always
	 * sees the friend currently shown.
	 */
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		FacebookUserInfo data=list.get(i);
		ViewHolder holder;
		if(view==null){
			view=mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_invitable_list_item"), null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		holder.update(data,i);
		return view;
	}

	
	/**
	 * Holds one row's views. The invite button's click listener is installed once, here, and reads
	 * the data field at click time, so it follows whichever friend update bound last.
	 */
	public class ViewHolder{
		public FacebookUserInfo data;
		private TextView title;
		private ImageView imageView;
		private Button btn;
		private TextView date;
		private ImageView image_line;
		
		public ViewHolder(View view) {
			super();
			this.title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "text"));;
			this.imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "image"));
			this.btn = (Button) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "btn"));
			btn.setText(ZenriZaPwrdResourceUtil.getString(context,"au_inviteview_friendslist_invite_btn"));
			btn.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					// The cap check comes before any network call; when isMaxNum is true, only a
					// toast is shown.
					if(listener.isMaxNum()){
						Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context,"facebook_invatable_num_limit"), Toast.LENGTH_SHORT).show();
					}else{
					if(listener!=null){
						listener.showLoading();
					}
					// Server step. A code of 0 opens the Facebook dialog for this friend and
					// passes the returned count to invitableGooglePlay. Any other code, or a
					// dialog failure, logs an inviteError event on the UI thread.
					ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(context, new ZenriZaPwrdAuCallBack() {
						
						@Override
						public void result(Response response) {
							if(listener!=null){
								listener.hideLoading();
							}
							if(Integer.parseInt(response.getCode()) == 0){
								invitableTofriend(data.getId(),data.getName());
								GameSdkManager.getInstance().invitableGooglePlay(context, response.getCount());
							}else{
								((Activity)context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										DFManager.getInstance().event(context, "inviteError");
										
									}
								});
							}
						}
						
						@Override
						public void failByDialog(Response response) {
							if(listener!=null){
								listener.hideLoading();
							}
							((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									DFManager.getInstance().event(context, "inviteError");
								}
							});
						}
					});
					}
				}
			});
		};
		
		/**
		 * Binds a friend and sets the button state from the stored invite time. Example, if
		 * cooling_time were 24 hours: a friend invited 25 hours ago has passed the cooldown, so
		 * the stored time is reset to 0 and the button is enabled. A friend invited 2 hours ago
		 * keeps the stored time, and the button turns grey, becomes unclickable and shows the
		 * remaining time.
		 */
		public void update(FacebookUserInfo data,int i){
			this.data=data;
			this.title.setText(data.getName());
			ImageLoader.getInstance().displayImage("" +data.getPicture().getData().getUrl(),imageView,avatarOptions);
			// Clearing an expired time here is what re-enables the button; no other step in this
			// adapter writes 0 back.
			if(System.currentTimeMillis()-ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, this.data.getName())>=ZenrizaPwrdFacebookInvatableFragment.cooling_time){
				ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context, this.data.getName(),0L);
			}
			if(ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, this.data.getName())==0){
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_send_btn_selector"));
				btn.setText(ZenriZaPwrdResourceUtil.getString(context,"au_inviteview_friendslist_invite_btn"));
				btn.setClickable(true);
				btn.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
			}else{
				btn.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_btn_p"));
				btn.setText(getTime(data));
				btn.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
				btn.setClickable(false);
			}
		}
		
	}
	
	/**
	 * Replaces the contents while keeping the same list object, then tells the listener the
	 * refresh has finished.
	 */
	public void refresh(List<FacebookUserInfo> data){
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
		if(listener!=null){
			listener.refreshComplete();
		}
	};
	
	/**
	 * Appends a page of friends and redraws, but does not notify the listener.
	 */
	public void addData(List<FacebookUserInfo> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	
	public void setLoadingListener(LoadingListener listener){
		this.listener=listener;
	}
	public interface LoadingListener{
		void showLoading();
		void hideLoading();
		void refreshComplete();
		void success(Response response);
		boolean isMaxNum();
	}
	public void setMaxNum(int i){
		MacNum=i;
	}

	/**
	 * Adopts the caller's list object itself, so later refresh or addData calls change that
	 * caller's list.
	 */
	public void setData(List<FacebookUserInfo> list) {
		this.list=list;
		notifyDataSetChanged();
		
	}

	// Remaining cooldown shown in minutes below one hour, otherwise in hours
	private String getTime(FacebookUserInfo data) {
		// Remaining milliseconds are cooling_time minus the time since the invite, divided by 60
		// and then 1000 to give whole minutes. Example: 90 minutes left is 5,400,000 ms, which
		// gives 90, so the hour string is used with 90/60 = 1. With 45 minutes left, the minute
		// string is used with 45.
		int time=(int) (((ZenrizaPwrdFacebookInvatableFragment.cooling_time-System.currentTimeMillis()+ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName()))/60L)/1000L);
		if(time<60){
			// String.replace swaps every % in the resource string for the number.
			return ZenriZaPwrdResourceUtil.getString(context,"facebook_tab_send_gift_time_m").replace("%", time+"");
		}
		return ZenriZaPwrdResourceUtil.getString(context,"facebook_tab_send_gift_time").replace("%", time/60+"");
	}	
	/**
	 * Opens the Facebook game request dialog for one friend. On success, each recipient id is
	 * paired with userName and analytics events fire on the UI thread; only a non-null request id
	 * leads on to finishInvite. Cancel and error only log inviteError events and leave the
	 * cooldown untouched.
	 */
	private void invitableTofriend(final String uId,final String userName) {
		invaters = new ArrayList<InvaterBean>();
		AccountManager.getInstance().invitableSingleFriend((Activity)context, massege, uId,new FacebookCallback<GameRequestDialog.Result>() {
		    @Override
		    public void onSuccess(GameRequestDialog.Result result) {
		    	LogUtil.debugLog("result = "+result.getRequestId() );
		    	for(int i=0;i<result.getRequestRecipients().size();i++){
		    		InvaterBean invaterBean = new InvaterBean();
		    		invaterBean.setFb_id(result.getRequestRecipients().get(i));
		    		invaterBean.setFb_name(userName);
		    		invaters.add(invaterBean);
		    	}
		    	((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DFManager.getInstance().event(context, "inviteSuccess");
						SignManager.getInstance().afEvent(context,"sdkinviteSuccess",null);
					}
				});
		    	if(result.getRequestId() != null){
		    		finishInvite(new Gson().toJson(invaters),userName.toString(),"");
		    	}
		    }

		    @Override
		    public void onCancel() {
		    	((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DFManager.getInstance().event(context, "inviteError");
						SignManager.getInstance().afEvent(context,"sdkinviteError",null);
					}
				});
		    }

		    @Override
		    public void onError(FacebookException error) {
		    	((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DFManager.getInstance().event(context, "inviteError");
						SignManager.getInstance().afEvent(context,"sdkinviteError",null);
					}
				});
		    }

		});
	}
	
	
	
}
