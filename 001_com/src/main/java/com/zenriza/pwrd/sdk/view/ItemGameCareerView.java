package com.zenriza.pwrd.sdk.view;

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
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

/**
 * One career (player) card built in code: the row of ItemGameCareerAdapter as a view of its own.
 * A PlayerBean of type 1 is the "add player" entry.
 */
public class ItemGameCareerView extends LinearLayout {

	private static final int PLAYER_NONE = 0;
	private static final int PLAYER_ADD = 1;

	private ImageView icon;
	private TextView playerId;
	private TextView title;
	private boolean isAu = false;
	private ClickItemListener listener;
	private DisplayImageOptions avatarOptions;

	public interface ClickItemListener {
		void onClickItem(int index);

		void addPlayer();
	}

	public ItemGameCareerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_item_career_layout"), this, true);
		icon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "career_icon"));
		playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "player_id"));
		title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
		int defaultAvatar = ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte");
		avatarOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(defaultAvatar)
				.showImageOnLoading(defaultAvatar)
				.showImageForEmptyUri(defaultAvatar)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	/**
	 * Remote avatars are shown for every user type, not only for "au" users.
	 */
	public void setIsAu() {
		isAu = true;
	}

	public void setOnClickItemListener(ClickItemListener listener) {
		this.listener = listener;
	}

	public void setData(PlayerBean data, final int index) {
		Context context = getContext();
		title.setText(data.getUsername());
		playerId.setText(data.getPlayer_id());
		boolean showRemote = "au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu;
		if (data.getType() == PLAYER_ADD) {
			playerId.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_add_player_btn_selector"));
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.addPlayer();
					}
				}
			});
			return;
		}
		playerId.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		if (data.getType() == PLAYER_NONE) {
			if (showRemote && data.getAvatar() != null) {
				ImageLoader.getInstance().displayImage(data.getAvatar(), icon, avatarOptions);
			} else {
				icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte"));
			}
		} else if (data.getAvatars() == null) {
			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"));
		} else if (showRemote) {
			// The first card is the current player and shows the active avatar.
			ImageLoader.getInstance().displayImage(index == 0 ? data.getAvatars().getActived() : data.getAvatars().getUnactived(), icon, avatarOptions);
		} else {
			icon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_icon"));
		}
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickItem(index);
				}
			}
		});
	}
}
