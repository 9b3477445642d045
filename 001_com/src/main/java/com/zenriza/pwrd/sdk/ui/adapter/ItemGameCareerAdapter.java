/*
 * Shows a player's game roles as avatar tiles with a name and player id, and forwards taps to a
 * ClickItemListener. setData picks each tile's form from PlayerBean.getType(): 0 is a regular
 * role, 1 is the add-role tile that calls addPlayer, and any other value is a role whose avatar
 * comes from a separate active/inactive pair. Avatars load from URLs only when the user info type
 * is "au" or isAu is set; otherwise fixed drawables are used. refreshList must supply a list
 * before the adapter is shown, because getCount reads it directly.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class ItemGameCareerAdapter extends BaseAdapter {
	private Context mContext;
	private ClickItemListener listener;
	private LayoutInflater listContainer;
	/**
	 * Type codes compared with PlayerBean.getType() in setData.
	 */
	private int PLAYER_NONE=0;
	private int PLAYER_ADD=1;
	private List<PlayerBean> viewList;
	/**
	 * Either this flag or a user info type of "au" enables loading avatars from URLs.
	 */
	private boolean isAu=false;
	/**
	 * When true, setData shrinks the title and player id text to size 8.
	 */
	private boolean small=false;
	private DisplayImageOptions avatarOptions;
	
	public ItemGameCareerAdapter(Context mContext){
		this.mContext=mContext;
		listContainer=LayoutInflater.from(mContext);
		// Several options are set twice, and the builder keeps the last value. The later
		// RoundedBitmapDisplayer(1000) therefore replaces SimpleBitmapDisplayer, so avatars are
		// drawn with rounded corners.
		avatarOptions = new DisplayImageOptions.Builder()
		.considerExifParams(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this.mContext, "iwplay_avatar_defulte"))
		.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this.mContext, "iwplay_avatar_defulte"))
		.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this.mContext, "iwplay_avatar_defulte"))
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(1000))
		.build();
	}
	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	public class ViewHolder{
		ImageView icon;
		TextView  playerId;
		TextView  title;
		/**
		 * The title text set here is a default that setData overwrites with the username on every
		 * bind.
		 */
		public ViewHolder(View view){
			this.icon=(ImageView)view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "career_icon"));
			this.playerId=(TextView)view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "player_id"));
			this.title=(TextView)view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "title"));
			this.title.setText(ZenriZaPwrdResourceUtil.getString(mContext,"sdk_game_title"));

		}
		/**
		 * Runs on each bind, including recycled rows, so every branch sets visibility and installs
		 * a fresh click listener that captures this position i.
		 */
		public void setData(final PlayerBean data,final int i){
			LogUtil.debugLog("small= "+small );
			if(small){
				this.title.setTextSize(8);
				this.playerId.setTextSize(8);
			}
			this.title.setText(data.getUsername());
			this.title.setVisibility(View.VISIBLE);
			this.playerId.setText(data.getPlayer_id());
			
			if(data.getType()==PLAYER_NONE){
				this.playerId.setVisibility(View.VISIBLE);
				if("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu){
					if(data.getAvatar()!=null){
						if(i==0){
							ImageLoader.getInstance().displayImage("" +data.getAvatar(), icon,avatarOptions);
						}else{
						ImageLoader.getInstance().displayImage("" +data.getAvatar(), icon,avatarOptions);
						}
					}else{
						icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_avatar_defulte"));	
					}	
				}else{
					icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_avatar_defulte"));
				}
				icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onClickItem(i);
						}
					}
				});
			}else if(data.getType()==PLAYER_ADD){
				//添加角色
				this.playerId.setVisibility(View.GONE);
				// title is hidden for the add entry and made visible again on every bind above,
				// so a recycled row shows its title for other roles.
				this.title.setVisibility(View.GONE);
				this.icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "zenriza_pwrd_add_player_btn_selector"));
				this.icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.addPlayer();
						}
					}
				});
			}else{
				this.playerId.setVisibility(View.VISIBLE);
				// Position 0 shows the active image and every other position the inactive one.
				// With no avatars, the un-icon drawable is used whatever the account type.
				if(data.getAvatars() != null){
					if("au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu){
						if(i==0){
							ImageLoader.getInstance().displayImage("" +data.getAvatars().getActived(), icon,avatarOptions);
						}else{
						ImageLoader.getInstance().displayImage("" +data.getAvatars().getUnactived(), icon,avatarOptions);
						}
					}else{
						icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_add_player_defult_icon"));
					}
				}else{
					icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_add_player_defult_un_icon"));
				}
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.onClickItem(i);
						}
					}
				});
							
			}
		}
		
	}
	/**
	 * Reuses the holder tagged on a recycled view, so inflation and view lookup happen only once
	 * per row view.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null){
			view=listContainer.inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_sdk_item_career_layout"), null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		holder.setData(viewList.get(i),i);
		return view;
	}
	/**
	 * Adopts the caller's list directly; later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public void refreshList(List<PlayerBean> list){
		this.viewList=list;
		notifyDataSetChanged();
	}
	
	public void setOnClickItemListener(ClickItemListener listener){
		this.listener=listener;
	}
	
	/**
	 * onClickItem receives the tapped position for regular and other-type roles; addPlayer fires
	 * only from the type 1 tile.
	 */
	public interface ClickItemListener{
		
		void onClickItem(int i);
		void addPlayer();
	}
}
