/*
 * Lists the player's orders in a pull-to-refresh list with two tabs, finished (state yes, sent as
 * type done) and in progress (state no, sent as type doing). Each fetch posts the game, role,
 * server and player ids, a page size of 5 and a skip offset to the getOrders endpoint, adds an md5
 * value as encrypt, and parses the reply into Order with Gson. The state and num fields are shared
 * by the tab buttons, refresh and load-more. A tab change or a refresh resets num to 0 and
 * replaces the rows, while load-more adds 5 and appends. The handler recolors the two tabs from
 * state.
 */
package com.zenriza.pwrd.sdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.OrderListAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ZenrizaPwrdOrderListView extends ZenrizaPwrdBaseActivity implements XListView.IXListViewListener{
	
    private String url;
	private String state="yes";
	private TextView yes;
	private TextView no;
	/**
	 * Skip offset for paging, always a multiple of 5: 0 on the first page, 10 after two
	 * load-mores.
	 */
	private int num;
	private OrderListAdapter adapter;
	private XListView listview;
	public static String MD5_KEY="xywdwj";
	public static String SHA1="";
	private LinearLayout noDataView;
	private SdkHeadTitleView head;
	private TextView nodata;
	
	@Override
	protected void initData() {
		// 不展示标题栏 
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 不显示系统栏  
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  
	}

	@Override
	protected void initView() {
		
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_order_list"));
			url=RITAIPWRDPlatform.getInstance().URL+"v3/order/getOrders";
			yes=findViewById(ZenriZaPwrdResourceUtil.getId(this,"yes"));
			no=findViewById(ZenriZaPwrdResourceUtil.getId(this,"no"));
			listview=findViewById(ZenriZaPwrdResourceUtil.getId(this,"list_view"));
			noDataView=findViewById(ZenriZaPwrdResourceUtil.getId(this,"no_data_layout"));
			head=findViewById(ZenriZaPwrdResourceUtil.getId(this,"head"));
			nodata=findViewById(ZenriZaPwrdResourceUtil.getId(this,"no_data"));
			head.setTitleText(ZenriZaPwrdResourceUtil.getString(this,"order_ing_title"));
			head.setLeftVisibility(View.VISIBLE);
			yes.setText(ZenriZaPwrdResourceUtil.getString(this,"order_success"));
			no.setText(ZenriZaPwrdResourceUtil.getString(this,"order_doing"));
			nodata.setText(ZenriZaPwrdResourceUtil.getString(this,"order_no_data"));
			// Load-more stays off until a reply reports hasMore.
			listview.setPullLoadEnable(false);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
			adapter=new OrderListAdapter(this);
			listview.setAdapter(adapter);
		
	}	
	
	/**
	 * The message content is ignored; any message recolors the tabs, the selected one with #ee243c
	 * and the other with #ff8888. The handler is built with the looper of the thread that
	 * constructs the activity, the main thread, so it may touch the views.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(state.equals("no")){
				yes.setBackgroundColor(Color.parseColor("#ff8888"));
				no.setBackgroundColor(Color.parseColor("#ee243c"));
			}else if(state.equals("yes")){
				yes.setBackgroundColor(Color.parseColor("#ee243c"));
				no.setBackgroundColor(Color.parseColor("#ff8888"));
			}
		}
	};
 
	@Override
	protected void initAction() {
		adapter.setOrderListener(new OrderListAdapter.OrderListLoadingInteerface() {	
			@Override
			public void showLoading() {
				showLoadingDialog();
			}			
			@Override
			public void refresh() {
			}
			@Override
			public void hideLoading() {
				hideLoadingDialog();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeUI("yes");
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				changeUI("no");
				
			}
		});
		// Starts on the finished tab: state already holds yes, and num is 0, so the first reply
		// replaces the adapter's rows.
		handler.sendEmptyMessage(0);
		getOrderList("yes");
		
	}
	

	Order bean;
	/**
	 * The state argument only picks the type parameter, while paging uses the num field; refresh
	 * and load-more pass the state field, and changeUI sets that field before calling.
	 */
	private void getOrderList(String state) {
		
		showLoadingDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameId", getString(ZenriZaPwrdResourceUtil.getStringId(this,"game_app_id")));
		params.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
		params.put("serverId", ZenriZaPwrdUserInfo.userInfo.serverId);
		params.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid);
		params.put("limit", "5");
		params.put("skip", ""+num);
		 if(state.equals("yes")){
			 params.put("type", "done");
		 }else{
			 params.put("type", "doing");
		 } 
		 // The value covers only the fixed string -1android, not the other parameters, so it is
		 // the same for every request.
		 String key="-1"+"android";
		 params.put("encrypt", md5(key));
	 ZenriZaPwrdNetWorkRoute.getInstance().postHttpRequest(this,url, params, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
			@Override
			public void result(String responseStr) {
				hideLoadingDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
				if (responseStr != null) {
					LogUtil.debugLog("活动记录  请求结果==" + responseStr);
					Gson gson = new Gson();
					bean = gson.fromJson(responseStr, Order.class);
					 
					// hasMore switches pull-to-load on or off for the next page.
					if(bean.isHasMore()){
						listview.setPullLoadEnable(true);
					}else{
						listview.setPullLoadEnable(false);
					}
					hideLoadingDialog();
					if(bean.getList()!=null&&bean.getList().size()!=0){
						showNoDataView(false);
						// num 0 means the first page after a tab change or refresh, so the rows
						// are replaced; otherwise the page is appended. A null or empty list shows
						// the no-data view instead.
						if(num==0){
							adapter.refresh(bean.getList());
						}else{
							adapter.addData(bean.getList());
						}
					}else{
						showNoDataView(true);
					}
				}
			}

			@Override
			public void failByDialog(Response msg) {
				// Failure only stops the dialog and the list's refresh and load indicators,
				// leaving the rows and num unchanged.
				hideLoadingDialog();
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debugLog("<<<<<<小助手显示广播>>>>>>>");
	}
	@Override
	public void onRefresh() {

		num=0;
		getOrderList(state);

	}
	@Override
	public void onLoadMore() {

		// Advances by the page size of 5 sent as limit; after two load-mores the request skips 10.
		num+=5;
		getOrderList(state);

	}
	@Override
	protected void onResume() {
		super.onResume();
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	private void showNoDataView(boolean flag) {
		if (flag) {
			noDataView.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	protected void changeUI(String state) {
		this.state=state;
		num=0;
		handler.sendEmptyMessage(0);
		getOrderList(state);
	}

	  /**
	   * Appends a fixed string and MD5_KEY to key, hashes the result with MD5 and returns the
	   * 16-byte digest as 32 lowercase hex digits, or null if MessageDigest throws.
	   */
	  public static String md5(String key) {
		  key=key+"YOUR_SIGN_SECRET"+MD5_KEY;
		  char hexDigits[] = { 
		      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
		      'a', 'b', 'c', 'd', 'e', 'f' }; 
		    String md5string = null;
		    try {   // 创建一个提供信息摘要算法的对象，初始化为md5算法对象   
		      MessageDigest md = MessageDigest.getInstance("MD5");   
		      // 计算后获得字节数组  
		      byte[] bytes = md.digest(key.getBytes());
		      // 把数组每一字节（一个字节占八位）换成16进制连成md5字符串  
		      char[] chars = new char[32];   
		      int j = 0;    
		      for (int i = 0; i < 16; i++) {   
		        byte b = bytes[i];      
		        // Each byte gives two digits, high nibble first. For byte 0xA3, stored as -93,
		        // sign extension makes b >>> 4 equal 0x0FFFFFFA, and masking with 0xf leaves 10,
		        // so 'a' is written and then '3'.
		        chars[j++] = hexDigits[b >>> 4 & 0xf];       
		        chars[j++] = hexDigits[b & 0xf];   
		        String md5 = new String(chars);
		        // Rebuilt on each pass; after the sixteenth byte it holds all 32 digits, which is
		        // the value returned.
		        md5string = md5; 
		      }
		    } catch (Exception e) {   
		    }
		    return md5string;
	}
	 
}
