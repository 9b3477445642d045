/*
 * A FrameLayout that shows the current user's avatar and id, with a fan of CareerItem views laid
 * out on an arc around a fixed center. addItemViews clears the container, places one item per
 * PlayerBean and animates each one outward from the center; close animates them back in and then
 * slides the whole layout to the left. Item clicks, avatar clicks and the end of that slide go to
 * a single onClickPlayerListener, which may be null. Each item's position is kept in its tag so
 * that close can reverse the same path.
 */
package com.zenriza.pwrd.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class AuLayout extends FrameLayout implements CareerItem.OnClickCareerItemListener {

	private TranslateAnimation translateAnimToLeft;

	FrameLayout container;
	ImageView avatar;
	TextView auId;
	TextView choose;
	View avatar_layout;
	private DisplayImageOptions avatarOptions;
	ZenriZaPwrdUserInfo userInfo;
	onClickPlayerListener listener;
	boolean isOpen;

	/**
	 * Arc center in pixels, converted from 83 dp and 191 dp; item positions and both animations
	 * are measured from it.
	 */
	int centerX;
	int centerY;
	int defaultRadio;
	/**
	 * 35 dp in pixels, subtracted from each arc point so that an item's top-left corner is shifted
	 * up and to the left of that point; defaultRadio is the 140 dp arc radius, converted the same
	 * way.
	 */
	int floatWidth;

	public AuLayout(Context context) {
		super(context);
		initLayout(context);
	}

	public AuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * Reverse of enter: over 300 ms it translates the view back toward (centerX - floatWidth,
	 * centerY - floatWidth) while scaling and fading it to zero. left and top must be the margins
	 * the view was placed at.
	 */
	private void closeAnimation(final boolean lastView, final View v, int left, int top) {
		ObjectAnimator slideX = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, 0, centerX - left - floatWidth);
		ObjectAnimator slideY = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0, centerY - top - floatWidth);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, View.SCALE_X, 1, 0);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1, 0);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 1, 0);
		AnimatorSet closeSet = new AnimatorSet();
		closeSet.setDuration(300);
		closeSet.setInterpolator(new LinearInterpolator());
		closeSet.playTogether(slideX, slideY, scaleX, scaleY, alpha);
		closeSet.setTarget(v);
		closeSet.start();
		closeSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// the last item to collapse slides the whole layout out
				if (lastView) {
					// Only the final child starts the slide, so animationEnd fires once per close;
					// if there are no children it never fires.
					startAnimation(translateAnimToLeft);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * Starts the view collapsed at the arc center by giving it a translation of the center minus
	 * its own margins, then animates translation, scale and alpha back to their normal values over
	 * 300 ms.
	 */
	private void enter(View target, int left, int top) {
		target.setAlpha(0);
		target.setScaleX(0);
		target.setScaleY(0);
		ObjectAnimator slideX = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, centerX - left - floatWidth, 0);
		ObjectAnimator slideY = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, centerY - top - floatWidth, 0);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0, 1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0, 1);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);

		AnimatorSet enterSet = new AnimatorSet();
		enterSet.setDuration(300);
		enterSet.setInterpolator(new LinearInterpolator());
		enterSet.playTogether(slideX, slideY, scaleX, scaleY, alpha);
		enterSet.setTarget(target);
		enterSet.start();
	}

	public interface onClickPlayerListener {
		void onClickAvatartLayout();

		void onClickItem(PlayerBean playerBean, int position);

		void animationEnd();
	}

	private void initLayout(Context context) {
		LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_view_au_player"), this, true);

		container = (FrameLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "container"));
		avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
		defaultRadio = (int) (140 * PhoneUtil.getDisplayDensity(context));
		floatWidth = (int) (35 * PhoneUtil.getDisplayDensity(context));
		centerX = PhoneUtil.dip2px(context, 83);
		centerY = PhoneUtil.dip2px(context, 191);

		userInfo = ZenriZaPwrdUserInfo.getIntantce();
		auId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
		auId.setText(userInfo.uid);

		choose = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "choose"));
		choose.setText(ZenriZaPwrdResourceUtil.getString(context, "add_player_title"));

		avatar_layout = findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar_layout"));
		// The grey avatar drawable is shown while loading, on failure and for an empty URI. Images
		// are cached in memory and on disk and drawn with a 1000 px corner radius.
		avatarOptions = new DisplayImageOptions.Builder().considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1000)).showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_au_grey_avatar")).showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_au_grey_avatar")).showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_au_grey_avatar")).build();
		LogUtil.debugLog("avatar==============" + userInfo.avatar);
		ImageLoader.getInstance().displayImage("" + ZenriZaPwrdUserInfo.getIntantce().avatar, avatar, avatarOptions);

		// Moves the layout 1500 px to the left over 300 ms, measured from its own position.
		translateAnimToLeft = new TranslateAnimation(0, -1500, 0, 0);
		translateAnimToLeft.setDuration(300);
		translateAnimToLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.animationEnd();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		avatar_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickAvatartLayout();
				}
			}
		});
	}

	public void addItemViews(List<PlayerBean> data, int size) {
		// isOpen is set before the size check, so an empty list still reports the layout as open.
		isOpen = true;
		ImageLoader.getInstance().displayImage("" + ZenriZaPwrdUserInfo.getIntantce().avatar, avatar, avatarOptions);
		container.removeAllViews();
		if (size == 0) {
			return;
		}
		// items are spread over a 150 degree arc around the avatar
		float space = 150 / (size * 2);
		// 150 / (size * 2) is integer division done before widening, so size 3 gives 25 but size 4
		// gives 18, not 18.75. Item i sits in the middle of its slice, at sing = (2i + 1) * space;
		// for size 3 that is 25, 75 and 125 degrees.
		for (int i = 0; i < size; i++) {
			float sing = (i * 2 + 1) * space;
			int direction = 0;
			float outerAngle;
			// Angles below 120 are measured clockwise from straight up, starting 30 degrees to the
			// left of it; the rest are measured clockwise from straight right, so both branches
			// meet at 120, pointing right. For size 3, sing 75 gives outerAngle 45, up and to the
			// right, and sing 125 gives 5, just below the right.
			if (sing < 120) {
				outerAngle = sing - 30;
			} else {
				outerAngle = sing - 120;
				direction = 1;
			}
			int width = (int) (defaultRadio * Math.sin(Math.PI * outerAngle / 180));
			int height = (int) (defaultRadio * Math.cos(Math.PI * outerAngle / 180));
			int left, top;
			if (direction == 0) {
				top = centerY - height - floatWidth;
				left = centerX + width - floatWidth;
			} else {
				top = centerY + width - floatWidth;
				left = centerX + height - floatWidth;
			}
			CareerItem careerItem = new CareerItem(getContext());
			// data.get(i) is called for every i below size, so size must not exceed data.size().
			careerItem.updateView(data.get(i), i);
			careerItem.setOnClickCareerItemListener(new CareerItem.OnClickCareerItemListener() {
				@Override
				public void onClickItem(PlayerBean data, int position) {
					if (listener != null) {
						listener.onClickItem(data, position);
					}
				}
			});
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = left;
			layoutParams.topMargin = top;
			careerItem.setLayoutParams(layoutParams);
			// close() reads this AuItem back from every container child, so any view added to the
			// container must carry one.
			careerItem.setTag(new AuItem(left, top));
			container.addView(careerItem);
			enter(careerItem, left, top);
		}
	}

	public void close() {
		for (int i = 0; i < container.getChildCount(); i++) {
			AuItem item = (AuItem) container.getChildAt(i).getTag();
			closeAnimation(i == container.getChildCount() - 1, container.getChildAt(i), item.x, item.y);
		}
		// isOpen turns false as soon as the animations start, before they finish.
		isOpen = false;
	}

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public void onClickItem(PlayerBean data, int position) {
		if (listener != null) {
			listener.onClickItem(data, position);
		}
	}

	public void setOnClickPlayerListener(onClickPlayerListener l) {
		this.listener = l;
	}

	private class AuItem {
		int x;
		int y;

		public AuItem(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
