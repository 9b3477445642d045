/*
 * Shows one player as a list item with an ID text and a rounded avatar loaded by Universal Image
 * Loader, and reports a tap with the player and the index it was given. The constructor inflates
 * the item layout and builds the image options once; updateView() fills the item and sets its
 * click handler.
 */
package com.tortatix.easdk_base.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.utils.Logger;

public class CareerItem extends LinearLayout {
	private ImageView icon;
	TextView playerId;
	public CareerItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ResourceUtils.getLayout(context,"ea_au_career_item_view"),this,true);
		icon = (ImageView) findViewById(ResourceUtils.getId(context,"ea_career_avatar"));
		playerId = (TextView) findViewById(ResourceUtils.getId(context,"ea_career_player_id_text"));
		   // The placeholder icon is shown while loading, on failure and for an empty URI.
		   avatarOptions = new DisplayImageOptions.Builder()
		        .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .displayer(new SimpleBitmapDisplayer())
		        .showImageOnFail(ResourceUtils.getDrawable(context,"ea_career_icon"))
		        .showImageOnLoading(ResourceUtils.getDrawable(context,"ea_career_icon"))
		        .showImageForEmptyUri(ResourceUtils.getDrawable(context,"ea_career_icon"))
		        .displayer(new RoundedBitmapDisplayer(1000))
		        .build();
		  
	}
	private OnClickCareerItemListener onClickCareerItemListener;
	public void setOnClickCareerItemListener(
			OnClickCareerItemListener onClickCareerItemListener) {
		this.onClickCareerItemListener = onClickCareerItemListener;
	}

	private DisplayImageOptions avatarOptions;
	private static final String TAG = "CareerItem---";
	/**
	 * Each call replaces the click listener, which captures data and index. The listener field is
	 * read at tap time, so setting it after updateView() still works.
	 */
	public void updateView(final PlayerBean data, final int index) {
		playerId.setText(data.getPlayer_id());
		// With a null avatar no load starts, so the icon keeps whatever image it already shows.
		if(data.getAvatar()!= null){
			ImageLoader.getInstance().displayImage(data.getAvatar()+"", icon, avatarOptions);
			
		}
		Logger.debug(TAG + "avatatURL = " + data.getAvatar());
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(onClickCareerItemListener!= null){
					onClickCareerItemListener.onClickItem(data,index);
				}
			}
		});
	}
	
	public interface OnClickCareerItemListener{
		void onClickItem(PlayerBean data,int index);
	}

}
