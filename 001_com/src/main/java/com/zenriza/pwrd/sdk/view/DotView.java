/*
 * Builds a floating assistant out of two application windows: a draggable ball and a full-screen
 * centre menu. Dragging moves the ball's window. On release, the handler steps it to the nearest
 * edge, saves the position, and five seconds later slides it half off that edge. Tapping the ball
 * glides it to the screen centre, hides it, scales the menu open and animates each icon along a
 * path. Tapping the backdrop or an icon scales the menu shut and glides the ball back; an icon
 * also runs its item's action after 500 ms. Menu slots come from AssistManager's cycleArray. A
 * broadcast receiver registered in the constructor opens or closes the assistant, and clean()
 * undoes the registration and both windows.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.games.Player;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.DFManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkCustomerActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PathAnimation;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮小助手：可拖动的悬浮球及点击后展开的中心菜单
 */
@SuppressLint("NewApi")
public class DotView extends View implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Holds the Context given to the constructor; the constructor also casts it to Activity, so
	 * only an Activity can be passed.
	 */
	private Context context;
	private WindowManager wm;
	/**
	 * Layout of the ball window. Every drag and snap step mutates this one object, passes it to
	 * updateViewLayout, and may save it to preferences.
	 */
	private WindowManager.LayoutParams params;
	/**
	 * Layout of the full-screen centre menu window. It is kept so the same window can be added
	 * again on each later open on API 26 and above.
	 */
	WindowManager.LayoutParams paramss;
	/**
	 * Set to the same object as params in createTouchBallView. It is used when the ball window is
	 * re-added after the menu closes.
	 */
	WindowManager.LayoutParams touchBallparams;
	private FrameLayout dotLayout;
	private ImageView dotLabel;
	private LinearLayout centerLayout;
	private View centerView;
	private TranslateAnimation translateAnimation;
	/**
	 * Raw screen coordinates at ACTION_DOWN. ACTION_MOVE compares them with the current point to
	 * apply the 10 pixel drag threshold.
	 */
	private float startX, startY;
	private float x, y;
	/**
	 * Finger offset inside the ball view. It is subtracted from raw coordinates so the ball does
	 * not jump under the finger while dragged.
	 */
	private float touchX, touchY;
	private Animation scaleAnimationPlus;
	private Animation scaleAnimationAdd;
	private Activity activity;
	/**
	 * 是否处于拖动状态
	 */
	private boolean isMoving;
	/**
	 * 是否点击第一次执行dotview 点击事件标识
	 */
	private boolean isShowOneTime = false;
	/**
	 * TRAS is the total time in ms of a stepped animation and FRAME is its number of steps. Each
	 * step is posted TRAS / FRAME = 10 ms apart and moves 1/FRAME of the distance.
	 */
	private int TRAS = 100;
	private int FRAME = 10;
	/**
	 * Handler message codes 1 to 7 drive the stepped snap, fade, move-to-centre and return
	 * animations in handleMessage.
	 */
	private int BACK_LEFT = 1;
	private int BACK_RIGHT = 2;
	private int BACK_TOP = 3;
	private int BACK_BOTTOM = 4;
	private int BALL_STATUS_CHANGE = 5;
	private int BALL_MOVE_CENTER = 6;
	private int BALL_BACK = 7;
	/**
	 * Codes 101 to 104 start the translate that tucks the ball half past an edge. They are posted
	 * with a 5000 ms delay and cancelled when the ball is touched or a translate ends.
	 */
	private int BACK_RIGHT_PART = 101;
	private int BACK_LEFT_PART = 102;
	private int BACK_TOP_PART = 103;
	private int BACK_BOTTOM_PART = 104;
	/**
	 * Last drag position, used by the BACK_* snap steps to size each step. It is reset to 0 when a
	 * snap finishes.
	 */
	private int endX = 0, endY = 0;
	/**
	 * Step counter shared by every stepped animation. Each one runs until it equals FRAME and then
	 * sets it back to 0.
	 */
	private int currentFrame = 0;
	/**
	 * Ball position saved by showCenter; BALL_BACK steps back toward it and finally sets it
	 * exactly.
	 */
	private int oldX = 0, oldY = 0;
	/**
	 * Top-left position that centres the ball on the display. It is recomputed on every
	 * ACTION_DOWN from the display size and the ball size.
	 */
	private int centerX = 0, centerY = 0;
	private ImageView touchBall;
	private View touchBallView;
	private View centerViewLayout;
	private ImageView center1, center2, center3, center4, center5, center6,
			center7, center8;
	private ImageView center_label1, center_label2, center_label3,
			center_label4, center_label5, center_label6, center_label7,
			center_label8;

	private TextView center_text1, center_text2, center_text3, center_text4,
			center_text5, center_text6, center_text7, center_text8;
	/**
	 * Views indexed by menu slot: entry i belongs to cycleArray[i], whose item choose() writes
	 * into it.
	 */
	private List<ImageView> imgList = new ArrayList<ImageView>();
	private List<ImageView> imgLabelList = new ArrayList<ImageView>();
	private List<TextView> tvList = new ArrayList<TextView>();
	/**
	 * Number of menu slots (5 to 8), set in initView from the length of cycleArray. It stays 0 for
	 * any other length, which leaves the icon lists empty.
	 */
	private int level;
	/**
	 * Parallel arrays: for items[i], items_img[i] names the drawable and items_text[i] names the
	 * string resource. The names in items become view tags that doTouchAction compares against, so
	 * the three must stay in the same order.
	 */
	private String[] items = { "account", "activity", "fbSocial", "order",
			"qa", "logout", "hotGame", "community" };
	private String[] items_img = { "iwplay_center_view_account",
			"iwplay_center_view_activity", "iwplay_center_view_fb",
			"iwplay_center_view_order", "iwplay_center_view_service",
			"iwplay_center_view_logout", "iwplay_center_view_hot_game",
			"iwplay_center_play" };
	private String[] items_text = { "center_view_account",
			"center_view_actovoty", "center_view_fb", "center_view_order",
			"center_view_community", "sdk_exit_user", "center_view_hot_game",
			"center_view_google" };

	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * 为true时，悬浮球回到原位后隐藏dot
	 */
	private boolean ballflag = false;
	private Animation scaleAnimationDown;

	/**
	 * Tracks whether the ball window is currently added, so the API 26+ addView and removeView in
	 * the animation listeners run in pairs.
	 */
	public boolean isAdd = false;
	/**
	 * 中心菜单是否处于打开状态
	 */
	public static boolean isDotOpen = false;

	/**
	 * Construction order matters: initView creates and adds both windows, initAction then attaches
	 * listeners to the views it found, and only then is the receiver registered.
	 */
	public DotView(Context context) {
		super(context);
		this.context = context;
		this.activity = (Activity) context;
		initView();
		initAction();
		addBroadcastReceiver();
		isShowOneTime = false;
	}

	/**
	 * Unregisters an earlier receiver held by this instance before registering a new one, so
	 * repeated calls do not leave two receivers on the same filter.
	 */
	private void addBroadcastReceiver() {
		if (zenriZaBroadcastReceiver != null) {
			LogUtil.debugLog("解除游戏小助手广播");
			context.unregisterReceiver(zenriZaBroadcastReceiver);
		}
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// On API 33 and above a receiver must declare whether it is exported, so it is registered
		// as not exported. Older versions instead limit senders with the platform's broadcast
		// permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
		}
		LogUtil.debugLog("注册游戏小助手广播");
	}

	/**
	 * Builds two chains. Opening: scaleAnimationAdd (0.1 to 1.3, 150 ms) is followed by
	 * scaleAnimation (1.3 to 1, 100 ms), then icons are shown and path-animated. Closing:
	 * scaleAnimationPlus (1 to 1.3, 150 ms) is followed by scaleAnimationDown (1.3 to 0.1, 100
	 * ms), then the ball returns and the menu window is removed.
	 */
	private void createAnimation() {
		scaleAnimationAdd = new ScaleAnimation(0.1f, 1.3f, 0.1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimationAdd.setDuration(150);
		final ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f, 1f,
				1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scaleAnimation.setDuration(100);
		// fillAfter keeps each scale's final size after it ends. Without it the menu would jump
		// back to its unscaled size between the chained steps.
		scaleAnimationAdd.setFillAfter(true);
		scaleAnimation.setFillAfter(true);
		scaleAnimationAdd.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs only on Android 8.0 (API 26) and later. isAdd keeps
				// removeView paired with an earlier addView, so the ball window is not removed
				// twice.
				if (isAdd) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						wm.removeView(touchBallView);
						isAdd = false;
					}
				}
				// Starts the settle-down scale from 1.3 to 1 so the menu overshoots and then rests
				// at full size.
				centerViewLayout.startAnimation(scaleAnimation);
			}
		});

		scaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Icons stay hidden until the scale finishes, so they appear only when the path
				// animations start.
				showIcon();
				// The nested checks match initView, which only finds center6 to center8 when level
				// is large enough. Calling their animations at a lower level would reach views
				// that were never looked up.
				if (level > 4) {
					startFirstAnimation();
					startSecondAnimation();
					startThirdAnimation();
					startForAnimation();
					startFiveAnimation();
					if (level > 5) {
						startSixAnimation();
						if (level > 6) {
							startSevenAnimation();
							if (level > 7) {
								startEightAnimation();
							}
						}
					}
				}
			}
		});

		scaleAnimationPlus = new ScaleAnimation(1.f, 1.3f, 1.f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				.5f);
		scaleAnimationPlus.setDuration(150);
		scaleAnimationDown = new ScaleAnimation(1.3f, 0.1f, 1.3f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				.5f);
		scaleAnimationDown.setDuration(100);

		scaleAnimationPlus.setFillAfter(true);
		scaleAnimationDown.setFillAfter(true);

		scaleAnimationPlus.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-adds the ball window, removed when the menu opened, before the menu shrinks,
				// so BALL_BACK has a window to move.
				if (!isAdd) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						wm.addView(touchBallView, touchBallparams);
						isAdd = true;
					}
				}
				// Continues the close chain by shrinking the menu from 1.3 to 0.1.
				centerViewLayout.startAnimation(scaleAnimationDown);

			}
		});

		scaleAnimationDown.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Starts stepping the ball back to oldX and oldY. showDot also calls hideCenter,
				// which hides the menu views and clears isDotOpen.
				handler.sendEmptyMessage(BALL_BACK);
				showDot();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Log.e("zenriza_sdk", "当前版本是8.0及以上版本 remove view ");
					// On API 26 and above the centre window is removed after each close. onClick
					// adds it again on the next open.
					wm.removeViewImmediate(centerView);
				}
			}
		});

	}

	/**
	 * Adds the menu window at the full display size, centred and not focusable, so keys and focus
	 * stay with the game window.
	 */
	private void createCenterView() {
		paramss = new LayoutParams();
		paramss.type = LayoutParams.TYPE_APPLICATION;
		paramss.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		paramss.gravity = Gravity.CENTER;
		paramss.width = PhoneUtil.getDisplayWidth(context);
		paramss.height = PhoneUtil.getDisplayHeight(context);
		;
		paramss.format = PixelFormat.RGBA_8888;
		wm.addView(centerView, paramss);
	}

	/**
	 * Adds the ball window at its saved position, if any. Otherwise it uses the corner named by
	 * the "cycle_postion" string resource. In every branch it then schedules a tuck after 5000 ms
	 * toward the side the ball starts on.
	 */
	@SuppressWarnings("deprecation")
	private void createTouchBallView() {
		params = new LayoutParams();
		params.type = LayoutParams.TYPE_APPLICATION;
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Set before addView because the API 26+ animation listeners rely on isAdd matching the
		// window's real state.
		isAdd = true;
		if (ZenrizaPwrdSharePreferencUtil.getBallParam(context) != null) {
			params.x = ZenrizaPwrdSharePreferencUtil.getBallParam(context).x;
			params.y = ZenrizaPwrdSharePreferencUtil.getBallParam(context).y;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.RGBA_8888;
			touchBallparams = params;
			wm.addView(touchBallView, params);
			// The saved position is compared with fixed pixel thresholds. For example x = 2300
			// tucks right and x = 100 tucks left. x = 1000 with y = 50 tucks up, and x = 1000 with
			// y = 500 schedules no tuck.
			if (params.x > 2200) {
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
			} else if (params.x < 300) {
				handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
			} else {
				if (params.y < 200) {
					handler.sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
				}
				if (params.y > 900) {
					handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
				}
			}
		} else {
			// Each recognised position string sets x to 0 or the display width and y to 0, half or
			// all of the display height. Any other string uses right edge at mid height.
			try {
				if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("up_left")) {
					params.x = 0;
					params.y = 0;
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("down_left")) {
					params.x = 0;
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("center_left")) {
					params.x = 0;
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				} else if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("center_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("down_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context);
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else if (context
						.getString(
								ZenriZaPwrdResourceUtil.getStringId(context,
										"cycle_postion")).equals("up_right")) {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = 0;
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				} else {
					params.x = PhoneUtil.getDisplayWidth(context);
					params.y = PhoneUtil.getDisplayHeight(context) / 2;
					params.width = LayoutParams.WRAP_CONTENT;
					params.height = LayoutParams.WRAP_CONTENT;
					params.format = PixelFormat.RGBA_8888;
					touchBallparams = params;
					wm.addView(touchBallView, params);
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				}
			} catch (Exception e) {
				params.x = PhoneUtil.getDisplayWidth(context);
				params.y = 0;
				params.width = LayoutParams.WRAP_CONTENT;
				params.height = LayoutParams.WRAP_CONTENT;
				params.format = PixelFormat.RGBA_8888;
				touchBallparams = params;
				wm.addView(touchBallView, params);
				handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
			}
		}
	}

	/**
	 * Converts dp to pixels by multiplying by density and adding 0.5 before the int cast. With
	 * density 2.75, 55 dp gives 151.75, which truncates to 151. -55 dp gives -150.75, which
	 * truncates toward zero to -150.
	 */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Dispatches a menu tap by the tag choose() gave the icon, which is one of the names in items.
	 * An untagged view returns at once. Most branches clear ballflag; the customer-service branch
	 * leaves it as it was.
	 */
	private void doTouchAction(String tag) {
		// 「小助手点击事件」
		LogUtil.debugLog("被点击的view的tag = " + tag);
		if (tag == null) {
			return;
		}
		if (tag.equals(items[0])) {
			// 「小助手点击事件」更新小助手显示状态
			EventBus.getDefault().post(new MessageReceiverEvent(
					WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,
					"unread_topic_channel_account"));
			AssistManager.getInstance().showDotUser(context);
			ballflag = false;
			LogUtil.debugLog(">>showDotUser>>");
		} else if (tag.equals(items[1])) {
			// The activity page opens only when activity data has been cached, for example by the
			// config request in onClick. With no data, the tap only logs.
			if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil
					.getActivityData(context))) {
				// The analytics event is posted to the UI thread of the host activity.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DFManager.getInstance().event(context, "openActivity");
					}
				});
				Intent homeIntent = new Intent(context,
						ZenriZaPwrdSdkWebActivity.class);
				Intent customerIntent = new Intent(context,
						ZenriZaPwrdSdkCustomerActivity.class);
				// The native flag comes from the first page of the cached activity config. It
				// chooses between the web activity and the native customer activity and is also
				// passed to the web one.
				homeIntent.putExtra("isNative",
						AssistManager.getInstance().isCustomerActivity);
				if (!AssistManager.getInstance().isCustomerActivity) {
					context.startActivity(homeIntent);
				} else {
					context.startActivity(customerIntent);
				}
				// 「小助手点击事件」更新小助手显示状态
				EventBus.getDefault().post(
						new MessageReceiverEvent(
								WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,
								"unread_topic_channel_activity"));
				LogUtil.debugLog(">>showDot_activity_announcement>>");
				ballflag = false;
			} else {
				LogUtil.debugLog(">>showDot_activity_announcement>> error no data");
			}
		} else if (tag.equals(items[7])) {
			goGoogle();
			ballflag = false;
			LogUtil.debugLog(">>google>>");
		} else if (tag.equals(items[3])) {
			// 在订单列表中判断是否h5还是原生
			LogUtil.debugLog(">>order>>");
			// The order list opens only when cached order data has at least one entry.
			// isCustomerOrder, set from the first entry, picks native or web display, both with
			// type 5.
			if (ZenrizaPwrdSharePreferencUtil.getOrderData(context) != null
					&& ZenrizaPwrdSharePreferencUtil.getOrderData(context).size() > 0) {
				Intent intent = null;
				SignManager.getInstance().afEvent(context,
						"sdkopenorder", null);
				if (AssistManager.getInstance().isCustomerOrder) {
					intent = new Intent(context, ZenrizaPwrdOrderListView.class);
					intent.putExtra("type", 5);
					context.startActivity(intent);
					LogUtil.debugLog(">>order>> native show");
				} else {
					intent = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
					intent.putExtra("type", 5);
					context.startActivity(intent);
					LogUtil.debugLog(">>order>> web show");
				}
				ballflag = false;
			} else {
				LogUtil.debugLog(">>order>> error no data ");
			}
		} else if (tag.equals(items[4])) {
			LogUtil.debugLog(">>>>客服>>>");
			// Customer service opens only when a customer URL has been cached by the "qa" entry of
			// the config response.
			if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil
					.getCustomerUrl(context))) {
				SignManager.getInstance().afEvent(context,
						"sdkopencustomerservice", null);
				AssistManager.getInstance().showCustomerService(context);
			} else {
				LogUtil.debugLog(">>客服>> error no data ");
			}
		} else if (tag.equals(items[2])) {
			LogUtil.debugLog(">>>>fb社区>>>");
			// Clears the saved friends flag and resets AccountManager's tag before opening the
			// community view with argument 1.
			ZenrizaPwrdSharePreferencUtil.savaHaveFriends(context, false);
			AccountManager.getInstance().tag = 0;
			RITAIPWRDPlatform.getInstance().showFacebookCommunityView(context,
					1);
			EventBus.getDefault().post(
					new MessageReceiverEvent(
							WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,
							"unread_topic_channel_fb"));
			ballflag = false;
		} else if (tag.equals(items[6])) {
			LogUtil.debugLog(">>>>热门游戏>>>");
			EventBus.getDefault().post(
					new MessageReceiverEvent(
							WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE,
							"unread_topic_channel_hot_game"));
			// Hides the hot-game bubble through the platform's shared dot instance, then opens the
			// web activity with type 3.
			RITAIPWRDPlatform.getInstance().dot.isHotGameLabelShow(false);
			Intent intent = new Intent(context, ZenriZaPwrdSdkWebActivity.class);
			intent.putExtra("type", 3);
			context.startActivity(intent);
			ballflag = false;
		} else if (tag.equals(items[5])) {
			// Logout needs confirmation. Only the OK button marks the logout as SDK-initiated and
			// calls loginOut; cancel does nothing.
			ballflag = false;
			String confirm = context.getString(ZenriZaPwrdResourceUtil
					.getStringId(context, "alert_loginout"));
			AlertDialogUtil.showAlert(context, confirm,
					new AlertDialogUtil.AlertListener() {

						@Override
						public void onClickOKButton() {
							LogUtil.debugLog("小助手登出 = "
									+ ZenriZaPwrdUserInfo.getIntantce().type);
							AccountManager.getInstance().isSdkLoginOut = true;
							RITAIPWRDPlatform.getInstance().loginOut(context);
						}

						@Override
						public void onClickCancleButton() {
						}
					});
		}
	}

	/**
	 * Reads the system "status_bar_height" dimension in pixels. It returns -1 when the resource is
	 * missing, which makes the edge clamps in BACK_LEFT and BACK_RIGHT have almost no effect.
	 */
	private static int getTitleHight(Context context) {
		int statusHeight = -1;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			statusHeight = context.getResources().getDimensionPixelSize(
					resourceId);
		}
		LogUtil.debugLog("状态栏高度：" + statusHeight);
		return statusHeight;
	}

	/**
	 * Returns Build.VERSION.RELEASE as is.
	 */
	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Opens the game-services page. If the player is not signed in to Google Play Games, it
	 * connects first and opens the page only on success; a failure is just logged.
	 */
	private void goGoogle() {
		LogUtil.debugLog("+++++++++++++++goGoogle+++++++++++++  ");
		if (!GameSdkManager.getInstance().isGoogleGameLogin()) {
			GameSdkManager.getInstance().goGooglePlay(context,
					new ConnectCallBack() {
						@Override
						public void onSuccess(Player player) {
							LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
							Intent intent = new Intent(context,
									ZenriZaPwrdSdkMyPlayActivity.class);
							// NEW_TASK with SINGLE_TOP reuses an instance already at the top. The
							// isDot extra marks the launch as coming from the assistant.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("isDot", true);
							context.startActivity(intent);
						}

						@Override
						public void onFail(String msg) {
							LogUtil.debugLog("onFail =" + msg);
						}
					});
		} else {
			Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("isDot", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Created by a field initializer, which runs before the constructor body, so it already exists
	 * when initView posts tuck messages. The no-argument Handler binds to the constructing
	 * thread's Looper, so every step runs on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Each bottom-snap step adds (displayHeight - endY) / FRAME to y. For example, height
			// 1080 and endY 600 give 48 per step. Integer division can drop a remainder, so the
			// last step sets y exactly to displayHeight minus the ball height.
			if (msg.what == BACK_BOTTOM) {
				if (currentFrame != FRAME) {
					params.y = params.y
							+ (PhoneUtil.getDisplayHeight(context) - endY)
							/ FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BACK_BOTTOM, TRAS / FRAME);
				} else {
					params.y = PhoneUtil.getDisplayHeight(context)
							- touchBall.getHeight();
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil
							.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					// After a bottom snap, a ball within 160 px of the right edge or at negative x
					// tucks sideways; otherwise it tucks downward.
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						handler.sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
					}
				}
			} else if (msg.what == BACK_TOP) {
				if (currentFrame != FRAME) {
					// Each top-snap step subtracts endY / FRAME from y, for example 10 px for endY
					// = 100. The final step puts y at exactly 0.
					params.y = params.y - endY / FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BACK_TOP, TRAS / FRAME);
				} else {
					params.y = 0;
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil
							.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x < 0) {
						handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						handler.sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
					}
				}
			} else if (msg.what == BACK_LEFT) {
				if (currentFrame != FRAME) {
					// Each left-snap step subtracts endX / FRAME. The final step sets x to 0 and
					// keeps y no higher than the status bar height before saving.
					params.x = params.x - endX / FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BACK_LEFT, TRAS / FRAME);
				} else {
					params.x = 0;
					if (params.y <= getTitleHight(context)) {
						params.y = getTitleHight(context);
					}
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil
							.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					handler.sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
				}
			} else if (msg.what == BACK_RIGHT) {
				if (currentFrame != FRAME) {
					// Each right-snap step adds (displayWidth - endX) / FRAME. The final step
					// aligns the ball's right side with the display edge and keeps y below the
					// status bar.
					params.x = params.x
							+ (PhoneUtil.getDisplayWidth(context) - endX)
							/ FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BACK_RIGHT, TRAS / FRAME);
				} else {
					params.x = PhoneUtil.getDisplayWidth(context)
							- touchBall.getWidth();
					if (params.y <= getTitleHight(context)) {
						params.y = getTitleHight(context);
					}
					wm.updateViewLayout(touchBallView, params);
					ZenrizaPwrdSharePreferencUtil
							.saveBallParam(context, params);
					currentFrame = 0;
					endX = endY = 0;
					handler.sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
				}

			} else if (msg.what == BALL_STATUS_CHANGE) {
				// 透明度渐变，API 16以下不执行
				if (PhoneUtil.getAndroidSDKVersion() >= 16) {
					// Fades the ball by 0.04 alpha every 10 ms until it is no longer above 0.6,
					// which is about ten steps from full opacity. It also shows the normal image
					// in place of the pressed one.
					if (touchBall.getAlpha() > 0.6f) {
						touchBall.setAlpha(touchBall.getAlpha() - 0.04f);
						touchBall.setImageResource(ZenriZaPwrdResourceUtil
								.getDrawableId(context, "iwplay_dot_n"));
						handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE,
								TRAS / FRAME);
					}
				}
			} else if (msg.what == BALL_MOVE_CENTER) {
				// Moves the ball 1/FRAME of the way toward the centre per step. For example, oldX
				// 0 and centerX 900 give 90 px per step. Integer division can leave it up to FRAME
				// - 1 px short, which the final step does not correct.
				if (currentFrame != FRAME) {
					params.x = params.x + (centerX - oldX) / FRAME;
					params.y = params.y + (centerY - oldY) / FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BALL_MOVE_CENTER,
							TRAS / FRAME);
				} else {
					// On the last step the ball is hidden and the menu shown. scaleAnimationAdd
					// then begins the open chain.
					wm.updateViewLayout(touchBallView, params);
					currentFrame = 0;
					hideDot();
					centerLayout.setVisibility(VISIBLE);
					centerViewLayout.setVisibility(VISIBLE);
					Log.e("zenriza_sdk", "centerLayout visible");
					centerViewLayout.startAnimation(scaleAnimationAdd);

				}
			} else if (msg.what == BALL_BACK) {
				if (currentFrame != FRAME) {
					// Reverses BALL_MOVE_CENTER with the same per-step deltas. This relies on oldX
					// and oldY being unchanged since showCenter.
					params.x = params.x - (centerX - oldX) / FRAME;
					params.y = params.y - (centerY - oldY) / FRAME;
					wm.updateViewLayout(touchBallView, params);
					currentFrame += 1;
					handler.sendEmptyMessageDelayed(BALL_BACK, TRAS / FRAME);
				} else {
					// Snaps exactly to the saved position, because the stepped moves may not add
					// up to it.
					params.x = oldX;
					params.y = oldY;
					ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);
					wm.updateViewLayout(touchBallView, params);
					currentFrame = 0;
					if (DotView.this.ballflag) {
						hideDot();
					}
					// Picks the tuck side from the restored position. Away from the left and right
					// edges it tucks only when y is exactly 0 or exactly at the bottom snap value,
					// so a ball resting mid-edge elsewhere is not tucked.
					if (params.x > PhoneUtil.getDisplayWidth(context) - 160) {
						sendEmptyMessageDelayed(BACK_RIGHT_PART, 5000);
					} else if (params.x <= 0) {
						sendEmptyMessageDelayed(BACK_LEFT_PART, 5000);
					} else {
						if (params.y == 0) {
							sendEmptyMessageDelayed(BACK_TOP_PART, 5000);
						}
						if (params.y == PhoneUtil.getDisplayHeight(context)
								- touchBall.getHeight()) {
							sendEmptyMessageDelayed(BACK_BOTTOM_PART, 5000);
						}
					}
				}
			} else if (msg.what == BACK_RIGHT_PART) {
				// Tucks by translating the ball view half its window width. The vertical tucks
				// also use the width, not the height.
				ballTranslation(false, 300, 0f, touchBallView.getWidth() / 2, 0,
						0);
			} else if (msg.what == BACK_LEFT_PART) {
				ballTranslation(false, 300, 0f, -touchBallView.getWidth() / 2,
						0, 0);
			} else if (msg.what == BACK_TOP_PART) {
				ballTranslation(false, 300, 0f, 0f, 0,
						-touchBallView.getWidth() / 2);
			} else if (msg.what == BACK_BOTTOM_PART) {
				ballTranslation(false, 300, 0f, 0f, 0,
						touchBallView.getWidth() / 2);
			}
		};
	};

	private void hideIcon() {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setVisibility(GONE);
			}
		}
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.get(i) != null) {
				tvList.get(i).setVisibility(GONE);
			}
		}
	}

	/**
	 * The ball has both a touch and a click listener. onTouch returns true after a drag, which
	 * consumes the gesture so it is not also treated as a click. Icons share onClick, which tells
	 * them apart by view id and tag.
	 */
	private void initAction() {
		touchBall.setOnTouchListener(this);
		touchBall.setOnClickListener(this);
		centerLayout.setOnClickListener(this);
		centerViewLayout.setOnClickListener(this);
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setOnClickListener(this);
			}
		}
	}

	private void initView() {
		// Animations are created before the views because listeners are attached to them. Those
		// listeners only read the view fields when they run later.
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		createAnimation();
		touchBallView = LayoutInflater.from(context).inflate(
				ZenriZaPwrdResourceUtil.getLayoutId(context,
						"zenriza_pwrd_touch_ball"), null);
		// Only a cycleArray length of 5, 6, 7 or 8 selects a menu layout and sets level.
		if (AssistManager.getInstance().cycleArray != null
				&& AssistManager.getInstance().cycleArray.length > 0) {
			switch (AssistManager.getInstance().cycleArray.length) {
			case 5:
				centerView = LayoutInflater.from(context).inflate(
						ZenriZaPwrdResourceUtil.getLayoutId(context,
								"zenriza_pwrd_center_view_five"), null);
				level = 5;
				break;
			case 6:
				centerView = LayoutInflater.from(context).inflate(
						ZenriZaPwrdResourceUtil.getLayoutId(context,
								"zenriza_pwrd_center_view_six"), null);
				level = 6;
				break;
			case 7:
				centerView = LayoutInflater.from(context).inflate(
						ZenriZaPwrdResourceUtil.getLayoutId(context,
								"zenriza_pwrd_center_view_seven"), null);
				level = 7;
				break;
			case 8:
				centerView = LayoutInflater.from(context).inflate(
						ZenriZaPwrdResourceUtil.getLayoutId(context,
								"zenriza_pwrd_center_view_eight"), null);
				level = 8;
				break;
			default:
				break;
			}
		}
		touchBall = (ImageView) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "touch_ball"));
		dotLayout = (FrameLayout) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "dot_layout"));
		dotLabel = (ImageView) touchBallView.findViewById(ZenriZaPwrdResourceUtil
				.getId(context, "label"));

		centerLayout = (LinearLayout) centerView
				.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_layout"));
		Log.e("zenriza_sdk", "centerLayout create");
		// This listener only logs system UI visibility changes of the menu layout.
		centerLayout
				.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						Log.e("zenriza_sdk", "UI改变监听 centerLayout state = "
								+ visibility);
					}
				});

		centerViewLayout = centerView.findViewById(ZenriZaPwrdResourceUtil.getId(
				context, "center_view"));
		// Raises the menu container above its siblings inside the centre layout.
		centerViewLayout.bringToFront();
		// Slots 1 to 5 exist in every layout; slots 6 to 8 are looked up only for the layouts that
		// contain them. The lists must be filled in slot order because choose() indexes them by
		// cycleArray position.
		if (level > 4) {
			center1 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center1"));
			center2 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center2"));
			center3 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center3"));
			center4 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center4"));
			center5 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center5"));

			center_label1 = (ImageView) centerView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label1"));

			center_label2 = (ImageView) centerView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label2"));

			center_label3 = (ImageView) centerView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label3"));
			center_label4 = (ImageView) centerView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label4"));
			center_label5 = (ImageView) centerView
					.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label5"));

			center_text1 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center_text1"));
			center_text2 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center_text2"));
			center_text3 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center_text3"));
			center_text4 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center_text4"));
			center_text5 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
					.getId(context, "center_text5"));

			imgList.add(center1);
			imgList.add(center2);
			imgList.add(center3);
			imgList.add(center4);
			imgList.add(center5);

			tvList.add(center_text1);
			tvList.add(center_text2);
			tvList.add(center_text3);
			tvList.add(center_text4);
			tvList.add(center_text5);

			imgLabelList.add(center_label1);
			imgLabelList.add(center_label2);
			imgLabelList.add(center_label3);
			imgLabelList.add(center_label4);
			imgLabelList.add(center_label5);

			if (level > 5) {
				center6 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
						.getId(context, "center6"));
				center_label6 = (ImageView) centerView
						.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label6"));
				center_text6 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
						.getId(context, "center_text6"));
				imgList.add(center6);
				tvList.add(center_text6);
				imgLabelList.add(center_label6);
				if (level > 6) {
					center7 = (ImageView) centerView.findViewById(ZenriZaPwrdResourceUtil
							.getId(context, "center7"));
					center_label7 = (ImageView) centerView
							.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label7"));
					center_text7 = (TextView) centerView.findViewById(ZenriZaPwrdResourceUtil
							.getId(context, "center_text7"));
					imgList.add(center7);
					tvList.add(center_text7);
					imgLabelList.add(center_label7);
					if (level > 7) {
						center8 = (ImageView) centerView
								.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center8"));
						center_label8 = (ImageView) centerView
								.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_label8"));
						center_text8 = (TextView) centerView
								.findViewById(ZenriZaPwrdResourceUtil.getId(context, "center_text8"));
						imgList.add(center8);
						tvList.add(center_text8);
						imgLabelList.add(center_label8);
					}
				}
			}
			// Fills each slot from cycleArray while holding the DotView class lock.
			for (int i = 0; i < AssistManager.getInstance().cycleArray.length; i++) {
				synchronized (DotView.class) {
					choose(i);
				}
			}
		}
		// The menu window is added before the ball window. showDot then makes the ball visible,
		// and hideCenter leaves the menu hidden with isDotOpen false.
		createCenterView();
		createTouchBallView();
		showDot();
		hideCenter();
	}

	/**
	 * Shows only icons and texts; the bubble labels in imgLabelList keep the visibility set by the
	 * is*LabelShow methods.
	 */
	private void showIcon() {
		for (int i = 0; i < imgList.size(); i++) {
			if (imgList.get(i) != null) {
				imgList.get(i).setVisibility(VISIBLE);
			}
		}
		for (int i = 0; i < tvList.size(); i++) {
			if (tvList.get(i) != null) {
				tvList.get(i).setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * for start center8 top views aniamtions
	 */
	private void startEightAnimation() {
		// The path is given in dp offsets converted to pixels and ends at offset 0,0. It is
		// identical to startSevenAnimation's path. The same Path is used for the icon and its text
		// so both move together.
		Path path = new Path();
		path.moveTo(dip2px(context, -55), dip2px(context, -25));
		path.lineTo(dip2px(context, -99), dip2px(context, 0));
		path.lineTo(dip2px(context, -127), dip2px(context, 38));
		path.lineTo(dip2px(context, -85), dip2px(context, 107));
		path.lineTo(dip2px(context, -32), dip2px(context, 107));
		path.lineTo(dip2px(context, 12), dip2px(context, 58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center8.startAnimation(new PathAnimation(path));
		center_text8.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center1 top views aniamtions
	 */
	private void startFirstAnimation() {
		// The path only moves to 0,0, so slot 1 has a single point and no route.
		Path path = new Path();
		path.moveTo(dip2px(context, 0), dip2px(context, 0));
		center1.startAnimation(new PathAnimation(path));
		center_text1.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center5 top views aniamtions
	 */
	private void startFiveAnimation() {
		// Slot 5 starts upper left and passes three more points before ending at offset 0,0. The
		// icon and its text share the path.
		Path path = new Path();
		path.moveTo(dip2px(context, -23), dip2px(context, -132));
		path.lineTo(dip2px(context, -64), dip2px(context, -107));
		path.lineTo(dip2px(context, -102), dip2px(context, -49));
		path.lineTo(dip2px(context, -50), dip2px(context, 0));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center5.startAnimation(new PathAnimation(path));
		center_text5.startAnimation(new PathAnimation(path));
	}

	/**
	 * 
	 * for start center4 top views aniamtions
	 */
	private void startForAnimation() {
		// Slot 4 starts above and to the right and ends at offset 0,0 after two middle points.
		Path path = new Path();
		path.moveTo(dip2px(context, 30), dip2px(context, -132));
		path.lineTo(dip2px(context, -24), dip2px(context, -107));
		path.lineTo(dip2px(context, -42), dip2px(context, -49));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center4.startAnimation(new PathAnimation(path));
		center_text4.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center2 top views aniamtions
	 */
	private void startSecondAnimation() {
		// Slot 2 has a single straight segment from upper right to offset 0,0.
		Path path = new Path();
		path.moveTo(dip2px(context, 54), dip2px(context, -25));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center2.startAnimation(new PathAnimation(path));
		center_text2.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center7 top views aniamtions
	 */
	private void startSevenAnimation() {
		// Slot 7 follows a six-segment route that ends at offset 0,0.
		Path path = new Path();
		path.moveTo(dip2px(context, -55), dip2px(context, -25));
		path.lineTo(dip2px(context, -99), dip2px(context, 0));
		path.lineTo(dip2px(context, -127), dip2px(context, 38));
		path.lineTo(dip2px(context, -85), dip2px(context, 107));
		path.lineTo(dip2px(context, -32), dip2px(context, 107));
		path.lineTo(dip2px(context, 12), dip2px(context, 58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center7.startAnimation(new PathAnimation(path));
		center_text7.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center6 top views aniamtions
	 */
	private void startSixAnimation() {
		// Slot 6 starts upper left and ends at offset 0,0 after four middle points.
		Path path = new Path();
		path.moveTo(dip2px(context, -67), dip2px(context, -83));
		path.lineTo(dip2px(context, -121), dip2px(context, -58));
		path.lineTo(dip2px(context, -139), dip2px(context, 0));
		path.lineTo(dip2px(context, -97), dip2px(context, 49));
		path.lineTo(dip2px(context, -44), dip2px(context, 49));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center6.startAnimation(new PathAnimation(path));
		center_text6.startAnimation(new PathAnimation(path));
	}

	/**
	 * for start center3 top views aniamtions
	 */
	private void startThirdAnimation() {
		// Slot 3 starts upper right and reaches offset 0,0 through one middle point.
		Path path = new Path();
		path.moveTo(dip2px(context, 72), dip2px(context, -83));
		path.lineTo(dip2px(context, 18), dip2px(context, -58));
		path.lineTo(dip2px(context, 0), dip2px(context, 0));
		center3.startAnimation(new PathAnimation(path));
		center_text3.startAnimation(new PathAnimation(path));
	}

	/**
	 * ball move
	 */
	public void ballTranslation(final boolean isShowCenter, long delay,
			float fx, float tx, float fy, float ty) {
		translateAnimation = new TranslateAnimation(fx, tx, fy, ty);
		translateAnimation.setDuration(delay);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isShowCenter) {
					showCenter();
				}
				handler.removeMessages(BACK_RIGHT_PART);
				handler.removeMessages(BACK_LEFT_PART);
				handler.removeMessages(BACK_TOP_PART);
				handler.removeMessages(BACK_BOTTOM_PART);
			}
		});
		touchBall.startAnimation(translateAnimation);
	}

	/**
	 * Finds the item whose name equals cycleArray[number] and sets the slot's icon, text and the
	 * tags doTouchAction dispatches on. A name not in items leaves the slot untagged, so tapping
	 * it does nothing. number must be below the list sizes, which initView keeps equal to
	 * cycleArray's length.
	 */
	public void choose(int number) {
		String cycleName = AssistManager.getInstance().cycleArray[number];
		for (int i = 0; i < items.length; i++) {
			if (cycleName.equals(items[i])) {
				LogUtil.debugLog("DDDDDDDDDDDDDDDDD   =    " + number + "   "
						+ items_img[i] + "    " + items_text[i]);
				imgList.get(number).setImageResource(
						ZenriZaPwrdResourceUtil.getDrawableId(context, items_img[i]));
				imgLabelList.get(number).setTag(cycleName);
				imgList.get(number).setTag(cycleName);
				tvList.get(number).setTag(cycleName);
				tvList.get(number).setText(
						ZenriZaPwrdResourceUtil.getString(context, items_text[i]));
			}
		}
	}

	/**
	 * Unregisters the receiver, ignoring any error, and always drops the reference. It then
	 * removes both windows at once and only logs a failure.
	 */
	public void clean() {
		LogUtil.debugLog("clean dot");
		if (zenriZaBroadcastReceiver != null) {
			try {
				context.unregisterReceiver(zenriZaBroadcastReceiver);
			} catch (Exception e) {
			} finally {
				zenriZaBroadcastReceiver = null;
				LogUtil.debugLog("解除游戏小助手广播");
			}
		}
		try {
			wm.removeViewImmediate(touchBallView);
			wm.removeViewImmediate(centerView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * hide
	 */
	public void hideCenter() {
		// Hides icons, texts and both menu layouts and marks the menu closed. It then restarts the
		// ball fade after 500 ms, clearing any pending fade first so only one fade chain runs.
		isDotOpen = false;
		hideIcon();
		centerLayout.setVisibility(GONE);
		centerViewLayout.setVisibility(GONE);
		Log.e("zenriza_sdk", "centerLayout gone");
		handler.removeMessages(BALL_STATUS_CHANGE);
		handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 500);

		Log.e("zenriza_sdk", "centerLayout state = " + centerLayout.getVisibility());
	}

	public void hideDot() {
		dotLayout.setVisibility(GONE);
	}

	public void hideLabel() {
		dotLabel.setVisibility(GONE);
	}

	/**
	 * 设置账号入口气泡的显示状态
	 */
	public void isAccountLabelShow(boolean isShow) {
		// Shows or hides every bubble whose tag is the account item. The same tag matching is used
		// by the three label methods below. It depends on choose() having tagged each label.
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[0])) {
				imgLabelList.get(i).setVisibility(isShow ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * 设置活动入口气泡的显示状态
	 */
	public void isActivityLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[1])) {
				imgLabelList.get(i).setVisibility(isShow ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * 设置fb社区入口气泡的显示状态
	 */
	public void isFBLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[2])) {
				imgLabelList.get(i).setVisibility(isShow ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * 设置热门游戏入口气泡的显示状态
	 */
	public void isHotGameLabelShow(boolean isShow) {
		for (int i = 0; i < imgLabelList.size(); i++) {
			if (imgLabelList.get(i).getTag().equals(items[6])) {
				imgLabelList.get(i).setVisibility(isShow ? VISIBLE : GONE);
			}
		}
	}

	@Override
	public void onClick(final View v) {
		LogUtil.debugLog(">>>>>>>"+v.getId());
		if (v.getId() == ZenriZaPwrdResourceUtil.getId(context, "touch_ball")) {
			long startTime = System.currentTimeMillis();
			LogUtil.debugLog("dot click stat time = " + startTime);
			System.currentTimeMillis();
			// 活动数据为空时请求小助手配置
			if (TextUtils
					.isEmpty(ZenrizaPwrdSharePreferencUtil.getActivityData(context))) {
				ZenriZaPwrdNetWorkRoute.getInstance().getGameHelpConfig(context,
						new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

							@Override
							public void result(Response response) {
								// Only a response with code 0 and a non-empty cycle list is used.
								// The code string goes through Integer.parseInt.
								if (response != null
										&& Integer.parseInt(response
												.getCode()) == 0
										&& response.getCycle() != null
										&& response.getCycle().size() > 0) {
									long middleTime = System
											.currentTimeMillis();
									LogUtil.debugLog("dot click middle time = "
											+ middleTime);
									System.currentTimeMillis();
									for (int i = 0; i < response.getCycle()
											.size(); i++) {
										if (response.getCycle().get(i)
												.getType().equals("activity")) {
											if (response.getCycle().get(i)
													.getContent() != null) {
												// Activity content is saved as JSON and read back as
												// an ActivityConfigBean. Its first page's native
												// flag sets isCustomerActivity for doTouchAction.
												ZenrizaPwrdSharePreferencUtil
														.saveActivityData(
																context,
																new Gson()
																		.toJson(response
																				.getCycle()
																				.get(i)
																				.getContent()));
												LogUtil.debugLog("dot activity = "
														+ ZenrizaPwrdSharePreferencUtil
																.getActivityData(context));

												ActivityConfigBean bean = new Gson()
														.fromJson(
																ZenrizaPwrdSharePreferencUtil
																		.getActivityData(context),
																ActivityConfigBean.class);

												if (bean != null
														&& bean.getPages() != null
														&& bean.getPages()
																.size() > 0) {
													AssistManager
															.getInstance().isCustomerActivity = bean
															.getPages()
															.get(0).isNative();
													LogUtil.debugLog("活动界面状态 自定义吗 = "
															+ AssistManager
																	.getInstance().isCustomerActivity);
												}
											}
										}
										if (response.getCycle().get(i)
												.getType().equals("order")) {
											if (response.getCycle().get(i)
													.getContent() != null) {
												// Order content is saved as JSON. The first saved
												// order entry's native flag sets isCustomerOrder,
												// which picks the native or web order list.
												ZenrizaPwrdSharePreferencUtil
														.saveOrderData(
																context,
																new Gson()
																		.toJson(response
																				.getCycle()
																				.get(i)
																				.getContent()));

												LogUtil.debugLog("dot order = "
														+ new Gson()
																.toJson(response
																		.getCycle()
																		.get(i)
																		.getContent()));

												LogUtil.debugLog("dot order = "
														+ ZenrizaPwrdSharePreferencUtil
																.getOrderData(context));

												if (ZenrizaPwrdSharePreferencUtil
														.getOrderData(context) != null
														&& ZenrizaPwrdSharePreferencUtil
																.getOrderData(
																		context)
																.size() > 0) {
													LogUtil.debugLog(""
															+ ZenrizaPwrdSharePreferencUtil
																	.getOrderData(
																			context)
																	.get(0)
																	.toString());
													AssistManager
															.getInstance().isCustomerOrder = ZenrizaPwrdSharePreferencUtil
															.getOrderData(
																	context)
															.get(0).isNative();
												}
											}
										}
										if (response.getCycle().get(i)
												.getType().equals("qa")) {
											if (response.getCycle().get(i)
													.getContent() != null) {
												// The "qa" entry's content is cast to String and
												// cached as the customer-service URL that
												// doTouchAction checks.
												String customerUrl = (String) response
														.getCycle().get(i)
														.getContent();
												ZenrizaPwrdSharePreferencUtil
														.setCustomerUrl(
																context,
																customerUrl);
												LogUtil.debugLog("dot qa ="
														+ customerUrl);
											}
										}
									}
								}
								long endTime = System.currentTimeMillis();
								LogUtil.debugLog("dot click end time = "
										+ endTime);
							}

							@Override
							public void failByDialog(Response response) {
							}
						});
			}
			showCenter();
			// The first open skips addView because createCenterView already added the window. On
			// later opens, API 26 and above add it again, since scaleAnimationDown removed it on
			// close.
			if (isShowOneTime) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Log.e("zenriza_sdk", "当前版本是8.0及以上版本 remove view ");
					wm.addView(centerView, paramss);
				}
			} else {
				isShowOneTime = true;
			}
			LogUtil.debugLog(">>>showCenter>>>>"+v.getId());
		} else if (v.getId() == ZenriZaPwrdResourceUtil.getId(context,
				"center_layout")) {
			LogUtil.debugLog(">>scaleAnimationPlus>>>>"+v.getId());
			centerViewLayout.startAnimation(scaleAnimationPlus);
		} else {
			LogUtil.debugLog(">>>>doTouchAction>>>"+v.getId());
			centerViewLayout.startAnimation(scaleAnimationPlus);
			// The 500 ms delay is longer than the 250 ms of the two close scale animations, so the
			// action starts after the menu has shrunk.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doTouchAction((String) v.getTag());
				}
			}, 500);
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		x = event.getRawX();
		y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMoving = false;
			// The centre target is computed at each press from current display and ball sizes, so
			// it matches the rotation at that moment.
			this.centerX = PhoneUtil.getDisplayWidth(context) / 2
					- touchBall.getWidth() / 2;
			this.centerY = PhoneUtil.getDisplayHeight(context) / 2
					- touchBall.getHeight() / 2;
			touchX = event.getX();
			touchY = event.getY();
			startX = event.getRawX();
			startY = event.getRawY();
			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
					"iwplay_dot_p"));
			if (PhoneUtil.getAndroidSDKVersion() >= 16) {
				touchBall.setAlpha(1.0f);
			}
			// Stops the fade and restores full opacity while the ball is pressed.
			handler.removeMessages(BALL_STATUS_CHANGE);
			break;
		case MotionEvent.ACTION_MOVE:
			// A 1 ms zero-offset translate replaces any held tuck offset, so the ball is fully
			// visible while dragged. Pending tucks are cancelled as well.
			ballTranslation(false, 1, 0f, 0f, 0, 0);
			handler.removeMessages(BACK_RIGHT_PART);
			handler.removeMessages(BACK_BOTTOM_PART);
			handler.removeMessages(BACK_LEFT_PART);
			handler.removeMessages(BACK_TOP_PART);
			// Movement of more than 10 px from the press point on either axis counts as a drag.
			// Smaller movements leave the window where it is and isMoving false.
			if ((startX - x > 10) || (startX - x < -10)
					|| (startY - y < -10) || (startY - y > 10)) {
				isMoving = true;
				params.x = (int) (x - touchX);
				params.y = (int) (y - touchY);
				endX = (int) (x - touchX);
				// endY is offset by half the ball height, which changes the step size of BACK_TOP
				// and BACK_BOTTOM.
				endY = (int) (y - touchY - touchBall.getHeight() / 2);
				wm.updateViewLayout(touchBallView, params);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isMoving) {
				// Snaps to the bottom when the ball is less than three ball heights from the
				// bottom. For example, height 1080 and a 120 px ball snap at y above 720.
				// Otherwise it snaps left or right by which half of the screen x is in.
				if (PhoneUtil.getDisplayHeight(context) - params.y < touchBall
						.getHeight() * 3) {
					handler.sendEmptyMessage(BACK_BOTTOM);
				} else if (params.y < touchBall.getHeight() * 2) {
					if (params.x < PhoneUtil.getDisplayWidth(context) / 2) {
						handler.sendEmptyMessage(BACK_LEFT);
					} else {
						handler.sendEmptyMessage(BACK_RIGHT);
					}
				} else {
					if (params.x < PhoneUtil.getDisplayWidth(context) / 2) {
						handler.sendEmptyMessage(BACK_LEFT);
					} else {
						handler.sendEmptyMessage(BACK_RIGHT);
					}
				}
			}
			// After any release, the ball starts fading after 1000 ms and returns to its normal
			// image.
			handler.sendEmptyMessageDelayed(BALL_STATUS_CHANGE, 1000);
			touchBall.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(context,
					"iwplay_dot_n"));
			touchX = touchY = 0;
			break;
		default:
			break;
		}
		return isMoving;
	}

	/**
	 * show
	 */
	public void showCenter() {
		// Saves the ball position before moving it so BALL_BACK can return it to exactly this
		// place.
		oldX = params.x;
		oldY = params.y;
		LogUtil.debugLog("showCenter");
		handler.sendEmptyMessage(BALL_MOVE_CENTER);
		isDotOpen = true;
	}

	/**
	 * Besides showing the ball, it resets the menu to closed through hideCenter.
	 */
	public void showDot() {
		LogUtil.debugLog("展示dot");
		dotLayout.setVisibility(VISIBLE);
		hideCenter();
	}

	public void showLabel() {
		dotLabel.setVisibility(VISIBLE);
	}

	/**
	 * Listens for the platform's login broadcast. Its int extra "type" selects the action, and any
	 * other value, including the default 0, is ignored.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == 80000) {
				// 展示小助手
				LogUtil.debugLog("收到小助手打开广播");
				// Shows the ball, closes the menu and clears both the hide-after-return flag and
				// the open flag.
				showDot();
				ballflag = false;
				isDotOpen = false;
			} else if (type == 80001) {
				// 关闭小助手
				centerViewLayout.startAnimation(scaleAnimationPlus);
				// Starts the same close chain as a backdrop tap, which ends by returning the ball
				// and calling showDot.
				isDotOpen = false;
				LogUtil.debugLog("收到小助手关闭广播");
			}
		}
	}

}
