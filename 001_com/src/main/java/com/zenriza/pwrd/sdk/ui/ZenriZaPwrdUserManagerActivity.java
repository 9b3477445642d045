/*
 * Builds the account screen from the shared ZenriZaPwrdUserInfo and AccountManager state, then
 * refreshes it from the server. A broadcast receiver is registered at creation and removed at
 * destroy. initView, initData and initAction look up the views, build the image options and wire
 * the buttons, after which loadUser either redraws at once or calls getInfo. getInfo stores the
 * server response, replaces playerList, merges linked fb and google details back into
 * ZenriZaPwrdUserInfo, and then redraws through loadData, addListItemLayout and changeTypeStatus.
 * Platform broadcasts can close the screen, reload the user, or toggle the wallet button through
 * the handler.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.store.ZenriZaPwrdBigRActivity;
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
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account-management screen. It shows the current user's identity, linked third-party accounts and
 * player careers, and offers logout, bind, settings, wallet, recovery code and account deletion.
 * Which controls appear depends on AccountManager.level3Type ("fb", "au" or other) combined with
 * the current ZenriZaPwrdUserInfo.type ("fb", "google", "au", "ge" or other).
 */
public class ZenriZaPwrdUserManagerActivity extends BaseImageLoaderActivity {

	SdkHeadTitleView head;
	private ListView list_view; //list
	private GridView playerLayout_p; //grid
	private ItemGameCareerAdapter itemadapter; //grid adapter
	/**
	 * Holds the linked-account names and icons. changeTypeStatus hides it first and shows it again
	 * only when userInfo.binded is non-empty.
	 */
	private View idLayout;
	private TextView userName, playerId, playerIdbig;
	private TextView fbName, googleName, bottomHint;
	private ImageView googleIcon, fbIcon, geIcon, avatart;
	private ImageView googlePlay;
	/**
	 * Shown together with exit2 only for "ge" users, and only when initView runs with
	 * isScreenChange false.
	 */
	private LinearLayout extra;
	/**
	 * Container for career rows. When it is null and the grid exists, careers go through
	 * itemadapter instead.
	 */
	private LinearLayout playerLayout;
	private PlayerGridAdapter adapter; //list adapter
	private List<PlayerBean> playerList; //list and grid 共用数据

	private Button set,exit,exit2,code, bind,wallet, user_agreement;

	private ImageView accountType;
	/**
	 * Hidden trigger: ten taps toggle SDK logging, as long as the stored isShowLog preference is
	 * "true".
	 */
	private View logswitch;
	
    private Button delete;
    
	/**
	 * Request code for the settings and bind screens. Their results are handed unchanged to
	 * GameSdkManager.go in onActivityResult.
	 */
	private int USER_SET_REQUESCODE = 1;

	/**
	 * Taken from ZenriZaPwrdUserInfo.getIntantce() in initData. Several methods also read and
	 * write getIntantce() directly rather than this field.
	 */
	ZenriZaPwrdUserInfo userInfo;
	/**
	 * The account id sent to getUserInfo: fbId, googleId or the stored au user id. It keeps its
	 * previous value when the current type matches none of those.
	 */
	private String user_id; // 当前用户的id，用来获取用户信息

	private Response response; //当前用户返回的信息

	/**
	 * True selects the grid/row path in initAction and loadData; false selects list_view. initData
	 * sets it from PhoneUtil, and initView resets it to whether the layout has no list_view, so
	 * whichever of the two runs last decides.
	 */
	private boolean isScreenChange; //横竖屏状态

	/**
	 * Static, so the count survives closing and reopening this screen within the process. For
	 * example, nine taps, leaving, coming back and one more tap still reaches ten.
	 */
	private static int loginswitchcount;

	protected DisplayImageOptions avatarOptions; //渲染imageviw（头像）的options

	/**
	 * Created without a Looper, so it handles messages on the thread that built the activity.
	 * Messages 0 and 1 come from broadcasts 199 and 201. Both hide the loading dialog that the
	 * receiver shows just before sending them.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0://钱包显示成功
					if(wallet != null){
						// Even when the wallet query succeeds, the button is shown only if a
						// wholesale server is configured.
						if ( TextUtils.isEmpty( UIConstant.WHOLE_SALE_SERVER ) ){
							wallet.setVisibility( View.GONE );
						}else{
							wallet.setVisibility( View.VISIBLE );
							wallet.setClickable( true );
							wallet.setEnabled( true );
						}
					}
					hideLoadingDialog();
					break;
				case 1://钱包显示失败
					if(wallet != null){
						wallet.setVisibility( View.GONE );
					}
					hideLoadingDialog();
					break;
			}

		}
		
	};
	
	/**
	 * Request parameters for deleteUser. It is a field, so each confirmed deletion overwrites the
	 * same three keys.
	 */
	private Map<String,String> map = new HashMap<String, String>();

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


