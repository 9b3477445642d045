/*
 * Lists role beans. refresh copies them in, and getView fills in the name, "Lv." plus the level,
 * and the server. Each row gets a click listener that passes its role on; the listener is read at
 * click time, so it may be set after binding.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a friend's game roles (name, level, server); tapping one reports it to the listener.
 */
public class SelectorRoleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PlayerBean.RoleModel.RoleInfoBean> list = new ArrayList<PlayerBean.RoleModel.RoleInfoBean>();
	private LoadingListener listener;

	public interface LoadingListener {
		void onClickItem(PlayerBean.RoleModel.RoleInfoBean roleInfoBean);
	}

	public SelectorRoleAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void refresh(List<PlayerBean.RoleModel.RoleInfoBean> roles) {
		list.clear();
		// Copied, so the caller may reuse or change its own list afterward.
		list.addAll(roles);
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
		// There is no holder, so the three text views are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_selector_role"), parent, false);
		}
		final PlayerBean.RoleModel.RoleInfoBean role = list.get(position);
		((TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"))).setText(role.getRolename());
		((TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "level"))).setText("Lv." + role.getLevel());
		((TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "server"))).setText(role.getServername());
		// Replaced on every bind, so a recycled row reports the role it now shows, not the one it
		// first held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickItem(role);
				}
			}
		});
		return convertView;
	}
}
