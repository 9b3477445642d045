/*
 * Shows Facebook friends as checkable rows, lets the user pick up to a daily limit, and sends the
 * picked friends a game request. Rows come in through addData, setData or refresh. Each row's
 * check flag is stored on its FacebookUserInfo, so a selection stays with the item when views are
 * recycled. invatable gathers the checked ids and names, invitableTofriend opens the request
 * dialog, and finishInvite reports the recipients to the server. On success each checked friend is
 * locked by a saved invite time and a FacebookSendGiftEvent is posted.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getDrawableId;
import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getId;
import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getLayoutId;
import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getString;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.FacebookUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.InvaterBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil.AlertListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookMoreFriendsAdapter extends BaseAdapter {
	/**
	 * The items hold the selection state, and finishInvite scans them all for checked rows.
	 */
	private List<FacebookUserInfo> list = new ArrayList<FacebookUserInfo>();
	/**
	 * Friends invited today, as set through setCount from the server's today_count, plus the rows
	 * checked now. The click handler holds it at most ZenrizaPwrdFacebookInvatableFragment.maxCount;
	 * an invite leaves it as it is, since the invited friends count for the day.
	 */
	private int count;
	private LayoutInflater mInflater;
	private Context context;
	private DisplayImageOptions avatarOptions;
	/**
	 * Used as the request message in the Facebook dialog, so callers set it before invatable.
	 */
	public String massege;
	/**
	 * Rebuilt on every invatable call and filled in the dialog's success callback.
	 */
	private List<InvaterBean> invaters;
	/**
	 * May be null: every call in finishInvite is guarded except success.
	 */
	LoadingListener listener;

	public FacebookMoreFriendsAdapter(Context atx) {
		this.context = atx;
		mInflater = LayoutInflater.from(context);
		// The same default avatar stands in while loading, on failure and for an empty URI.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(getDrawableId(atx, "iwplay_facebook_defult_avatar"))
				.showImageOnLoading(getDrawableId(atx, "iwplay_facebook_defult_avatar"))
				.showImageForEmptyUri(getDrawableId(atx, "iwplay_facebook_defult_avatar"))
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	public void addData(List<FacebookUserInfo> data) {

		this.list.addAll(data);
		this.notifyDataSetChanged();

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
		// Ids are positions, so they change when refresh or setData reorders the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FacebookUserInfo data = list.get(position);
		ViewHolder holder;
		// A row view is inflated once, and its holder is kept in the tag for reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(getLayoutId(context, "zenriza_pwrd_item_more_facebook"), null);
			holder =new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		
		holder.update(data,position);
		return convertView;
	}
	public class ViewHolder {
		private TextView name;
		private TextView date;
		private ImageView imageView;
		private ImageView check;
		public FacebookUserInfo data;
		public ViewHolder(View convertView) {
			name = (TextView) convertView.findViewById(getId(context, "name"));
			imageView = (ImageView) convertView.findViewById(getId(context, "avatar"));
			check = (ImageView) convertView.findViewById(getId(context, "check"));
			// Made once per row view, this listener reads the holder's current data, which update
			// reassigns on each bind, so it always acts on the friend the view now shows.
			check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Friends already invited cannot be selected again
					long time= ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName());
					// Zero means no invite time is stored under this friend's name, so the row may
					// still be toggled.
					if (time == 0) {
						if (data.isCheck()) {
							 // Unchecking frees a slot. Checking needs count below maxCount: with
							 // a max of 5 and a server count of 3, two checks are allowed and a
							 // third shows the limit toast.
							 count -- ; 
							data.setCheck(!data.isCheck());
							// Redraws the rows so update shows the new check icon.
							notifyDataSetChanged();
						}else if (count< ZenrizaPwrdFacebookInvatableFragment.maxCount) {
							 count ++;
							data.setCheck(!data.isCheck());
							notifyDataSetChanged();
						}else {
							Toast.makeText(context, getString(context, "facebook_invatable_num_limit"), Toast.LENGTH_SHORT).show();
						}
					}else {
						
						Toast.makeText(context, getString(context, "facebook_invatable_limit"), Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		}
		public void update(FacebookUserInfo mData,int position) {
			this.data = mData;
			name.setText(mData.getName());
			// getPicture() and its getData() must both be non-null here.
			ImageLoader.getInstance().displayImage(""+mData.getPicture().getData().getUrl(), imageView, avatarOptions);
			// A stored invite time takes priority and shows the locked icon whatever the check
			// flag says.
			if (ZenrizaPwrdSharePreferencUtil.getInvitableTime(context, data.getName()) != 0) {
				check.setImageResource(getDrawableId(context, "iwplay_facebook_check_btn_un"));
			}else {
				if (data.isCheck()) {
					check.setImageResource(getDrawableId(context, "iwplay_facebook_check_btn_yes"));
				}else {
					check.setImageResource(getDrawableId(context, "iwplay_facebook_check_btn_no"));
				}
			}
		}
		
	}

	public void invatable() {
		List<String> fbids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		invaters = new ArrayList<FacebookBean.InvaterBean>();
		for (FacebookUserInfo info : list) {
			if (info.isCheck()) {
				fbids.add(info.getId());
				names.add(info.getName());
			}
		}
		// With nothing checked, only a toast appears and no dialog opens.
		if (fbids.size() == 0) {
			Toast.makeText(context, getString(context, "facebook_invatable_select_friends"), Toast.LENGTH_SHORT).show();
		}else {
			invitableTofriend(fbids,names);
		}
	}

	private void invitableTofriend(List<String> fbids,final List<String> names) {
		
		// The context is cast, so this adapter must be built with an Activity.
		AccountManager.getInstance().invitableFriend((Activity) context, massege, fbids, new FacebookCallback<Result>() {
			@Override
			public void onSuccess(Result result) {
				LogUtil.debugLog("result = "+ result.getRequestRecipients().size());
				LogUtil.debugLog("getRequestId = "+ result.getRequestId());
				// Recipients are paired with names by index, so the i-th recipient takes the i-th
				// checked name.
				for (int i = 0; i < result.getRequestRecipients().size(); i++) {
					InvaterBean bean = new InvaterBean();
					bean.setFb_id(result.getRequestRecipients().get(i));
					bean.setFb_name(names.get(i));
					invaters.add(bean);
				}
				// The server is told only when the dialog returns a request id. onError and
				// onCancel do nothing, so the checks stay set.
				if (result.getRequestId() != null) {
					// Only the JSON of recipients reaches the server, since finishInvite does not
					// use its name or code arguments.
					finishInvite(new Gson().toJson(invaters),names.toString(), "");
				}
			}

			@Override
			public void onError(FacebookException error) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	private void finishInvite(String fids,String fnmaes, String code) {
		if (listener != null) {
			listener.showLoading();
		}
		ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(context, fids, new ZenriZaPwrdAuCallBack() {

			@Override
			public void result(Response response) {
				if (listener != null) {
					listener.hideLoading();
				}
				// Only code 0 counts as success. Other codes just hide the loading view.
				if (Integer.parseInt(response.getCode()) == 0) {
					listener.success(response);
					for (FacebookUserInfo info : list) {
						if (info.isCheck()) {
							// Saves the invite time under the friend's name, which update and the
							// click handler read to lock the row.
							ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context, info.getName(), System.currentTimeMillis());
							info.setCheck(false);
						}
					}
					// The event is posted before the rows redraw and before the user sees the
					// message.
					EventBus.getDefault().post(new FacebookSendGiftEvent());
					notifyDataSetChanged();
					// A non-empty server message is shown in a single-button alert, and otherwise
					// a generic success toast appears.
					if (response.getMessage() != null && !response.getMessage().equals("")) {
						AlertDialogUtil.showSingleAlert(context, response.getMessage(), new AlertListener() {
							
							@Override
							public void onClickOKButton() {
								
							}
							
							@Override
							public void onClickCancleButton() {
								
							}
						});
					}else {
						Toast.makeText(context, getString(context, "fb_user_success_invite"), Toast.LENGTH_SHORT).show();
					}
				}
				
			}

			@Override
			public void failByDialog(Response response) {
				if (listener != null) {
					listener.hideLoading();
				}
			}
		});
	}
	
	public interface LoadingListener{
		public void success(Response response);
		public void hideLoading();
		public void showLoading();
	}
	
	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}


	/**
	 * Set from the server's daily count before the user starts checking rows.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setData(List<FacebookUserInfo> data) {
		// Keeps the caller's list itself, so later addData and refresh calls change that list.
		this.list = data;
		notifyDataSetChanged();
	}

	public void refresh(List<FacebookUserInfo> data) {
		// Unlike setData, this copies into the current list and keeps its reference.
		this.list.clear();
		this.list.addAll(data);
		this.notifyDataSetChanged();
	}

	// Hours left of the 24-hour gift cooldown for this friend
	private int getTime(FacebookUserInfo data) {
		// Elapsed time since the stored gift time is cut to whole hours, and zero counts as one.
		// After 5 hours it returns 19, and under an hour it returns 23.
		long time = System.currentTimeMillis() - ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getFbid());
		int seconds = (int) (time / 60 / 60 / 1000);
		return 24 - (seconds <= 0 ? 1 : seconds);
	}
}
