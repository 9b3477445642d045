/*
 * Shows the signed-in account screen: avatar, game id, a layout that depends on the login type,
 * linked third-party names, the player list, and buttons that open other screens or log out. Every
 * value comes from the shared SdkState singleton. createContentView injects the views, then
 * initViews sets static parts and calls refreshLoginInfo. refreshLoginInfo calls resetViews,
 * applies the per-type branch, then rebuilds the player list. initData and onReceiveArguments each
 * run GetUserInfoTask, and on success call refreshLoginInfo again, so the screen is redrawn after
 * a fetch or a reported bind.
 */
package com.tortatix.easdk_lib.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.LoginViewBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.LoginCareerView;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.DisplayUtil;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.EASdkPlatform;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.GetUserInfoTask;

import java.util.List;
import java.util.Locale;

public class FragmentPersonHome extends BaseFragment {

    @ViewMapping(str_ID = "ea_account_ge_icon", type = "id")
    private ImageView geIcon;
    @ViewMapping(str_ID = "ea_account_setup_bottom_hint_text", type = "id")
    private TextView bottomHintView;

    private RelativeLayout rootView;
    @ViewMapping(str_ID = "ea_account_management_header", type = "id")
    private SdkHeadTitleView headerView;
    @ViewMapping(str_ID = "ea_account_avatar", type = "id")
    private ImageView avatarView;
    @ViewMapping(str_ID = "account_type", type = "id")
    private ImageView loginTypeIcon;
    @ViewMapping(str_ID = "ea_account_nick_name", type = "id")
    private TextView nickNameView;
    @ViewMapping(str_ID = "ea_account_player_id", type = "id")
    private TextView playerIdView;
    @ViewMapping(str_ID = "ea_account_player_id_big", type = "id")
    private TextView playerIdBigView;
    @ViewMapping(str_ID = "ea_account_fb_icon", type = "id")
    private ImageView fbIconView;
    @ViewMapping(str_ID = "ea_account_fb_name", type = "id")
    private TextView fbNameView;
    @ViewMapping(str_ID = "ea_account_google_icon", type = "id")
    private ImageView googleIconView;
    @ViewMapping(str_ID = "ea_account_google_name", type = "id")
    private TextView googleNameView;
    @ViewMapping(str_ID = "ea_account_set_btn", type = "id")
    private Button setButton;
    @ViewMapping(str_ID = "ea_account_watch_recover_btn", type = "id")
    private Button recoverButton;
    @ViewMapping(str_ID = "ea_account_bind_btn", type = "id")
    private Button bindButton;
    @ViewMapping(str_ID = "ea_account_watch_agreement_btn", type = "id")
    private Button agreementButton;
    @ViewMapping(str_ID = "ea_account_exit_btn", type = "id")
    private Button exitButton;
    @ViewMapping(str_ID = "ea_account_service_btn", type = "id")
    private Button serviceButton;
    @ViewMapping(str_ID = "ea_account_player_layout", type = "id")
    private LinearLayout playerLayout;

    /**
     * Built once in initViews and reused for every avatar load.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Both are replaced on each refreshLoginInfo; loginType is also read by the bind button when
     * it is clicked.
     */
    private CommonLoginBean loginBean;
    private String loginType;

    /**
     * Taken from SdkState in initData; for google and fb logins its isAuShow flag decides whether
     * the bind button shows.
     */
    private LoginViewBean viewBean;

    /**
     * Needs the injected views, so it must run after ViewInjector.inject; it ends by filling the
     * login-dependent parts and wiring the buttons.
     */
    private void initViews() {
        headerView.setRightVisibility(View.VISIBLE);
        headerView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

            }

