package com.zenriza.pwrd.sdk.view;

import android.content.Context;

import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

/**
 * One player entry of AuLayout (round avatar and player id): the base layer's career item, fed
 * with the pwrd player bean and reporting clicks with it.
 */
public class CareerItem extends com.tortatix.easdk_base.ui.view.CareerItem {

	private OnClickCareerItemListener onClickCareerItemListener;

	public CareerItem(Context context) {
		super(context);
	}

	public void setOnClickCareerItemListener(OnClickCareerItemListener onClickCareerItemListener) {
		this.onClickCareerItemListener = onClickCareerItemListener;
	}

	public void updateView(final PlayerBean data, int index) {
		com.tortatix.easdk_base.bean.PlayerBean bean = new com.tortatix.easdk_base.bean.PlayerBean();
		bean.setPlayer_id(data.getPlayer_id());
		bean.setAvatar(data.getAvatar());
		super.updateView(bean, index);
		super.setOnClickCareerItemListener(new com.tortatix.easdk_base.ui.view.CareerItem.OnClickCareerItemListener() {
			@Override
			public void onClickItem(com.tortatix.easdk_base.bean.PlayerBean item, int position) {
				if (onClickCareerItemListener != null) {
					onClickCareerItemListener.onClickItem(data, position);
				}
			}
		});
	}

	public interface OnClickCareerItemListener {
		void onClickItem(PlayerBean data, int position);
	}
}