	/**
	 * The receiver is registered before super.onCreate runs, so it is already listening during
	 * everything the base class does during creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		addBroadcastReceiver();
		super.onCreate(savedInstanceState);
		SignManager.getInstance().afEvent(ZenriZaPwrdUserManagerActivity.this,"sdkopenusermanager",null);
	}

	/**
	 * The null check covers a receiver that was never created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(zenriZaBroadcastReceiver!=null){
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	/**
	 * When the user comes back after another screen is stopped, an au user's avatar is refreshed
	 * from the stored URL. If no URL is stored, the generic icon is put on accountType instead.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(userInfo.type.equals("au") ){
			if(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0){
				ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar( ZenriZaPwrdUserManagerActivity.this ) , avatart, avatarOptions);
			} else {
				accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_account_manager_avatar_icon"));
			}
		}
	}

	/**
	 * Runs on every return to this screen, so it re-checks the wallet and repeats the au avatar
	 * refresh also done in onRestart.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugLog("-------onResume---------");
		// Re-enables the settings button that its click handler disables before opening the
		// settings screen.
		set.setClickable(true);
		set.setLongClickable(true);
		// Queries wallet state only for au apps with auShow on (WalletManager asks the server only
		// then), a configured wholesale server and a stored au user id. The answer comes back as
		// broadcast 199 or 201.
		if( AccountManager.getInstance().level3Type.equals("au")  && AccountManager.getInstance().auShow  ) {
			if(!TextUtils.isEmpty( UIConstant.WHOLE_SALE_SERVER ) && !TextUtils.isEmpty( ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this))){
				showLoadingDialog();
				WalletManager.getInstance().getWalletState(ZenriZaPwrdUserManagerActivity.this);
			}
		}
		// Paired with onStopToken in onStop.
		RITAIPWRDPlatform.getInstance().resumeToken( ZenriZaPwrdUserManagerActivity.this );

		// Same avatar logic as onRestart.
		if(userInfo.type.equals("au")){
			if(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0){
				ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar( ZenriZaPwrdUserManagerActivity.this ) , avatart, avatarOptions);
			} else {
				accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_account_manager_avatar_icon"));
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken( ZenriZaPwrdUserManagerActivity.this );
	}
	
	/**
	 * Nothing is handled here. Every result, including those for USER_SET_REQUESCODE, is passed to
	 * GameSdkManager.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSdkManager.getInstance().go(requestCode, resultCode, data);
    }
	
	/**
	 * Every view is looked up by resource name through ZenriZaPwrdResourceUtil. Views missing from
	 * the active layout come back as null, which later code checks for in some places.
	 */
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_account_new_manager"));
		googlePlay = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "googlePlay"));
        userName = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick_name"));
        playerId = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id"));
        playerIdbig = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id_big"));
        fbName = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "fb_name"));
        googleName = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "google_name"));
        bottomHint = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "setup_bottom_hint_text"));
        playerLayout = (LinearLayout)findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout"));
        playerLayout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout_p"));
		itemadapter = new ItemGameCareerAdapter(this);
		head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_manager"));

		set = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_btn"));
		exit = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_btn"));
		code = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code_btn"));
		bind = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_btn"));
		wallet = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "wallet_btn"));
		user_agreement = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_agreement"));

       playerId.setText(ZenriZaPwrdResourceUtil.getString(this, "game_id"));

		code.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_code_user"));
		bind.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind_user"));
		set.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_set_user"));
		wallet.setText(ZenriZaPwrdResourceUtil.getString(this, "wallet_master_view_title"));
		user_agreement.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_agreement_title"));
		exit.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_exit_user"));

		delete = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this,"delete"));
		
		// A stored preference decides whether account deletion is offered at all.
		if(ZenrizaPwrdSharePreferencUtil.getDeleteBtnState(this)){
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.GONE);
		}

		// Both views are optional. If findViewById returns null, the exception is caught and the
		// rest of initView still runs.
		if(!isScreenChange){
			try {
				extra = (LinearLayout)findViewById( ZenriZaPwrdResourceUtil.getId(this, "extra"));
				exit2 = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_btn2"));
				exit2.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_exit_user"));
				if(ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")){
					extra.setVisibility( View.VISIBLE );
					exit2.setVisibility( View.VISIBLE );
				}else{
					extra.setVisibility( View.GONE );
					exit2.setVisibility( View.GONE );
				}
			} catch (Exception e) {
				
			}
		}

		// Hides the wallet while WalletManager reports no wallet. Handler message 0 can show it
		// again later.
		if(!WalletManager.getInstance().walletState && wallet != null){
			wallet.setEnabled(false);
			wallet.setClickable( false );
			wallet.setLongClickable( false );
			wallet.setVisibility( View.GONE );
		}

		// Without a privacy URL, the agreement button keeps the visibility set in the layout. With
		// one, it opens the agreement page with "set" set to true.
		if(user_agreement != null && !TextUtils.isEmpty(AccountManager.getInstance().privacyUrl)){
			user_agreement.setVisibility( View.VISIBLE );
			user_agreement.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenrizaPwrdAgreementView.class);
					i.putExtra("set",true);
					startActivity(i);
				}
			} );
		}

		// Apps in fb mode never show the wallet, whatever state WalletManager reports.
		if( AccountManager.getInstance().level3Type.equals("fb") && wallet != null ){
			wallet.setEnabled(false);
			wallet.setClickable( false );
			wallet.setLongClickable( false );
			wallet.setVisibility( View.GONE );
		}

		if( AccountManager.getInstance().level3Type.equals("fb") && wallet != null ){
			wallet.setEnabled(false);
			wallet.setClickable( false );
			wallet.setLongClickable( false );
			wallet.setVisibility( View.GONE );
		}
		
		logswitch = findViewById(ZenriZaPwrdResourceUtil.getId(this, "loginswitch_btn"));
		accountType = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "account_type"));
		avatart = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "avatar"));
		googleIcon = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "google_icon"));
		geIcon = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "ge_icon"));
		fbIcon = (ImageView)findViewById(ZenriZaPwrdResourceUtil.getId(this, "fb_icon"));

		list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
		idLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "id_layout"));
		adapter = new PlayerGridAdapter(this); // list使用的adapter

		// A layout without list_view counts as the landscape variant.
		isScreenChange = list_view == null; //横屏竖屏状态标识

		head.setRightVisibility(View.GONE);
		head.setLeftVisibility(View.VISIBLE);

		// Visibility follows the stored Google Play Games state.
		googlePlay.setVisibility( ZenrizaPwrdSharePreferencUtil.getUserGooglePlayGameState(this) ? View.VISIBLE : View.GONE  );//登陆google并开启游戏成就
		
		// Uses the tourist banner drawable only if the app provides one. changeTypeStatus may
		// later replace it with a local bitmap.
		if(AssistManager.getInstance().isEexitDrawable(this, "iwplay_account_tourist_banner")){
			geIcon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_account_tourist_banner"));
			geIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * playerList starts as an empty list, so refreshListData and addListItemLayout can run before
	 * any server data arrives.
	 */
	@Override
	protected void initData() {
		playerList = new ArrayList<PlayerBean>();
		isScreenChange = PhoneUtil.isScreenChange(this); //横屏竖屏布局判断
		userInfo = ZenriZaPwrdUserInfo.getIntantce();

		// The same placeholder is used for loading, failure and an empty URI. A 1000-pixel corner
		// radius fully rounds any avatar under 2000 pixels across.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
				.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
				.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "iwplay_avatar_icon"))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}

	/**
	 * The screen is drawn from cached user state by changeTypeStatus before loadUser possibly
	 * fetches fresh data and draws it again.
	 */
	@Override
	protected void initAction() {
		if( !isScreenChange){
			list_view.setAdapter(adapter); //竖屏状态下，list赋值adapter
		}
       changeTypeStatus();
		loadUser();
		
		// Deletion needs two confirmations: one before the request, and one on the success dialog
		// before logout.
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AlertDialogUtil.showAlert(ZenriZaPwrdUserManagerActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdUserManagerActivity.this, "setup_deleteaccount_hint")), new AlertDialogUtil.AlertListener() {
						public void onClickOKButton() {
							showLoadingDialog();
							// account_type is always sent as "ge", with the current playid as the
							// account id, whatever the user's actual type.
							map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdUserManagerActivity.this));
							map.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
							map.put("account_type", "ge");
							ZenriZaPwrdNetWorkRoute.getInstance().deleteUser(ZenriZaPwrdUserManagerActivity.this, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
								
								@Override
								public void result(Response response) {
									hideLoadingDialog();
									// Only code "0" counts as success. Any other code just logs
									// and leaves the screen open, and failByDialog only hides the
									// loading dialog.
									if(response!=null&&response.getCode().equals("0")){
										AlertDialogUtil.showSingleAlert(ZenriZaPwrdUserManagerActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdUserManagerActivity.this, "delete_account_sccuess")), new AlertDialogUtil.AlertListener() {
											
											@Override
											public void onClickOKButton() {
												// The SDK-logout flag is set before loginOut, then
												// the screen closes.
												AccountManager.getInstance().isSdkLoginOut = true;
												RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdUserManagerActivity.this);
												finish();
											}
											
											@Override
											public void onClickCancleButton() {
												
											}
										});
									}else{
										LogUtil.debugLog("删除失败");
									}
									
								}
								
								@Override
								public void failByDialog(Response response) {
									hideLoadingDialog();
									
								}
							});
							
						}
						
						@Override
						public void onClickCancleButton() {
						}
					});
			}
		});

		// Without a Google games login, this starts the achievement flow and closes the screen.
		// With one, it opens the MyPlay screen in single-top mode.
		googlePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!GameSdkManager.getInstance().isGoogleGameLogin()){
					RITAIPWRDPlatform.getInstance().openGooglePlayAchievement( null,true );
					finish();
				}else{
					Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkMyPlayActivity.class);
					intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
					startActivity(intent);
				}
			}
		});

		// Same logout sequence as after a successful deletion, but behind an "alert_loginout"
		// confirmation.
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 AlertDialogUtil.showAlert(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "alert_loginout"), new AlertDialogUtil.AlertListener() {
					 @Override
					 public void onClickOKButton() {
						 LogUtil.debugLog("see type before loginout= " + ZenriZaPwrdUserInfo.getIntantce().type);
						 AccountManager.getInstance().isSdkLoginOut = true;
						 RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdUserManagerActivity.this);
						 finish();
					 }

					 @Override
					 public void onClickCancleButton() {
					 }
				 });
			}
		});
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeat taps so only one settings screen is launched. onResume turns
				// clicking back on.
				set.setClickable(false);
				set.setLongClickable(false);
				Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkSetActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(i, USER_SET_REQUESCODE);

			}
		});
		// The target depends first on level3Type, then on the user type. Every branch uses
		// USER_SET_REQUESCODE.
		bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( AccountManager.getInstance().level3Type.equals("fb")){
					Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkBindActivity.class);
					i.putExtra("bind","bind_value");
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(i, USER_SET_REQUESCODE);
				}else if(userInfo.type.equals("fb")||userInfo.type.equals("google")) { //当前用户是fb或者是google时
						Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkLoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						i.putExtra("tag",2);
						i.putExtra("bind","bind_value");
						startActivityForResult(i, USER_SET_REQUESCODE);
				}else{
					Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkBindActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(i, USER_SET_REQUESCODE);


				}
			}
		});

		if( wallet != null ){
			wallet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled until handler message 0 enables it again, which takes a fresh
					// wallet-success broadcast.
					wallet.setClickable( false );
					wallet.setLongClickable( false );
					Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdBigRActivity.class);
					// The type string selects the wallet page inside ZenriZaPwrdBigRActivity.
					i.setType("zenriza_pwrd_sdk_store_wallet");
					startActivity(i);
				}
			});
		}
		
		// Opens the recovery screen. changeTypeStatus decides whether this button is visible.
		code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdSdkRecoverInfoActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});

		logswitch.setOnClickListener(new View.OnClickListener() { // 连续点击10次切换sdk日志开关

			@Override
			public void onClick(View v) {
				loginswitchcount++;
				// On the tenth tap, logging flips only if isShowLog is the string "true". Either
				// way the counter returns to 0, so the next toggle needs another ten taps.
				if (loginswitchcount == 10) {
					if(ZenrizaPwrdSharePreferencUtil.getIsShowLog( getApplicationContext())!=null&&
							ZenrizaPwrdSharePreferencUtil.getIsShowLog( getApplicationContext()).equals( "true")) {
						LogUtil.printFalg = !LogUtil.printFalg;
						if (LogUtil.printFalg) {
							Toast.makeText(getApplicationContext(), "open", Toast.LENGTH_LONG).show();
							GameSdkManager.getInstance().setGameLog(true);
							loginswitchcount = 0;
						} else {
							Toast.makeText(getApplicationContext(), "close", Toast.LENGTH_LONG).show();
							GameSdkManager.getInstance().setGameLog(false);
							loginswitchcount = 0;
						}
					}
					loginswitchcount = 0;
				}
			}
		});
	}

	/**加载用户信息*/
	private void loadUser() {
		// Chooses between a server refresh and a local redraw. au and special users always fetch.
		// fb apps fetch for every type except "ge". Other apps only redraw.
		LogUtil.debugLog(" 查看当前usertype "+userInfo.type);

		if (userInfo.type.equals("au")||ZenriZaPwrdUserInfo.getIntantce().isSpecial()) { // 游客信息

				getInfo();

		} else {
			// A "ge" user in an fb app gets no refresh here. The screen keeps what
			// changeTypeStatus drew in initAction.
			if( AccountManager.getInstance().level3Type.equals("fb") ){
				if(!userInfo.type.equals("ge")){
					getInfo();
				}
			}else{
				// No request is made, so refreshData works with whatever response is already
				// stored, which may be null.
				refreshData();
				changeTypeStatus();
			}


		}
	}

	/**当前用户的数据展示*/
	private void changeTypeStatus() {
		// Sets visibility and text from two keys, level3Type and the user type. Only fb and au
		// level3Type have their own branches; any other value takes the last branch. The
		// visibility of the fb and google icons is only ever raised here, never cleared, apart
		// from the binded checks.
		LogUtil.debugLog("au_userinfo_type =" + ZenriZaPwrdUserInfo.getIntantce().type);

		// A non-empty local banner path overrides the drawable chosen in initView.
		if(!TextUtils.isEmpty(AssistManager.getInstance().iwplay_account_tourist_banner)){
			geIcon.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().iwplay_account_tourist_banner));
			geIcon.setVisibility(View.VISIBLE);
		}
		playerId.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "game_id") + userInfo.playid);
       playerIdbig.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "game_id") + userInfo.playid);
		// Reset first, so the linked-account area appears only when a branch below finds bindings.
		idLayout.setVisibility( View.GONE ); //若首页有绑定则idlayou可见
       // In fb apps the settings button is always hidden, and bind and logout are always shown.
       if(AccountManager.getInstance().level3Type.equals("fb")){
           fbName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "sdk_fb_name") + userInfo.fbName);
           googleName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "sdk_google_name") + userInfo.googleName);
           set.setVisibility( View.GONE );
           bind.setVisibility( View.VISIBLE );
           exit.setVisibility(View.VISIBLE);
           code.setVisibility(View.GONE);
           // Each linked name and icon follows membership of "fb" or "google" in binded. For
           // example, binded ["fb"] shows the fb row and hides the google row.
           if(userInfo.binded!=null&&userInfo.binded.size()>0){
			   idLayout.setVisibility( View.VISIBLE );
			   fbName.setVisibility(userInfo.binded.contains("fb")?View.VISIBLE:View.GONE);
			   googleName.setVisibility(userInfo.binded.contains("google")?View.VISIBLE:View.GONE);
			   fbIcon.setVisibility(userInfo.binded.contains("fb")?View.VISIBLE:View.GONE);
			   googleIcon.setVisibility(userInfo.binded.contains("google")?View.VISIBLE:View.GONE);
		   }

           // fb and google users show the id in the small field and the name from username.
           // Anything else is treated as a guest and shows the big id field.
           if(userInfo.type.equals("fb")){//这里换图标
               playerIdbig.setVisibility(View.GONE);
               playerId.setVisibility(View.VISIBLE);
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_facebook_user_icon"));
               userName.setText(userInfo.username);
               ImageLoader.getInstance().displayImage(userInfo.fbAvatar,avatart,avatarOptions);
               fbIcon.setVisibility(View.VISIBLE);
           }else if(userInfo.type.equals("google")){
               playerIdbig.setVisibility(View.GONE);
               playerId.setVisibility(View.VISIBLE);
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_google_user_icon"));
               userName.setText(userInfo.username);
               ImageLoader.getInstance().displayImage(userInfo.googleAvatar,avatart,avatarOptions);
               googleIcon.setVisibility(View.VISIBLE);
           }else{
			   // Recovery is offered to guests only when fast start is in "ge" mode.
			   if(AccountManager.getInstance().fastStart.equals("ge")){
				   code.setVisibility(View.VISIBLE);// 快速启动当前是游客模式才可以恢复信息
			   }

               playerIdbig.setVisibility(View.VISIBLE);
               playerId.setVisibility(View.GONE);
               userName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "ge_text"));
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_guide_icon_small"));
           }
       }else  if(AccountManager.getInstance().level3Type.equals("au")){
           // In au apps, a user who signed in through fb sees the bind button only when auShow is
           // on.
           if(userInfo.type.equals("fb")){ //绑定之后当前用户类型是fb
               playerIdbig.setVisibility(View.GONE);
               playerId.setVisibility(View.VISIBLE);
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_facebook_user_icon"));
               userName.setText(userInfo.fbName);
               ImageLoader.getInstance().displayImage(userInfo.fbAvatar,avatart,avatarOptions);
               set.setVisibility(View.GONE);
               code.setVisibility(View.GONE);
               if(!AccountManager.getInstance().auShow){
                   bind.setVisibility(View.GONE);
               }else{
                   bind.setVisibility(View.VISIBLE);
               }
               fbIcon.setVisibility(View.VISIBLE);
           }else if(userInfo.type.equals("au")){ //  还没有绑定的时候是游客类型
			   // A plain au user gets settings and logout but no bind or recovery. The avatar is
			   // replaced only when a stored URL exists.
			   LogUtil.debugLog(">>>>"+userInfo.uid);
			   googleName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "sdk_google_name") + userInfo.googleName);
			   fbName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "sdk_fb_name") + userInfo.fbName);
			   if(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0){
				   ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar( ZenriZaPwrdUserManagerActivity.this ) , avatart, avatarOptions);
			   }

			   userName.setText(userInfo.username);
			   accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_account_manager_avatar_icon"));
               set.setVisibility(View.VISIBLE);
               bind.setVisibility(View.GONE);
			   code.setVisibility(View.GONE);
			   exit.setVisibility( View.VISIBLE );
               playerIdbig.setVisibility(View.GONE);
               playerId.setVisibility(View.VISIBLE);

			   // Same binding-driven layout as in the fb branch.
			   if(userInfo.binded!=null&&userInfo.binded.size()>0){
				   idLayout.setVisibility( View.VISIBLE );
				   fbName.setVisibility(userInfo.binded.contains("fb")?View.VISIBLE:View.GONE);
				   googleName.setVisibility(userInfo.binded.contains("google")?View.VISIBLE:View.GONE);
				   fbIcon.setVisibility(userInfo.binded.contains("fb")?View.VISIBLE:View.GONE);
				   googleIcon.setVisibility(userInfo.binded.contains("google")?View.VISIBLE:View.GONE);
			   }

           }else if(userInfo.type.equals("google")){
               // Mirrors the fb case above, using the google name and avatar.
               playerIdbig.setVisibility(View.GONE);
               playerId.setVisibility(View.VISIBLE);
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_google_user_icon"));
               userName.setText(userInfo.googleName);
               ImageLoader.getInstance().displayImage(userInfo.googleAvatar,avatart,avatarOptions);
               set.setVisibility(View.GONE);
               code.setVisibility(View.GONE);
               if(!AccountManager.getInstance().auShow){
                   bind.setVisibility(View.GONE);
               }else{
                   bind.setVisibility(View.VISIBLE);
               }
               googleIcon.setVisibility(View.VISIBLE);
           }else{
               // Any other type in an au app, such as "ge", is shown as a guest with recovery and
               // bind available.
               playerIdbig.setVisibility(View.VISIBLE);
               playerId.setVisibility(View.GONE);
               userName.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "ge_text"));
               set.setVisibility(View.GONE);
               code.setVisibility(View.VISIBLE);
               bind.setVisibility(View.VISIBLE);
               accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_guide_icon_small"));
           }
       }else{
		   // In apps of any other mode, fb and google users get no settings, recovery or bind
		   // buttons.
		   if(userInfo.type.equals("fb")){ //绑定之后当前用户类型是fb
			   playerIdbig.setVisibility(View.GONE);
			   playerId.setVisibility(View.VISIBLE);
			   accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_facebook_user_icon"));
			   userName.setText(userInfo.fbName);
			   ImageLoader.getInstance().displayImage(userInfo.fbAvatar,avatart,avatarOptions);
			   set.setVisibility(View.GONE);
			   code.setVisibility(View.GONE);
			   bind.setVisibility(View.GONE);
			   fbIcon.setVisibility(View.VISIBLE);
		   }else if(userInfo.type.equals("google")){
			   playerIdbig.setVisibility(View.GONE);
			   playerId.setVisibility(View.VISIBLE);
			   accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "iwplay_google_user_icon"));
			   userName.setText(userInfo.googleName);
			   ImageLoader.getInstance().displayImage(userInfo.googleAvatar,avatart,avatarOptions);
			   set.setVisibility(View.GONE);
			   code.setVisibility(View.GONE);
			   bind.setVisibility(View.GONE);
			   googleIcon.setVisibility(View.VISIBLE);
		   }else{
			   // Guests in these apps get recovery and bind, the same as in au apps.
			   playerIdbig.setVisibility(View.VISIBLE);
			   playerId.setVisibility(View.GONE);
			   userName.setText(getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdUserManagerActivity.this, "ge_text")));
			   set.setVisibility(View.GONE);
			   code.setVisibility(View.VISIBLE);
			   bind.setVisibility(View.VISIBLE);
			   accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this,"sdk_guide_icon_small"));
		   }
	   }
	}

	/**去掉容器里的子view*/
	private void removeallViews() {
		// Only rows in playerLayout are removed. The grid is refreshed through itemadapter in
		// addListItemLayout.
		if (playerLayout != null && playerLayout_p == null) { //grid就是null，所以不被移除

			playerLayout.removeAllViews();
		}
	}

	/**加载进入游戏的用户信息*/
	private void loadData() {
		// Landscape clears the rows and redraws the hint area. Portrait wires list taps and
		// refreshes the list, falling back to the landscape steps if list_view is missing.
		if (isScreenChange) { //横屏状态下对grid管理
			removeallViews();
			refreshData();
		} else { //竖屏状态下对list管理
			if (list_view != null) {
				// A tapped career opens the avatar selector with that player's id.
				list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent( ZenriZaPwrdUserManagerActivity.this, ZenrizaPwrdSelecotorAvatarActivity.class);
						intent.putExtra("play_id", playerList.get(position).getPlayer_id() );
						startActivity(intent);
					}

				});
				// The list content depends on the user type; see refreshListData.
				refreshListData();
			} else {

				removeallViews();
				refreshData();
			}
		}

	}

	/**改变当前页面的内容（竖屏/横屏）*/
	private void refreshData() {
		// The hint and banner start hidden and are shown only in the cases below. In apps that are
		// neither au nor fb they stay hidden.
		geIcon.setVisibility(View.GONE);
		bottomHint.setVisibility(View.GONE);
		setText();
		// In au apps, more than one career or any binding hides the hint. Otherwise fb, google and
		// ge users see it. For example, a ge user with one career and nothing bound sees both
		// banner and hint.
		if(AccountManager.getInstance().level3Type.equals("au")){
        if(response!=null&&response.getPlayer_list()!=null&&response.getPlayer_list().size()>1){
			geIcon.setVisibility(View.GONE);
			bottomHint.setVisibility(View.GONE);
		}else if(userInfo.binded!=null&&userInfo.binded.size()>0){ // 已经绑定了三方平台
			geIcon.setVisibility(View.GONE);
			bottomHint.setVisibility(View.GONE);
		}else{
			// These two checks are exclusive, since the type can match only one, and an au user
			// matches neither, so the hint stays hidden for them.
			if(userInfo.type.equals("fb")||userInfo.type.equals("google")){
				geIcon.setVisibility(View.VISIBLE);
				bottomHint.setVisibility(View.VISIBLE);
			}if(userInfo.type.equals("ge")){
			geIcon.setVisibility(View.VISIBLE);
			bottomHint.setVisibility(View.VISIBLE);
		}
		}
		}else if(AccountManager.getInstance().level3Type.equals("fb")) {
			// In fb apps the hint text itself is never shown. fb and google users with at most one
			// career see only the banner.
			if (response!=null&&response.getPlayer_list() != null && response.getPlayer_list().size() > 1) { // player_list数量大于1时隐藏bottom_hint
				geIcon.setVisibility(View.GONE);
				bottomHint.setVisibility(View.GONE);
			} else if (userInfo.type.equals("fb") || userInfo.type.equals("google")) {
				geIcon.setVisibility(View.VISIBLE);
			} else {
				bottomHint.setVisibility(View.GONE);
				geIcon.setVisibility(View.GONE);
			}
		}
	}

	/**设置view的显示和显示内容*/
	public void setText(){
		// The hint text follows the user type. For other types, such as "au", the previous text is
		// kept.
		if( userInfo.type.equals("fb") ){
			bottomHint.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "setup_bottom_hint_text_fb"));
		}
		if( userInfo.type.equals("google") ){
			bottomHint.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "setup_bottom_hint_text_google"));
		}
		if( userInfo.type.equals("ge") ){
			bottomHint.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "setup_bottom_hint_text_ge"));
		}
	}

	/**加载当前用户数据 */
	private void refreshListData() {
		// playerList must be non-null here. fb and ge users get their single own career entry; au
		// users keep the careers getInfo fetched.
		if( userInfo.type.equals("fb") || userInfo.type.equals("ge") ){
			// The list is rebuilt as exactly one entry, the current player, so any server careers
			// are dropped for these users.
			playerList.clear();
			addOnePlayerList();
		}else if ( userInfo.type.equals("au") ) {
			// Only a null playerList triggers a fetch. A google user matches no branch, and the
			// list is left unchanged.
			if(playerList == null){
				loadingDialog.show();
				getPlayerList(0);
			}else{
				adapter.refreshList(playerList);
			}
		}

	}

	/**根据当前条件获取当前用户数据：playerList */
	private void getPlayerList(final int type){
		// Shares its id selection with getInfo but sends the request even when user_id is empty.
		// The response is kept in this.response for refreshData.
		loadingDialog.show();
		if(ZenriZaPwrdUserInfo.getIntantce().type!=null){
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
				user_id = ZenriZaPwrdUserInfo.getIntantce().fbId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
				user_id = ZenriZaPwrdUserInfo.getIntantce().googleId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
				user_id = ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this);
			}
		}
		// The response is kept for refreshData, and showPlayer puts its career list on screen.
		ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdUserManagerActivity.this, user_id, ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				loadingDialog.dismiss();
				ZenriZaPwrdUserManagerActivity.this.response = response;
				// 1 draws rows or the grid. Any other value, such as the 0 used here, refreshes
				// the list adapter.
				showPlayer(type, response);
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
		});
	}

	/**获取当前用户的playerList */
	public void getInfo( ){
		// Shows the loading dialog, picks the id by type, and requests the user info only if that
		// id is non-empty.
		loadingDialog.show();
		if(ZenriZaPwrdUserInfo.getIntantce().type!=null){
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
				user_id = ZenriZaPwrdUserInfo.getIntantce().fbId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
				user_id = ZenriZaPwrdUserInfo.getIntantce().googleId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
				user_id = ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this);
			}
		}
		// With no id, nothing is requested and the screen keeps its current content.
		if(TextUtils.isEmpty(user_id)){
			loadingDialog.hide();
		}else{
			ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdUserManagerActivity.this, user_id,ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				loadingDialog.dismiss();
				ZenriZaPwrdUserManagerActivity.this.response=response;
				// playerList is replaced only when the response carries a list. Otherwise the
				// previous list, initially empty, is kept.
				if(response!=null&&response.getPlayer_list()!=null){
					playerList = response.getPlayer_list();
				}
				// Called before the merge below, so the portrait list and hint are drawn from the
				// new list but with the earlier names.
				loadData();
				if( AccountManager.getInstance().level3Type.equals("fb") ){//当前appid开启的是fb登陆游戏模式
					// In fb apps, third-party details are merged only when the number of linked
					// accounts equals the number of careers and is non-zero. For example, 2 linked
					// accounts and 3 careers skips the merge.
					if(response!=null&&response.getThirds()!=null&&response.getThirds().size()>0&&playerList!=null&&response.getThirds().size() == playerList.size()){
						for (int i = 0; i < response.getThirds().size(); i++) {
							if(response.getThirds().get(i).getThird_type().equals("fb")){
								ZenriZaPwrdUserInfo.getIntantce().fbId = response.getThirds().get(i).getThird_id();
								if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
								ZenriZaPwrdUserInfo.getIntantce().fbAvatar = response.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
								}
								if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
								ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(i).getUsername();
								}else{
									// With no username on the linked account, the name and avatar
									// come from the career whose player_id matches it. Empty
									// values there are skipped.
									for(int j=0;j<playerList.size();j++){
										if(playerList.get(j).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
											if(!TextUtils.isEmpty(playerList.get(j).getAvatar())){
												ZenriZaPwrdUserInfo.getIntantce().fbAvatar = playerList.get(j).getAvatar();
												ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
											}
											if(!TextUtils.isEmpty(playerList.get(j).getUsername())){
												ZenriZaPwrdUserInfo.getIntantce().fbName = playerList.get(j).getUsername();
											}
										}
									}
								}
							}
							if(response.getThirds().get(i).getThird_type().equals("google")){
								ZenriZaPwrdUserInfo.getIntantce().googleId = response.getThirds().get(i).getThird_id();
								if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
								ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
								}
								if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
								ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(i).getUsername();
								}else{
									for(int j=0;j<playerList.size();j++){
										if(playerList.get(j).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
											if(!TextUtils.isEmpty(playerList.get(j).getAvatar())){
												ZenriZaPwrdUserInfo.getIntantce().googleAvatar = playerList.get(j).getAvatar();
												ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
											}
											if(!TextUtils.isEmpty(playerList.get(j).getUsername())){
												ZenriZaPwrdUserInfo.getIntantce().googleName = playerList.get(j).getUsername();
											}
										}
									}

								}
							}
						}
					}
					addListItemLayout ();
				}else{
					// In other apps, every linked fb or google entry overwrites the id, avatar and
					// name, even with empty values. The avatar is saved as well.
					if(response!=null&&response.getThirds()!=null&&response.getThirds().size()>0){ // 遍历三方信息填补fbinfo和googleinfo
						for (int i = 0; i < response.getThirds().size(); i++) {
							if(response.getThirds().get(i).getThird_type().equals("fb")){
								ZenriZaPwrdUserInfo.getIntantce().fbId = response.getThirds().get(i).getThird_id();
								ZenriZaPwrdUserInfo.getIntantce().fbAvatar = response.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
								ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(i).getUsername();

							}
							if(response.getThirds().get(i).getThird_type().equals("google")){
								ZenriZaPwrdUserInfo.getIntantce().googleId = response.getThirds().get(i).getThird_id();
								ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(i).getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
								ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(i).getUsername();
							}
						}
					}
					addListItemLayout ();
				}
				// Redraws the header so the names and avatars just merged appear on screen.
				changeTypeStatus();
				// A special user becomes a plain au user after the first load. The au user id
				// stored is the first career's bind_id.
				if(ZenriZaPwrdUserInfo.getIntantce().isSpecial()){
					ZenriZaPwrdUserInfo.getIntantce().setSpecial( false );
					ZenriZaPwrdUserInfo.getIntantce().type = "au";
					try{
						// An empty or null playerList throws here. The exception is caught, so the
						// stored id is left as it was.
						ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdUserManagerActivity.this,playerList.get(0).getBind_id());
					}catch(Exception e){

					}
				}
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
		});}
	}

	/**增加当前用户的头像，刷新adapter,用于横屏、竖屏*/
	private void addOnePlayerList() {
		LogUtil.debugLog("增加生涯");
		// Type 0 and the player's own avatars make up the single career entry.
		PlayerBean playerBean = new PlayerBean();
		playerBean.setType(0);
		playerBean.setPlayer_id(userInfo.playid);
		playerBean.setAvatars(userInfo.avatars);
		playerList.add(playerBean);
		adapter.refreshList(playerList);
	}

	/**后台playerList数据处理 */
	private void showPlayer(int type, Response response) {
		// A null response means a network error and shows a toast. A non-zero code changes
		// nothing.
		if (response != null) {
			// The code is parsed as an integer, so a non-numeric code throws
			// NumberFormatException.
			int code = Integer.valueOf(response.getCode());
			if (code == 0) {
				// May set playerList to null if the response has no list.
				playerList = response.getPlayer_list();
				if( type == 1 ){
					addListItemLayout ();
				}else{
					adapter.refreshList(playerList);
				}
			}
		} else {
			Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this, "error_network"), Toast.LENGTH_SHORT).show();
		}

	}

	/**对playerList动态增删 即：显示当前用户生涯*/
	protected void addListItemLayout( ) {
		// Rows are built only outside fb apps, or in fb apps once the user has any binding.
		// Otherwise the container is only cleared.
		removeallViews();

		if( !AccountManager.getInstance().level3Type.equals("fb") || ( userInfo.binded != null && userInfo.binded.size() != 0 )) {
		for (int i = 0; i < playerList.size(); i++) {
			ItemGameCareerView  gcv  = new ItemGameCareerView (this);
			gcv.setData(playerList.get(i),i);
			// The index passed back is the loop position, which selects the player id sent to the
			// avatar selector.
			gcv.setOnClickItemListener( new ItemGameCareerView.ClickItemListener() {
				@Override
				public void onClickItem(int index) {
					LogUtil.debugLog("----index = " + index);
					if(playerList != null){
						Intent intent = new Intent( ZenriZaPwrdUserManagerActivity.this, ZenrizaPwrdSelecotorAvatarActivity.class);
						intent.putExtra("play_id", playerList.get(index).getPlayer_id() );
						startActivity(intent);
					}
				}

				@Override
				public void addPlayer() {
				}
			});
			// Rows are attached only in row mode, that is, when playerLayout exists and the grid
			// does not.
			if(playerLayout != null && playerLayout_p == null){
				playerLayout.addView(gcv);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gcv.getLayoutParams();
				// 25 dp is converted to pixels for the current screen density.
				lp.leftMargin = PhoneUtil.dip2px(this, 25);
				gcv.setLayoutParams(lp);
			}
		}
		// Grid mode reuses the same click handling through itemadapter.
		if( playerLayout == null && playerLayout_p != null ){
			itemadapter.refreshList( playerList );
			itemadapter.setOnClickItemListener( new ItemGameCareerAdapter.ClickItemListener() {
				@Override
				public void addPlayer() {

				}

				@Override
				public void onClickItem( int index ) {
					LogUtil.debugLog("----index = " + index);
					if(playerList != null){
						Intent intent = new Intent( ZenriZaPwrdUserManagerActivity.this, ZenrizaPwrdSelecotorAvatarActivity.class);
						intent.putExtra("play_id", playerList.get(index).getPlayer_id() );
						startActivity(intent);
					}
				}
			} );
			playerLayout_p.setAdapter( itemadapter );
		}
		}
	}

	/**处理接收的广播*/
	private class ZenriZaBroadcastReceiver extends  BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing "type" defaults to 0, which only dismisses the loading dialog. Every
			// broadcast dismisses any open loading dialog before acting.
			int type = intent.getIntExtra("type",0);
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// 10020 closes the screen. 10005 and 100018 both reload the user through loadUser.
			if(type == 10020){ //结束activity
				finish();
			}else if(type == 10005){
				loadUser();
			}else if (type == 100018){
				loadUser();
			}else if(type == 199){//钱包成功
				// 199 and 201 show the dialog again and queue the wallet update. The handler hides
				// the dialog after the current broadcast has been handled.
				showLoadingDialog();
				handler.sendEmptyMessage( 0 );
			}else if(type == 201){//钱包失败
				showLoadingDialog();
				handler.sendEmptyMessage( 1 );
			}
		}
		
	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// From Android 13 the receiver is registered as not exported, so it only gets this app's
		// broadcasts. Before that, senders must hold the platform's broadcast permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
		}
	}

}
