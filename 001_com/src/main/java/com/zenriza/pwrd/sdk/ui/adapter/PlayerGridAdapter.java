/*
 * Binds PlayerBean rows to a list view. refreshList swaps in the data and stamps each bean with
 * its index, and getView reuses row views through the ViewHolder kept as the row tag. The holder's
 * update picks text and avatar by the bean's type: the add entry shows a fixed title and button,
 * and other rows show name and id with a remote or bundled avatar. Remote images are used when the
 * current user type is "au" or setIsAu was called.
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
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Careers (players) as list rows for the portrait layouts. Each row's tag is its ViewHolder, whose
 * data is the row's PlayerBean; refreshList gives every bean its row index as position. A bean of
 * type PLAYER_ADD is the "add player" entry.
 */
public class PlayerGridAdapter extends BaseAdapter {

	public static final int PLAYER_NONE = 0;
	public static final int PLAYER_ADD = 1;

	private Context mContext;
	private LayoutInflater inflater;
	private List<PlayerBean> list = new ArrayList<PlayerBean>();
	/**
	 * Once setIsAu sets it, it stays true for the life of the adapter.
	 */
	private boolean isAu = false;
	private DisplayImageOptions avatarOptions;

	public PlayerGridAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		int defaultAvatar = ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte");
		// Shared by every row. The default avatar covers loading, failure and empty URLs, RGB_565
		// uses half the bitmap memory of ARGB_8888, and a corner radius of 1000 rounds typical
		// avatar sizes fully.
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

	public void refreshList(List<PlayerBean> players) {
		// A null list becomes an empty one so getCount never fails. A non-null list is kept as
		// given, not copied, so the caller's later changes appear on the next redraw.
		list = players == null ? new ArrayList<PlayerBean>() : players;
		for (int i = 0; i < list.size(); i++) {
			// Positions are rewritten on every refresh, so after a reorder each bean's position is
			// its new row index.
			list.get(i).setPosition(i);
		}
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates its layout and finds its views; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_item_player_list"), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Also runs for recycled rows, so update has to set every view it touches.
		holder.update(list.get(position), position);
		return convertView;
	}

	public class ViewHolder {
		public PlayerBean data;
		private ImageView avatar;
		private TextView name;
		private TextView playerId;

		ViewHolder(View view) {
			avatar = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "avatar"));
			name = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "name"));
			playerId = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "player_id"));
		}

		void update(PlayerBean bean, int position) {
			data = bean;
			// Read on every bind, so a change of the user type shows on the next redraw.
			boolean showRemote = "au".equals(ZenriZaPwrdUserInfo.getIntantce().type) || isAu;
			if (bean.getType() == PLAYER_ADD) {
				name.setText(ZenriZaPwrdResourceUtil.getString(mContext, "add_player_title"));
				// The add entry returns before the id text is set. The next player bound into this
				// recycled row makes the id visible again.
				playerId.setVisibility(View.GONE);
				avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "zenriza_pwrd_add_player_btn_selector"));
				return;
			}
			name.setText(bean.getUsername());
			playerId.setText(bean.getPlayer_id());
			playerId.setVisibility(View.VISIBLE);
			// PLAYER_NONE uses the single avatar URL. Every other non-add type uses the active and
			// unactive pair, and shows a bundled icon when there is no pair.
			if (bean.getType() == PLAYER_NONE) {
				if (showRemote && bean.getAvatar() != null) {
					ImageLoader.getInstance().displayImage(bean.getAvatar(), avatar, avatarOptions);
				} else {
					avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_avatar_defulte"));
				}
			} else if (bean.getAvatars() == null) {
				avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_add_player_defult_un_icon"));
			} else if (showRemote) {
				// The first row is the current player and shows the active avatar.
				ImageLoader.getInstance().displayImage(position == 0 ? bean.getAvatars().getActived() : bean.getAvatars().getUnactived(), avatar, avatarOptions);
			} else {
				avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(mContext, "iwplay_add_player_defult_icon"));
			}
		}
	}
}
