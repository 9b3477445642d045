/*
 * Shows the account-settings screen: a round avatar loaded through Universal Image Loader, a back
 * button, and rows leading to third-party account binding and to password change.
 * createContentView inflates the layout, fills the @ViewMapping fields through ViewInjector and
 * then calls initViews. initViews reads loginBean, which initData takes from the shared SdkState,
 * for both the avatar URL and the binding check. A successful bind reported back through the
 * arguments closes this screen.
 */
package com.tortatix.easdk_lib.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;

/**
 * 修改个人信息
 */
public class FragmentSetInfo extends BaseFragment {

    @ViewMapping(str_ID = "ea_setting_title_view", type = "id")
    private SdkHeadTitleView titleView;

    @ViewMapping(str_ID = "ea_set_password_layout", type = "id")
    private RelativeLayout setPasswordLayout;

    @ViewMapping(str_ID = "ea_bind_account_layout", type = "id")
    private RelativeLayout bindAccountLayout;

    @ViewMapping(str_ID = "ea_setting_img_head", type = "id")
    private ImageView headImage;

    private RelativeLayout rootView;
    private CommonLoginBean loginBean;

    private DisplayImageOptions imageOptions;

    public FragmentSetInfo() {

    }

    /**
     * Builds the avatar image options, starts the avatar load and wires the title bar and the two
     * option rows. The click handlers read loginBean when they run, not when they are set.
     */
    private void initViews() {
        // 圆角头像图片配置
        imageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .showImageOnLoading(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .showImageForEmptyUri(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000)).build();
        // 加载图片
        String avatarUrl = "";
        // If there is no login bean, the URL stays empty, so the empty-URI placeholder is shown.
        if (loginBean != null) {
            avatarUrl = loginBean.getAvatar();
        }
        // Appending an empty string turns a null avatar into the text "null" instead of passing
        // null.
        ImageLoader.getInstance().displayImage(avatarUrl + "", headImage, imageOptions);

        // title部分
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                FragmentSetInfo.this.popFragment();
            }

            @Override
            public void clickNavClose() {

            }
        });

        // 绑定账号按钮部分
        bindAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one linked third-party account counts as everything being bound. For
                // example, with two entries in getThirds() the toast is shown and nothing opens;
                // with zero or one entry, or no login bean, the bind screen opens.
                if (loginBean != null && loginBean.getThirds() != null
                        && loginBean.getThirds().size() > 1) {
                    // 已绑定多个第三方账号时，提示已全部绑定
                    ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_has_bind_all_third_hint"));
                    return;
                }
                navigateTo(FragmentUserBind.class, null);
            }
        });

        // 设置密码按钮部分
        setPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSetInfo.this.navigateTo(FragmentChangePassword.class, null);
            }
        });
    }

    @Override
    protected View createContentView(View contentView) {
        initImageLoader();
        clearBackground();
        // Inflated with a null parent, so the root layout's own parameters are not applied here.
        // Injection must come before initViews, which uses the injected views.
        rootView = (RelativeLayout) activity.getLayoutInflater()
                .inflate(ResourceUtils.getLayoutId(activity, "ea_sdk_setting_view"), null);
        ViewInjector.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void initData() {
        loginBean = SdkState.getInstance().getCommonLoginBean();
    }

    @Override
    protected void onReceiveArguments(Bundle extras) {
        super.onReceiveArguments(extras);
        // A true "ea_bind_success" flag closes this screen and passes the same extras on; a
        // missing flag defaults to false.
        if (extras != null && extras.getBoolean("ea_bind_success", false)) {
            popActivityFragment(extras);
        }
    }
}