            @Override
            public void clickNavClose() {
                // Only the close action pops this fragment; the back action is left empty.
                popFragment();
            }
        });

        // One drawable stands in while loading, on failure and for an empty URI. RGB_565 stores
        // two bytes per pixel instead of four. The later displayer call replaces the
        // SimpleBitmapDisplayer, so the avatar is drawn with a corner radius of 1000, which makes
        // it round.
        imageOptions = new DisplayImageOptions.Builder().
                considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .showImageOnLoading(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .showImageForEmptyUri(ResourceUtils.getDrawableId(activity, "ea_career_icon"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        // loginBean is only set further down (refreshLoginInfo), so the avatar comes from SdkState.
        if (SdkState.getInstance().getCommonLoginBean() != null) {
            ImageLoader.getInstance().displayImage(SdkState.getInstance().getCommonLoginBean().getAvatar(), avatarView, imageOptions);
        }

        // Falls back to the literal "ge" when SdkState has no player, so both id views always get
        // some text.
        String playerId = "ge";
        if (SdkState.getInstance().getPlayer() != null) {
            playerId = SdkState.getInstance().getPlayer().getPlayer_id();
        }

        // Both id views get the same text; refreshLoginInfo decides which one is visible.
        this.playerIdView.setText(String.format(Locale.getDefault(), "%s%s",
                ResourceUtils.getString(activity, "ea_lib_account_game_id_text"), playerId));
        this.playerIdBigView.setText(String.format(Locale.getDefault(), "%s%s",
                ResourceUtils.getString(activity, "ea_lib_account_game_id_text"), playerId));

        // The agreement button is made visible only when a URL is stored; otherwise it keeps the
        // visibility it has in the layout.
        String url = AppInfoPrefs.getAgreementUrl(activity);
        if (!TextUtils.isEmpty(url)) {
            agreementButton.setVisibility(View.VISIBLE);
        }

        // Listeners read loginType when clicked, not when bound, so a later refresh changes what
        // the bind button does.
        refreshLoginInfo();
        bindClickListeners();


    }

    /**
     * Reloads the login bean from SdkState and redraws every part that depends on the login type.
     * Safe to call repeatedly, because resetViews restores a baseline before the matching branch
     * is applied.
     */
    private void refreshLoginInfo() {

        loginBean = SdkState.getInstance().getCommonLoginBean();

        if (loginBean != null) {
            // When SdkState has no bean, loginType keeps its previous value, and the else-if below
            // is skipped.
            loginType = loginBean.getLogin_type();
        }

        // Each branch only changes the views that differ from the baseline, so without this reset
        // a view shown for an earlier login type would stay visible.
        resetViews();

        // -1 marks "no type icon chosen"; the "ge" branch and any unmatched type leave it, so the
        // icon's image is not changed.
        int resId = -1;
        // For "ge" the type icon and the small id are hidden, and the large id, recover, bind and
        // ge icon are shown.
        if ("ge".equals(loginType)) {
            loginTypeIcon.setVisibility(View.GONE);
            nickNameView.setText(ResourceUtils.getString(activity,
                    "ea_lib_account_ge_text"));
            playerIdView.setVisibility(View.GONE);
            playerIdBigView.setVisibility(View.VISIBLE);
            recoverButton.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.VISIBLE);
            geIcon.setVisibility(View.VISIBLE);
            bottomHintView.setText(ResourceUtils.getString(activity, "ea_lib_ge_bottom_hint_text"));
        } else if (loginBean != null) {
            nickNameView.setText(loginBean.getUsername());
            playerIdView.setVisibility(View.VISIBLE);
            playerIdBigView.setVisibility(View.GONE);

            String loginType1 = loginBean.getLogin_type();
            if ("au".equals(loginType1)) {
                resId = ResourceUtils.getDrawableId(activity, "ea_icon_phone_type");
                showThirdPartyInfo();
            } else if ("google".equals(loginType1)) {
                resId = ResourceUtils.getDrawableId(activity, "ea_icon_google_type");
                // If viewBean is null, the bind button stays GONE from resetViews.
                if (viewBean != null) {
                    bindButton.setVisibility(viewBean.isAuShow() ? View.VISIBLE : View.GONE);
                }
                bottomHintView.setText(ResourceUtils.getString(activity, "ea_lib_google_bottom_hint_text"));
            } else if ("fb".equals(loginType1)) {
                resId = ResourceUtils.getDrawableId(activity, "ea_icon_facebook_type");
                if (viewBean != null) {
                    bindButton.setVisibility(viewBean.isAuShow() ? View.VISIBLE : View.GONE);
                }
                bottomHintView.setText(ResourceUtils.getString(activity, "ea_lib_fb_bottom_hint_text"));
            }
        }

        // Only sets the image when a branch picked a drawable, e.g. "fb" picks
        // ea_icon_facebook_type.
        if (resId != -1) {
            loginTypeIcon.setImageResource(resId);
        }

        // Runs on every refresh, so the player list follows the latest bean.
        fillPlayerList();

    }

    /**
     * Attaches a click action to each button. Only the bind action depends on state, through
     * loginType at click time.
     */
    private void bindClickListeners() {
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                navigateTo(FragmentSetInfo.class, bundle);
            }
        });

        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(FragmentWatchRecover.class, null);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "ge" login opens FragmentUserBind. Every other type opens phone login in bind
                // mode without a fresh login.
                if ("ge".equals(loginType)) {
                    navigateTo(FragmentUserBind.class, null);
                } else {
                    Bundle bundle1 = new Bundle();
                    // FragmentPhoneLogin.initData reads these two keys as isBind and needLogin.
                    bundle1.putBoolean("ea_bind", true);
                    bundle1.putBoolean("ea_need_login", false);
                    navigateTo(FragmentPhoneLogin.class, bundle1);
                }
            }
        });

        agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                // Passes extra_only_show so the agreement screen can tell it was opened from here.
                bundle1.putBoolean("extra_only_show", true);
                navigateTo(FragmentUserAgreement.class, bundle1);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setTitle(ResourceUtils.getString(activity,
                        "ea_lib_alert_title"))
                        .setMessage(ResourceUtils.getString(activity, "ea_lib_alert_logout_text"))
                        .setPositiveButton(ResourceUtils.getString(activity, "ea_lib_alert_ok_text"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Login data is cleared before the logout callback runs and the
                                // activity closes.
                                SdkState.getInstance().clearLoginData();
                                SdkState.getInstance().getLogoutCallback().onLogoutSuccess();
                                finishActivity();
                            }
                        }).setNegativeButton(ResourceUtils.getString(activity, "ea_lib_alert_cancel_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EASdkPlatform.getInstance().startCustomService(getActivity());
            }
        });

    }

    /**
     * Rebuilds playerLayout with one LoginCareerView per player in the bean. Returns without
     * touching the layout when there is no bean or no list, so old rows then stay.
     */
    private void fillPlayerList() {

        if (loginBean == null || loginBean.getPlayer_list() == null) {
            return;
        }

        // Clears earlier rows so repeated refreshes do not add duplicates.
        playerLayout.removeAllViews();

        final List<PlayerBean> players = loginBean.getPlayer_list();

        for (int i = 0; i < players.size(); i++) {
            LoginCareerView view = new LoginCareerView(activity);
            // Rows get a listener that does nothing, so tapping a player here starts no action.
            view.setOnClickItemListener(new LoginCareerView.ClickItemListener() {
                @Override
                public void onClickItem(int position) {
                }
            });


            view.setData(players.get(i), i);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // 25 is given in dp and converted to pixels for the current screen density.
            layoutParams.leftMargin = DisplayUtil.dip2px(activity, 25);
            view.setLayoutParams(layoutParams);
            playerLayout.addView(view);
        }

    }

    /**
     * Used only for the "au" login. It shows the set button, hides the hint and ge icon, and lists
     * linked fb and google names.
     */
    private void showThirdPartyInfo() {

        this.setButton.setVisibility(View.VISIBLE);
        this.bottomHintView.setVisibility(View.GONE);
        this.geIcon.setVisibility(View.GONE);

        if (loginBean == null || loginBean.getThirds() == null) {
            return;
        }

        // Third-party entries of other types are ignored. If several entries share a type, the
        // last one's name is shown.
        for (int i = 0; i < loginBean.getThirds().size(); i++) {
            if ("fb".equals(loginBean.getThirds().get(i).getThird_type())) {
                this.fbIconView.setVisibility(View.VISIBLE);
                this.fbNameView.setText(loginBean.getThirds().get(i).getThird_username());
                this.fbNameView.setVisibility(View.VISIBLE);
            } else if ("google".equals(loginBean.getThirds().get(i).getThird_type())) {
                this.googleIconView.setVisibility(View.VISIBLE);
                this.googleNameView.setText(loginBean.getThirds().get(i).getThird_username());
                this.googleNameView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Baseline visibility that every branch of refreshLoginInfo starts from.
     */
    private void resetViews() {
        this.loginTypeIcon.setVisibility(View.VISIBLE);
        this.playerIdView.setVisibility(View.VISIBLE);
        this.playerIdBigView.setVisibility(View.GONE);
        this.fbIconView.setVisibility(View.GONE);
        this.fbNameView.setVisibility(View.GONE);
        this.googleIconView.setVisibility(View.GONE);
        this.googleNameView.setVisibility(View.GONE);
        this.setButton.setVisibility(View.GONE);
        this.recoverButton.setVisibility(View.GONE);
        this.bindButton.setVisibility(View.GONE);
        this.geIcon.setVisibility(View.VISIBLE);
        this.bottomHintView.setVisibility(View.VISIBLE);
    }

    /**
     * initImageLoader runs before initViews, because initViews starts an ImageLoader display.
     * Injection runs before initViews, which dereferences the injected fields.
     */
    @Override
    protected View createContentView(View savedInstanceState) {
        initImageLoader();
        clearBackground();
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(ResourceUtils.getLayoutId(activity,
                "ea_account_management_view"), null);
        ViewInjector.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void initData() {

        // Captured before the user info request, so a later refresh can use it for the bind
        // button.
        viewBean = SdkState.getInstance().getLoginViewBean();

        new GetUserInfoTask(activity, new GetUserInfoTask.UserInfoCallback() {
            @Override
            public void onSuccess(CommonLoginBean loginBean) {
                if (loginBean != null) {
                    // refreshLoginInfo rereads SdkState rather than using the callback's argument;
                    // the argument is only checked for null.
                    refreshLoginInfo();
                }
            }

            @Override
            public void onError() {

            }
        }).execute();

    }

    /**
     * Runs GetUserInfoTask and refreshes only when the incoming bundle has ea_bind_success set.
     * FragmentPhoneLogin sends that key after a bind that was not a recover bind.
     */
    @Override
    protected void onReceiveArguments(Bundle savedInstanceState) {
        super.onReceiveArguments(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("ea_bind_success", false)) {
                Logger.debug("FragmentPersonHomerefresh person home layout-----");
                new GetUserInfoTask(getActivity(), new GetUserInfoTask.UserInfoCallback() {
                    @Override
                    public void onSuccess(CommonLoginBean loginBean) {
                        refreshLoginInfo();
                    }

                    @Override
                    public void onError() {

                    }
                }).execute();
            }

        }

    }
}
