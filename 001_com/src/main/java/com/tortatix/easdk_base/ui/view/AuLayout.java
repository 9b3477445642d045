/*
 * Draws a player avatar with a fan of player items that fly out from a fixed start point and fly
 * back, firing callbacks for taps and for the end of closing. setPlayerBean() must be called
 * first: it fills the name and builds the avatar image options and the slide-left animation that
 * the other methods rely on. addItemViews() places one CareerItem per player on an arc, stores
 * each item's final position in its tag and animates it in. close() reads those tags to animate
 * every item back; when the last one finishes, the whole layout slides left and animationEnd() is
 * reported.
 */
package com.tortatix.easdk_base.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.utils.DisplayUtil;
import com.tortatix.easdk_base.utils.Logger;

import java.util.List;

public class AuLayout extends FrameLayout implements CareerItem.OnClickCareerItemListener{

    private static final String TAG = "AuLayout---";
    /**
     * Set true as soon as items are added and false as soon as close() starts, not when the
     * animations finish.
     */
    boolean isOpen;
    FrameLayout container;
    ImageView avatar;
    PlayerBean playerBean;
    TextView auId;
    TextView choose;
    int defaultRadio;//聚合圆的半径
    int floatWidth;//悬浮item宽度一半的大小
    int centerX;//起始marginLeft的值
    int centerY;//起始marginTop的值
    private Context mContext;

