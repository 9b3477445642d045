/*
 * Shows a grid of avatar URLs. refresh copies the URLs in, and getView loads each one into a
 * rounded image and sets a click listener that passes that URL on. The list field is never
 * replaced, only cleared and refilled. The listener is read at click time, so it may be set after
 * rows are bound.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the server's default avatars; tapping one reports its URL to the listener.
 */
public class SelectorAvatarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list = new ArrayList<String>();
	private LoadingListener listener;
	private DisplayImageOptions avatarOptions;

	public interface LoadingListener {
		void onClickItem(String avatarUrl);
	}

	public SelectorAvatarAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		int defaultAvatar = ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_avatar_defulte");
		// The default avatar covers loading, failure and empty URLs. Images are cached in memory
		// and on disk, and a radius of 1000 rounds them fully.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(defaultAvatar)
				.showImageOnLoading(defaultAvatar)
				.showImageForEmptyUri(defaultAvatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void refresh(List<String> avatars) {
		// The caller's list is copied, not kept, so later changes to it do not reach the grid
		// until the next refresh.
		list.clear();
		list.addAll(avatars);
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
		// A recycled row is reused as it is; its image and click listener are replaced below for
		// the new position.
		if (convertView == null) {
			convertView = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_selector_avatar"), parent, false);
		}
		final String url = list.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
		ImageLoader.getInstance().displayImage(url, avatar, avatarOptions);
		// Replaced on every bind, so a recycled row reports the URL of the position it now shows,
		// captured in the final local above.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickItem(url);
				}
			}
		});
		return convertView;
	}
}
