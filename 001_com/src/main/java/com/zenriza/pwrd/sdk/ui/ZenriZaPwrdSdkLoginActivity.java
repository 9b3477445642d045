/*
 * Phone-number login or binding screen. The user enters a number and a password obtained through a
 * timed request button, optionally picks a country code, and submits. Submitting runs
 * AccountManager.auLogin, and on success clickAu picks the next step from the "tag" extra: load
 * the player list, send a broadcast, or just close. A receiver on the platform's login broadcast
 * action hides the loading dialog, clears the password or starts account recovery, and recovery
 * ends by retrying the same login. The countdown lives in static fields, so an instance opened
 * mid-countdown keeps the button disabled until the countdown runs out.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdSelectLocationView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class ZenriZaPwrdSdkLoginActivity extends ZenrizaPwrdBaseActivity {
	/**
	 * Static so the countdown outlives this activity instance: 60 means idle, and any lower value
	 * means a countdown is running, which initAction checks.
	 */
	private static int time = 60;// 获取验证码倒计时
	public static final int AGREMENT_RESULT_CODE = 1;// 用户协议页面返回结果码
	protected static final int TIME_LIMIT = 0;// 验证码倒计时Handler中的消息标记
	protected static final int TIME_REENTER_LIMIT = 3;// 重设verify varificaton 倒计时
	public static final int RECOVER_RESULT_CODE = 2;// 账号恢复Result返回码
	private SdkHeadTitleView headView;

	private Button getPassword;// 获取验证码 按钮
	private Button post;// 提交 按钮
	private EditText password;// 密码编辑框
	private EditText phoneNum;// 手机号编辑框
	private TextView top_login_text;//提示信息

	/**
	 * Overwritten in initData by the "bind" extra, so it is null when that extra is missing;
	 * passed unchanged to the password, login and player-select calls.
	 */
	private String bindType = "";// 绑定类型
	/**
	 * Prefix for the countdown label, giving e.g. the "wait" string followed by 42 and "s"; falls
	 * back to "Loading " if the string lookup throws.
	 */
	private String wait;
	/**
	 * From the "tag" extra, default 0: 1 loads the player list after login, 2 sends a broadcast,
	 * and any other value simply closes the screen.
	 */
	private int tag = 0;

	private TextView local;
	private View localLayout;
	/**
	 * Request code for the country-code picker, matched in onActivityResult.
	 */
	private int LOCAL_CALLBACK = 0;

	/**
	 * Drives both timers on the main thread. TIME_LIMIT with time at 60 requests a temporary
	 * password and, on code "0", shows the prefix with 60s, sets time to 59 and reschedules; each
	 * later tick shows the current value and decrements (59s, 58s ... 1s), and at 0 time resets to
	 * 60 and the button's text and clickability come back. TIME_REENTER_LIMIT only counts
	 * remaintime down once per second and re-enables the button at 0.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == TIME_LIMIT) {
				if (time == 0) {
					time = 60;
					getPassword.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_login_get_password"));
					getPassword.setClickable(true);
				} else if (time == 60) {

					AccountManager.getInstance().getTempPassword(ZenriZaPwrdSdkLoginActivity.this, bindType, phoneNum.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
						public void result(Response response) {
							LogUtil.debugLog("---获取密码结束----");
							hideLoadingDialog();
							if (response.getCode() != null && response.getCode().equals("0")) {
								getPassword.setClickable(false);
								getPassword.setText(wait + time + "s");
								time--;
								// Message 0 is TIME_LIMIT, so this schedules the next tick of the
								// same countdown.
								handler.sendEmptyMessageDelayed(0, 1000);
							}
						};

						@Override
						public void failByDialog(Response response) {
							hideLoadingDialog();
							// On failure time stays at 60, so the next click requests a password
							// again.
							getPassword.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_login_get_password"));
						}
					});

				}else {
					getPassword.setText(wait + time + "s");
					getPassword.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this, "zenriza_pwrd_sdk_login_red_btn_normal"));
					time--;
					handler.sendEmptyMessageDelayed(0, 1000);
				}

			}

			if (msg.what == TIME_REENTER_LIMIT) {
				if (remaintime == 0) {
					getPassword.setClickable(true);
				} else {
					remaintime--;
					LogUtil.debugLog("remaintime=====" + remaintime);

					handler.sendEmptyMessageDelayed(TIME_REENTER_LIMIT, 1000);
				}
			}
		};
	};
	/**
	 * Copy of time taken when a new instance finds a countdown running; counted down by
	 * TIME_REENTER_LIMIT messages.
	 */
	private static int remaintime;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	@Override
	protected void initData() {
		// Window features must be requested before a content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bindType = getIntent().getStringExtra("bind");
		tag = getIntent().getIntExtra("tag", 0);
		try {
			wait = ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "wait");
		} catch (Exception e) {
			wait = "Loading ";
		}

		LogUtil.debugLog("要绑定的fb 的 三方id = " + ZenriZaPwrdUserInfo.getIntantce().fbId);

	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_login"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "registered_title_view"));
		phoneNum = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "phone_num"));
		phoneNum.setHint("" + ZenriZaPwrdResourceUtil.getString(this, "sdk_input_phone_number"));
		password = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "password"));
		password.setHint("" + ZenriZaPwrdResourceUtil.getString(this, "input_password"));
		getPassword = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_password"));
		getPassword.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_get_password"));
		localLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_phone_layout"));
		local = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_phone_code"));
		top_login_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "top_login_text"));
		post = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "post"));
		headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_title"));
		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		// Prefills the last stored user name and the stored country code with a leading "+".
		phoneNum.setText(ZenrizaPwrdSharePreferencUtil.getTigerUserName(this));
		local.setText("+" + ZenrizaPwrdSharePreferencUtil.getLocation(this));
		// Only the exact value "bind_value" selects the bind title and hint text; null falls
		// through to login text.
		if (bindType != null && bindType.equals("bind_value")) {
			top_login_text.setText(ZenriZaPwrdResourceUtil.getString(this, "top_bind_text"));
			headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind_phone_account"));
		} else {
			top_login_text.setText(ZenriZaPwrdResourceUtil.getString(this, "top_login_text"));
		}
	}

	@Override
	protected void initAction() {
		// Registered here and unregistered in onDestroy.
		addBroadcastReceiver();
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is logged on every tap, even when validation then fails.
				SignManager.getInstance().fbEvent(ZenriZaPwrdSdkLoginActivity.this, "Login", null);
				if (postError()) {
					showLoadingDialog();
					LogUtil.debugLog("手机登录前查看绑定类型 = " + bindType);
					loginOrBind();
				}
			}

		});

		getPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // Accepts 5 to 16 characters of any kind; e.g. "1234" is rejected with a toast,
				 // and no request or countdown starts.
				 if (phoneNum.getText().toString().equals("") ||
						 phoneNum.getText().toString().length() < 5||
						 phoneNum.getText().toString().length() > 16) {

					 Toast.makeText(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_phone_error"),
								Toast.LENGTH_SHORT).show();
					 return;
				 }else {
					 // With time at 60 this message makes the handler request the password and
					 // start the countdown.
					 handler.sendEmptyMessage(TIME_LIMIT);
					 showLoadingDialog();
				}



			}
		});

		localLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingDialog();
				AccountManager.getInstance().getLocalList(
						ZenriZaPwrdSdkLoginActivity.this,
						new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

							@Override
							public void result(Response response) {
								// Only code "0" opens the location picker; any other or missing
								// code hides the loading dialog.
								if ("0".equals(response.getCode())) {
									Intent  intent = new Intent(ZenriZaPwrdSdkLoginActivity.this,
											ZenrizaPwrdSelectLocationView.class);
									// Response goes into the intent, so it must be Serializable or
									// Parcelable; the loading dialog stays up until
									// onActivityResult hides it.
									intent.putExtra("data_result", response);
									intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									startActivityForResult(intent,LOCAL_CALLBACK);

								} else {
									hideLoadingDialog();
								}

							}

							@Override
							public void failByDialog(Response response) {
								hideLoadingDialog();

							}
						});
			}
		});

		// A value below 60 here means a countdown started by an earlier instance; the button stays
		// disabled until remaintime counts from that value down to 0.
		if (time < 60) {// 倒计时正在进行
			LogUtil.debugLog("time=====" + time);
			getPassword.setClickable(false);
			remaintime = time;
			handler.sendEmptyMessage(TIME_REENTER_LIMIT);
		}

	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			getPassword.setClickable(true);
		}
	};



	/**
	 * 登录或绑定手机号请求
	 */
	private void loginOrBind() {
		// Sends the typed number and password with bindType; success hides the dialog and
		// continues in clickAu, failure only hides it, and cancel leaves it showing.
		AccountManager.getInstance().auLogin(ZenriZaPwrdSdkLoginActivity.this,phoneNum.getText().toString(), password.getText().toString(), bindType, new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {

					@Override
					public void fastLoginSuccess() {
						hideLoadingDialog();
						clickAu();
					}

					@Override
					public void fastLoginFail() {
						hideLoadingDialog();
					}

					@Override
					public void fastLoginCancle() {
					}
				});
	}

	/**
	 * 登录成功
	*/
	private void clickAu() {
		// Marks the session type as "au" before any follow-up request.
		ZenriZaPwrdUserInfo.getIntantce().type = "au";
		showLoadingDialog();
		if (tag == 1) {
			ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdSdkLoginActivity.this, ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkLoginActivity.this), "au", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

						@Override
						public void result(Response response) {
							hideLoadingDialog();
                            // Exactly one player is logged in directly with that player's id; zero
                            // or several players open the selection screen, which receives
                            // bindType.
                            if(response.getPlayer_list().size()==1){
                            	ZenriZaPwrdNetWorkRoute.getInstance().childLogin(
                    					ZenriZaPwrdSdkLoginActivity.this,
                    					ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkLoginActivity.this),
                    					"au", ((PlayerBean) response.getPlayer_list().get(0))
                    					.getPlayer_id()+"");
                            	finish();
                            }else{
                            	  Intent intent = new Intent(
      									ZenriZaPwrdSdkLoginActivity.this,
      									ZenriZaPwrdSdkPlayerSelectActivity.class);
      							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      							intent.putExtra("bind", bindType);
      							AccountManager.getInstance().can = false;
      							startActivity(intent);
      							finish();
                            }
							
						}

						@Override
						public void failByDialog(Response response) {
							hideLoadingDialog();
							
						}
					});
		} else if (tag == 2) {
			hideLoadingDialog();
			// Listeners on the login broadcast action receive type 100018.
			Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 100018);
			sendBroadcast(intent);
		}
		// For tag 1 the request callback closes the screen once the result has been handled.
		if (tag != 1) {
			finish();
		}
	}
	
	

	/**
	 * Returns true when the input is valid, despite the name: phone non-empty and accepted by
	 * DateUtil.isNumber, password at least one character; each failure shows its toast and returns
	 * false.
	 */
	private boolean postError() {
		if (phoneNum.getText().toString().equals("")) {
			Toast.makeText(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdResourceUtil.getString(this, "sdk_phone_error"), Toast.LENGTH_SHORT).show();
			return false;
		}

		else if (!DateUtil.isNumber(phoneNum.getText().toString())) {
			Toast.makeText(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdResourceUtil.getString(this, "sdk_phone_error"), Toast.LENGTH_SHORT).show();
			return false;
		}
		else if (password.getText().toString().length() < 1) {

			Toast.makeText(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdResourceUtil.getString(this, "sdk_password_error"), Toast.LENGTH_SHORT).show();
			return false;

		} else {
			return true;
		}

	}

	/**
	 * Any non-zero type hides the loading dialog; 10000 also clears the password, and 1105 stores
	 * the "playerid" extra and asks whether to recover the account.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type != 0) {
				hideLoadingDialog();
			}

			if (type == 10000) {
				password.getText().clear();
			}
			if (type == 10001) {
				hideLoadingDialog();
			}
			if(type == 1105){
				hideLoadingDialog();
				playerid = intent.getStringExtra("playerid");
				chooseRecoverDialog();
			}
		}
	}
	
	private  String playerid = "";

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		// From API 33 the receiver is registered as not exported; on older versions senders must
		// hold LOGN_BROAD_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(zenriZaBroadcastReceiver, filter, RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initAction never registered the receiver.
		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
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
	
	
	private  void chooseRecoverDialog(){
		// OK starts recover with the loading dialog showing; cancel only hides the dialog.
		AlertDialogUtil.showAlert(ZenriZaPwrdSdkLoginActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkLoginActivity.this,
                "login_recover_account_hint")), new AlertDialogUtil.AlertListener() {

			@Override
			public void onClickOKButton() {
				showLoadingDialog();
				recover();

			}

			@Override
			public void onClickCancleButton() {
				hideLoadingDialog();

			}
		});
	}

	private  void confirm(){
		// After a successful recovery, OK retries loginOrBind with whatever the fields hold now.
		AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkLoginActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkLoginActivity.this,
                "recover_account_sccuess")), new AlertDialogUtil.AlertListener() {

			@Override
			public void onClickOKButton() {
				showLoadingDialog();
				loginOrBind();

			}

			@Override
			public void onClickCancleButton() {
				hideLoadingDialog();

			}
		});
	}
	
	private void recover() {
		ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(),
				new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

					@Override
					public void result(Response response) {
						hideLoadingDialog();
						// A null response or code is ignored; only code "0" sets deleteTag to
						// "recovered" and shows the confirm dialog.
						if (response == null || response.getCode() == null)
							return;
						if ((response.getCode()).equals("0")) {
							AccountManager.getInstance().deleteTag = "recovered";
							confirm();

						}

					}

					@Override
					public void failByDialog(Response response) {
						hideLoadingDialog();

					}
				});

	}

	/**
	 * A non-empty playerid from broadcast 1105 is used first; otherwise it falls back to the
	 * player id in ZenriZaPwrdUserInfo.
	 */
	private Map<String, String> getMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
		params.put("account_type", "ge");
		if (playerid != null && playerid.length() > 0) {
			params.put("account_type_id", playerid);
		} else {
			params.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
		}
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 from the location picker: hides the dialog left open by the location
		// click and rereads the code from preferences, not from data.
		if (requestCode == LOCAL_CALLBACK) {
			hideLoadingDialog();
			local.setText("+" + ZenrizaPwrdSharePreferencUtil.getLocation(this));
		} else if (requestCode == RECOVER_RESULT_CODE) {// 恢复账号页面回调
			// Closes only when the recovery screen returned an intent; resultCode is not checked.
			if (data != null) {
				finish();
			}
		}

	}

}
