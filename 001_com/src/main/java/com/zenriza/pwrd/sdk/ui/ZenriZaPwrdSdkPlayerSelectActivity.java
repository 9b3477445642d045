/*
 * Shows the game players tied to the logged-in account and lets the user pick one to log in as, or
 * add a new one. The account id is chosen in initAction, and each getUserInfo reply is kept in res
 * and playerList. The reply is drawn into a ListView, a row of ItemGameCareerView cards or a
 * GridView, depending on which views the layout has and on the screen check. A pick copies the
 * player's and linked third-party fields into the shared ZenriZaPwrdUserInfo singleton and
 * preferences, then calls childLogin. The activity closes only when a login broadcast with one of
 * two type codes arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.ItemGameCareerAdapter;
import com.zenriza.pwrd.sdk.ui.adapter.PlayerGridAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.List;

public class ZenriZaPwrdSdkPlayerSelectActivity extends BaseImageLoaderActivity {
	private SdkHeadTitleView headView;
	private ListView list_view;
	private PlayerGridAdapter adapter;
	private ItemGameCareerAdapter itemadapter;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * Read once in initData. When true, loadData always takes the card or grid path (refreshData),
	 * even if the layout has a list_view.
	 */
	private boolean isScreenChange;
	private LinearLayout player_layout;
	private GridView player_layout_p;
	private TextView tip;
	private String userId;
	private View error;
	private View main;
	/**
	 * Set only from a reply with code 0. addPlayer reads it by position, so it must line up with
	 * the adapter or card order built from that same reply.
	 */
	private List<PlayerBean> playerList;
	/**
	 * Holds the last getUserInfo reply, even a failed or null one, because it is stored before the
	 * code is checked; addPlayer gets it as its response argument.
	 */
	private Response res;
	@Override
	protected void initAction() {
		// userId is the account id for the current login type. For an unknown type, or a null
		// one, it stays null, and getUserInfo gets a null id.
		if(ZenriZaPwrdUserInfo.getIntantce().type!=null){
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
				userId = ZenriZaPwrdUserInfo.getIntantce().fbId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
				userId = ZenriZaPwrdUserInfo.getIntantce().googleId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
				userId = ZenrizaPwrdSharePreferencUtil.getAuUserId(this);
			}
		}
		loadData();
		// The error view doubles as a retry button. Tapping it re-runs the whole load path, which
		// hides both views until a reply arrives.
		error.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				loadData();
			}
		});
	}
	/**
	 * Both views are hidden until a reply calls changeStatus. The list path is taken only when the
	 * screen check is false and the layout has a list_view; otherwise refreshData builds cards or
	 * the grid.
	 */
	private void loadData(){
		error.setVisibility(View.GONE);
		main.setVisibility(View.GONE);
		if(isScreenChange){
			refreshData();
		}else{
			if(list_view!=null){
				list_view.setAdapter(adapter);
				list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// The row's ViewHolder tag carries the PlayerBean. A PLAYER_ADD row asks
						// the server for a new player; every other row type logs in through
						// addPlayer with its position and the stored reply.
						PlayerGridAdapter.ViewHolder holder = (PlayerGridAdapter.ViewHolder)view.getTag();
						PlayerBean data = holder.data;
						showLoadingDialog();
						if(data.getType() == PlayerGridAdapter.PLAYER_ADD){
							//添加角色
							addPlayerNet();
						}else if(data.getType() == PlayerGridAdapter.PLAYER_NONE){
							addPlayer(data.getPosition(),res);
						}else{
							addPlayer(data.getPosition(),res);
						}
					}
				});
				refreshListData();
			}else {
				refreshData();
			}
		}

	}
	/**
	 * 添加角色 请求
	 */
	private void addPlayerNet(){
		// Creates a player for the au user id and mobile held in the singleton. On code 0 it
		// checks the screen again through PhoneUtil instead of reading isScreenChange, and reloads
		// the list or the cards so the new player shows up. Any other code only hides the loading
		// dialog.
		AccountManager.getInstance().addPlayer(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdUserInfo.getIntantce().auUserId, ZenriZaPwrdUserInfo.getIntantce().mobile, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}

			@Override
			public void result(Response response) {
				hideLoadingDialog();
				if(Integer.parseInt(response.getCode())==0){
					boolean screenChange = PhoneUtil.isScreenChange(ZenriZaPwrdSdkPlayerSelectActivity.this);
					if(screenChange){
						refreshData();
					}else{
						refreshListData();
					}
				}
			}
		});
	}
	private void refreshListData(){
		// Loads players for userId and the current login type. Code 0 shows the content and hands
		// the list to PlayerGridAdapter. A non-zero code shows the retry view, and a null reply
		// also shows a network-error toast.
		ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdSdkPlayerSelectActivity.this, userId, ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}

			@Override
			public void result(Response response) {
				hideLoadingDialog();
				res= response;
				if (response != null) {
					if (Integer.valueOf(response.getCode()) == 0) {
						changeStatus(true);
						playerList = response.getPlayer_list();
						adapter.refreshList(playerList);
					} else {
						changeStatus(false);
					}
				} else {
					changeStatus(false);
					Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void refreshData(){
			// Uses the same request and status handling as refreshListData, but renders the
			// players as ItemGameCareerView cards in player_layout or through
			// ItemGameCareerAdapter in the player_layout_p grid.
			ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdSdkPlayerSelectActivity.this, userId, ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
				@Override
				public void failByDialog(Response response) {
					hideLoadingDialog();
				}

				@Override
				public void result(Response response) {
					hideLoadingDialog();
					res= response;
					if (response != null) {
						if (Integer.valueOf(response.getCode()) == 0) {
							changeStatus(true);
							playerList = response.getPlayer_list();
							// Old cards are cleared only in the LinearLayout case, so a reload
							// after adding a player does not append a second copy of each card.
							if(player_layout!=null&&player_layout_p==null){
								player_layout.removeAllViews();
							}
							for (int i = 0; i <playerList.size() ; i++) {
								ItemGameCareerView itemView = new ItemGameCareerView(ZenriZaPwrdSdkPlayerSelectActivity.this);
								itemView.setIsAu();
								itemView.setData(playerList.get(i), i);
								itemView.setOnClickItemListener(new ItemGameCareerView.ClickItemListener() {
									@Override
									public void onClickItem(int index) {
										LogUtil.debugLog(" 生涯点击事件 111");
										if (playerList != null) {
											showLoadingDialog();
											// On the fb path the click writes the chosen player's
											// name, third type and id, and its bind id if one is
											// present. The entry at the same index in getThirds
											// then overrides type and avatar, which assumes thirds
											// is ordered like the player list. Any other
											// level3Type goes to addPlayer.
											if(AccountManager.getInstance().level3Type.equals("fb")){
												LogUtil.debugLog(""+playerList.get(index).toString());
												ZenriZaPwrdUserInfo.getIntantce().username =""+playerList.get(index).getUsername();
												ZenriZaPwrdUserInfo.getIntantce().type =""+playerList.get(index).getThird_type();
												ZenriZaPwrdUserInfo.getIntantce().playid =playerList.get(index).getPlayer_id();
												if(!TextUtils.isEmpty(playerList.get(index).getBind_id())){
													ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdSdkPlayerSelectActivity.this,""+playerList.get(index).getBind_id());
												}
												// If getThirds is null or empty, this branch only
												// updates the singleton and makes no login call.
												if(response.getThirds()!=null&&response.getThirds().size()>0){
													if(index<response.getThirds().size()&&response.getThirds().get(index).getThird_type()!=null){
														ZenriZaPwrdUserInfo.getIntantce().type =response.getThirds().get(index).getThird_type();
														ZenriZaPwrdUserInfo.getIntantce().avatar =response.getThirds().get(index).getAvatar();
														if(response.getThirds().get(index).getThird_type().equals("fb")){
															ZenriZaPwrdUserInfo.getIntantce().fbId =response.getThirds().get(index).getThird_id();
															if(!TextUtils.isEmpty(response.getThirds().get(index).getAvatar())){
																ZenriZaPwrdUserInfo.getIntantce().fbAvatar =response.getThirds().get(index).getAvatar();
															}
															if(!TextUtils.isEmpty(response.getThirds().get(index).getUsername())){
																ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(index).getUsername();
															}
															ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
														}
														if(response.getThirds().get(index).getThird_type().equals("google")){
															ZenriZaPwrdUserInfo.getIntantce().googleId =response.getThirds().get(index).getThird_id();
															if(!TextUtils.isEmpty(response.getThirds().get(index).getAvatar())){
																ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(index).getAvatar();
																ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
															}
															if(!TextUtils.isEmpty(response.getThirds().get(index).getUsername())){
																ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(index).getUsername();
															}
														}
													}

													// Each thirds entry whose player id matches the
													// chosen player triggers loginOrBind, so two
													// matching entries would mean two childLogin calls.
													for (int i = 0; i <response.getThirds().size() ; i++) {
														if(playerList.get(index).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
															loginOrBind(""+response.getThirds().get(i).getThird_id(), ""+response.getThirds().get(i).getThird_type(), ""+response.getThirds().get(i).getPlayer_id());
														}
													}
											}
											}else{
												ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(index,res);
											}
										}
									}

									 @Override
									 public void addPlayer() {
										 LogUtil.debugLog(" 生涯点击事件 222");
										 showLoadingDialog();
										 addPlayerNet();
									 }
								 });
								 // Cards are attached only when the layout has no grid. addView
								 // must come first, because the LinearLayout then assigns the
								 // LinearLayout.LayoutParams that are cast and given a 70-pixel
								 // left margin.
								 if(player_layout !=null&&player_layout_p==null){
									 player_layout.addView(itemView);
									 LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
											 layoutParams.leftMargin = 70;
									 itemView.setLayoutParams(layoutParams);
								 }

							}
							 if(player_layout_p!=null){
								 itemadapter.refreshList(playerList);
								 // Grid clicks go straight to addPlayer whatever level3Type is;
								 // the add cell creates a new player.
								 itemadapter.setOnClickItemListener(new ItemGameCareerAdapter.ClickItemListener() {
									 @Override
									 public void onClickItem(int index) {

										 LogUtil.debugLog("----index = "+index);
										 if (playerList != null) {
											 showLoadingDialog();
											 ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(index,res);
										 }
									 }

									 @Override
									 public void addPlayer() {
										 LogUtil.debugLog("----index =  null");
										 showLoadingDialog();
										 addPlayerNet();
									 }
								 });
								 player_layout_p.setAdapter(itemadapter);
							 }
						} else {
							changeStatus(false);
						}
					} else {
						changeStatus(false);
						Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
					}
				}
			});

	}
	/**
	 * Logs in as playerList[position]. If response has players and thirds, it copies every fb and
	 * google entry's ids, avatars and names into the singleton, where later entries of the same
	 * type overwrite earlier ones. It then logs in through the first entry whose player id
	 * matches. If response has no players, a new player is requested instead.
	 */
	public void addPlayer(final int position, Response response){

		if (playerList == null) {
			hideLoadingDialog();
		} else {
			showLoadingDialog();
			// The bind id is saved before any branch. A null bind id is stored as the text "null"
			// because of the string concatenation.
			ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdSdkPlayerSelectActivity.this,""+playerList.get(position).getBind_id());
			if(response!=null&&response.getPlayer_list()!=null&&response.getPlayer_list().size()>0){
				ZenriZaPwrdUserInfo.getIntantce().username = ""+playerList.get(position).getUsername();

				ZenriZaPwrdUserInfo.getIntantce().playid = playerList.get(position).getPlayer_id();
				if(response.getThirds()!=null&&response.getThirds().size()>0){
					for (int i = 0;i<response.getThirds().size();i++){
						if(response.getThirds().get(i).getThird_type()!=null){
							if(response.getThirds().get(i).getThird_type().equals("fb")){
								ZenriZaPwrdUserInfo.getIntantce().fbId =response.getThirds().get(i).getThird_id();
								if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
									ZenriZaPwrdUserInfo.getIntantce().fbAvatar = response.getThirds().get(i).getAvatar();
									ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
								}
								if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
									ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(i).getUsername();
								}
							}
							if(response.getThirds().get(i).getThird_type().equals("google")){
								ZenriZaPwrdUserInfo.getIntantce().googleId =response.getThirds().get(i).getThird_id();
								if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
									ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(i).getAvatar();
									ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this,ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
								}
								if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
									ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(i).getUsername();
								}
							}
						}
					}
					// Example: with three thirds entries and a match at i=1, the third-party id
					// and type are used. With no match, i=2 hits the last-index branch, the type
					// becomes au, and the player's own bind id and bind type are used. A match at
					// the last index is tested first, so it still takes the third-party path.
					for (int i = 0; i <response.getThirds().size() ; i++) {
						if(playerList.get(position).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
							ZenriZaPwrdUserInfo.getIntantce().avatar = response.getThirds().get(i).getAvatar();
							ZenriZaPwrdUserInfo.getIntantce().username = response.getThirds().get(i).getUsername();
							ZenriZaPwrdUserInfo.getIntantce().type = response.getThirds().get(i).getThird_type();
							loginOrBind("" + response.getThirds().get(i).getThird_id(), "" + response.getThirds().get(i).getThird_type(), "" + response.getThirds().get(i).getPlayer_id());
							break;
						}else if(i==response.getThirds().size()-1){
							ZenriZaPwrdUserInfo.getIntantce().type = "au";
							ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(position).getUsername();
							if(playerList.get(position).getAvatar()!=null){
								ZenriZaPwrdUserInfo.getIntantce().avatar = playerList.get(position).getAvatar();
							}
							loginOrBind("" + playerList.get(position).getBind_id(), "" + playerList.get(position).getBind_type(), "" + playerList.get(position).getPlayer_id());
							break;
						}
					}
				}else{

					// Without thirds, the ids come from response's own player list at the same
					// position, not from playerList.
					loginOrBind("" + response.getPlayer_list().get(position).getBind_id(), "" + response.getPlayer_list().get(position).getBind_type(), "" + response.getPlayer_list().get(position).getPlayer_id());
				}
			}else {
				addPlayerNet();
			}
		}
	}
	private void loginOrBind(String id,String type,String playerId){
		// Both keys get the same account id before childLogin runs.
		SharedPreferences sharedPreferences = getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > 8?4:0);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Both keys get userId, the account id chosen in initAction, whatever the third-party
		// type passed to childLogin is.
		edit.putString("au",userId);
		edit.putString("facebook",userId);
		edit.commit();
		LogUtil.debugLog("---------");
		// The result of childLogin is not returned here; the activity waits for the login
		// broadcast that ZenriZaBroadcastReceiver handles.
		ZenriZaPwrdNetWorkRoute.getInstance().childLogin(this, id,  type, playerId);
	}
	/**
	 * Exactly one of the error and content views is visible after each call.
	 */
	private void changeStatus(boolean status){
		if(status){
			error.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
		}else{
			error.setVisibility(View.VISIBLE);
			main.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		// The receiver must be in place before any loginOrBind call; otherwise the broadcast that
		// closes this screen would be missed.
		addBroadcastReceiver();
		isScreenChange = PhoneUtil.isScreenChange(this);
	}

	@Override
	protected void initView() {

		// All views are looked up by resource name at runtime. list_view, player_layout and
		// player_layout_p may be absent from a given layout, and the null checks in loadData and
		// refreshData use that to choose how players are shown.
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_sdk_player_select"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_select"));
		player_layout = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this,"player_layout"));
		player_layout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"player_layout_p"));
		list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"list_view"));
		error = findViewById(ZenriZaPwrdResourceUtil.getId(this, "error_layout"));
		main = findViewById(ZenriZaPwrdResourceUtil.getId(this, "content_layout"));
		adapter = new PlayerGridAdapter(this);
		adapter.setIsAu();
		// The dialog opened here is hidden by whichever getUserInfo callback answers first.
		showLoadingDialog();
		headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "add_player_title"));
		headView.setRightVisibility(View.VISIBLE);
		tip = (TextView) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,"tip"));
		itemadapter = new ItemGameCareerAdapter(this);
		tip.setText(ZenriZaPwrdResourceUtil.getString(this, "add_player_text"));

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unregistering is guarded because registration happens in initData; if that never ran,
		// the receiver is null.
		if(zenriZaBroadcastReceiver!=null){
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}
	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// On API 33 and later the receiver is registered as not exported. Before that, the
		// broadcast permission from RITAIPWRDPlatform limits which senders can reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
		}
	}
	/**
	 * 接收sdk 广播
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0. Every login broadcast hides the loading dialog, but only
			// the two listed type codes close the activity.
			int type = intent.getIntExtra("type",0);
			hideLoadingDialog();
			if(type == 10020){
				finish();
			}else if(type == 10005){
				finish();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onStopToken in onStop, so the platform token handling follows this screen's
		// visibility.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
