/*
 * Lists a player's orders, showing each order's amount, its status text and its update date
 * formatted as yyyy/MM/dd through WalletManager. Data arrives in one of three ways: addData
 * appends a page, refresh replaces the contents in place and then calls the listener's refresh,
 * and setData adopts the caller's list. Each path redraws the list.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Starts empty so the list can be shown before any orders arrive.
	 */
	private List<OrderBean> list=new ArrayList<OrderBean>();
	private Context context;
	 private LayoutInflater mInflater;
	private OrderListLoadingInteerface listener;
	
	public OrderListAdapter(Context context) {
		super();
		this.context = context;
		mInflater=LayoutInflater.from(context);
	}

	/**
	 * Appends and redraws without notifying the listener, unlike refresh.
	 */
	public void addData(List<OrderBean> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		OrderBean data = list.get(i);
		ViewHolder holder;
		if(view==null){
			view=mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_order_item"), null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		holder.update(data,i);
		return view;
	}

	
	public class ViewHolder{
		public OrderBean data;
		public TextView money;
		public TextView state;
		public TextView time;
		
		
		public ViewHolder(View view) {
			super();
			this.money=(TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "money"));
			this.state=(TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "state"));	
			this.time=(TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "time"));	
		}
		
		/**
		 * All three text fields are set on every bind, so a recycled row never keeps a previous
		 * order's values.
		 */
		public void update(OrderBean data,int i){
			this.data=data;
			this.money.setText(data.getMoney());
			this.time.setText(WalletManager.getInstance().getTime(data.getUpdateTime(), "yyyy/MM/dd"));
			this.state.setText(data.getStatus());
		}
		
	}
	
	public void refresh(List<OrderBean> data){
		list.clear();
		list.addAll(data);
		notifyDataSetChanged();
		if(listener!=null){
			listener.refresh();
		}
	}
	public void setOrderListener(OrderListLoadingInteerface listener){
		this.listener=listener;
	}
	
	public interface OrderListLoadingInteerface{
		void showLoading();
		void hideLoading();
		void refresh();
	}

	/**
	 * After this call the adapter holds the caller's list, so later addData and refresh calls
	 * modify that same object.
	 */
	public void setData(List<OrderBean> list) {
		this.list=list;
		notifyDataSetChanged();
		
	}
}