    private TranslateAnimation translateAnimToLeft;
    /**
     * Plays a 300 ms entry. The item sits at its margins (lastX, lastY) and starts with a
     * translation that puts its top-left at (centerX - floatWidth, centerY - floatWidth). It then
     * moves to zero offset while scaling and fading from 0 to 1.
     */
    private void  enter(View view, int lastX,int lastY) {

        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);

        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, centerX-lastX-floatWidth, 0F);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, centerY-lastY-floatWidth, 0F);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f,1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());//设置插值器
        animatorSet.playTogether(translateX,translateY,scaleX,scaleY,alpha);//设置动画
        animatorSet.setTarget(view);
        animatorSet.start();
    }
    /**
     * Reverse of enter(): moves the item back to the shared start point while shrinking and fading
     * out over 300 ms. Only the call with animate true, which close() makes for the last child,
     * starts the slide-left animation when it ends.
     */
    private void closeAnimation(final boolean animate, View view,int lastX, int lastY) {

        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,0F, centerX-lastX-floatWidth);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,0F, centerY-lastY-floatWidth);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f,0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f,0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f,0f);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());//设置插值器
        animatorSet.playTogether(translateX,translateY,scaleX,scaleY,alpha);//设置动画


        animatorSet.setTarget(view);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if(animate){
                    startAnimation(translateAnimToLeft);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }




    public AuLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public AuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
    private void initLayout(Context context){
        mContext = context;
        LayoutInflater.from(context).inflate( ResourceUtils.getLayout(context,"ea_au_player_view"),this,true);
        container = (FrameLayout) findViewById(ResourceUtils.getId(context,"ea_au_layout_container"));
        avatar = (ImageView) findViewById(ResourceUtils.getId(context,"ea_au_avatar"));

        // Sizes are scaled by screen density, e.g. at density 2 the arc radius is 280 px and
        // floatWidth is 70 px.
        float density = DisplayUtil.getDensity(context);
        //聚合半径调节
        defaultRadio = (int) (140 * density);
        floatWidth = (int) (density * 35);
        //初始位置调节
        centerX = DisplayUtil.dip2px(context,83);
        centerY = DisplayUtil.dip2px(context,191);
        auId = (TextView) findViewById(ResourceUtils.getId(context,"ea_au_name"));
        choose = (TextView) findViewById(ResourceUtils.getId(context,"ea_au_choose"));
        avatarLayout = findViewById(ResourceUtils.getId(context,"ea_au_avatar_layout"));
    }


    private DisplayImageOptions avatarOptions;
    /**
     * Needs playerBean set. translateAnimToLeft, created here, is used by closeAnimation(), and
     * avatarOptions by addItemViews(), so both of those must come after setPlayerBean().
     */
    private void initContinue(){
        auId.setText(playerBean.getUsername());
        choose.setText(ResourceUtils.getString(mContext,"ea_base_select_player_title"));
        avatarOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .showImageOnFail(ResourceUtils.getDrawable(mContext,"ea_au_grey_avatar_background"))
                .showImageOnLoading(ResourceUtils.getDrawable(mContext,"ea_au_grey_avatar_background"))
                .showImageForEmptyUri(ResourceUtils.getDrawable(mContext,"ea_au_grey_avatar_background"))
                .build();

        Logger.debug(TAG + "avatar==============" + playerBean.getAvatar());
        ImageLoader.getInstance().displayImage(playerBean.getAvatar() + "", avatar, avatarOptions);


        // Slides the whole layout 1500 px to the left over 300 ms; its end is reported as
        // animationEnd().
        translateAnimToLeft = new TranslateAnimation(0,-1500,0f,0f);//往左移动
        translateAnimToLeft.setDuration(300);//设置动画持续时间
        translateAnimToLeft.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(listener != null){
                    listener.animationEnd();
                }

            }
        });

        avatarLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onclickAvatarLayout();
                }
            }
        });

    }

    View avatarLayout;


    /**
     * Requires list to hold at least itemNumber players, since list.get(i) runs for each index; a
     * count of 0 clears the container and returns.
     */
    public void addItemViews(List<PlayerBean> list,int itemNumber){

        isOpen = true;
        ImageLoader.getInstance().displayImage(playerBean.getAvatar()+"", avatar, avatarOptions);
        container.removeAllViews();
        if(itemNumber == 0) return;
        // The 150-degree fan is split into itemNumber equal slots, and each item sits at the
        // middle of its slot. The division is on ints, so 3 items give a step of 25 and angles 25,
        // 75 and 125, while 4 items give a step of 18.
        float angleDelat = 150 / (2 * itemNumber);
        for(int i=0;i<itemNumber;i++){
            float startAngle = angleDelat * (i * 2 + 1);

            int zone = 0;//Zone==0时表示第一象限坐标,Zone==1时表示第四象限

            // Below 120 the angle is shifted by -30 and measured from the vertical; e.g. 25
            // becomes -5 degrees, placing the item just left of straight above the start point.
            if(startAngle < 120){//此时角度的范围在-30到90之间
                zone = 0;
                startAngle -= 30;
            }else{//此时的角度在0到30之间
                // From 120 up the angle is shifted by -120 and sine and cosine swap roles. For
                // example, 125 becomes 5 degrees, so lastX is about centerX + radius - floatWidth
                // and lastY lies a little below centerY - floatWidth.
                zone = 1;
                startAngle -= 120;
            }
            double angle = startAngle * Math.PI / 180;//得到角度，并以弧度制表示

            int x = (int) (defaultRadio * Math.sin(angle));
            int y = (int) (defaultRadio * Math.cos(angle));

            int lastX = 0; //悬浮窗的最终位置X
            int lastY = 0; //悬浮窗的最终位置Y
            if(zone == 0){
                lastY = centerY - y - floatWidth;
                lastX = x + centerX - floatWidth;
            }else if(zone == 1){
                lastY = centerY + x - floatWidth;
                lastX = y + centerX - floatWidth;
            }


            CareerItem careerItem = new CareerItem(getContext());
            careerItem.updateView(list.get(i),i);
            // Item taps are forwarded to this layout's listener with the player and its list
            // index.
            careerItem.setOnClickCareerItemListener(new CareerItem.OnClickCareerItemListener() {
                @Override
                public void onClickItem(PlayerBean playerBean, int index) {
                    if(listener != null){
                        listener.onClickItem(playerBean,index);
                    }
                }
            });
            //布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = lastX;
            layoutParams.topMargin = lastY;

            //设置给子控件赋予自身的参数
            careerItem.setLayoutParams(layoutParams);
            // The tag keeps the final margins so close() can run the reverse animation from the
            // same point; close() casts every child's tag to AuItem.
            careerItem.setTag(new AuItem(lastX, lastY));

            container.addView(careerItem);

            //播放进场动画
            enter(careerItem,lastX,lastY);
        }
    }


    private class AuItem{
        int x;
        int y;

        public AuItem(int x, int y) {
            super();
            this.x = x;
            this.y = y;
        }
    }


    /**
     * Each child gets its own reverse animation, and only the last index passes true, so the
     * layout slides left once after the items. With no children nothing animates and
     * animationEnd() is not reported.
     */
    public void close(){
        for(int i=0;i<container.getChildCount();i++){
            AuItem auItem = (AuItem) container.getChildAt(i).getTag();
            closeAnimation(i==container.getChildCount()-1, container.getChildAt(i), auItem.x, auItem.y);

        }

        isOpen = false;
    }


    public boolean isOpen() {
        return isOpen;
    }

    onClickPlayerListener listener;
    public void setOnClickPlayerListener(onClickPlayerListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClickItem(PlayerBean playerBean, int index) {
        if(listener != null){
            listener.onClickItem(playerBean,index);
        }
    }

    /**
     * animationEnd() follows the slide-left that ends close(); onclickAvatarLayout() follows a tap
     * on the avatar area; onClickItem() follows a tap on a player item.
     */
    public interface onClickPlayerListener {

        void animationEnd();

        void onclickAvatarLayout();
        void onClickItem(PlayerBean playerBean, int index);
    }

    public void setPlayerBean(PlayerBean playerBean){
        this.playerBean = playerBean;
        initContinue();
    }

}
