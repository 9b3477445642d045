/*
 * Lists the players of the current login from SdkState and lets the user pick one. initData stores
 * the login bean, and initViews builds one LoginCareerView row for each player. Tapping a row runs
 * PlayerLoginTask with the bean's login id and type and the chosen player, passing null as its
 * callback.
 */
package com.tortatix.easdk_lib.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.LoginCareerView;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.PlayerLoginTask;

import java.util.List;

public class FragmentSelectPlayer extends BaseFragment {

    private RelativeLayout rootView;

    @ViewMapping(str_ID = "ea_select_header_view", type = "id")
    private SdkHeadTitleView headerView;

    @ViewMapping(str_ID = "ea_select_player_layout", type = "id")
    private LinearLayout playerLayout;

    private CommonLoginBean loginBean;

    private void initViews() {
        headerView.setTitleText(ResourceUtils.getString(activity, "ea_lib_select_player_hint_text"));
        headerView.setRightVisibility(View.VISIBLE);
        headerView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

            }

            @Override
            public void clickNavClose() {
                popFragment();
            }
        });

        this.playerLayout.removeAllViews();

        // With no bean or an empty player list, the layout is left empty after the clear above.
        if (loginBean == null || loginBean.getPlayer_list().size() <= 0) {
            return;
        }

        final List<PlayerBean> players = loginBean.getPlayer_list();

        for (int i = 0; i < players.size(); i++) {
            LoginCareerView view = new LoginCareerView(activity);
            view.setOnClickItemListener(new LoginCareerView.ClickItemListener() {
                @Override
                public void onClickItem(int position) {
                    // players is final so this listener can index it with the position the row
                    // reports, which is the index given to setData.
                    new PlayerLoginTask(activity, null, loginBean.getLogin_id(),
                            loginBean.getLogin_type(), players.get(position)).execute();
                }
            });

            view.setData(players.get(i), i);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // 70 is applied as raw pixels, not converted from dp as FragmentPersonHome does with
            // dip2px.
            layoutParams.leftMargin = 70;
            view.setLayoutParams(layoutParams);
            playerLayout.addView(view);
        }

    }

    @Override
    protected View createContentView(View savedInstanceState) {
        initImageLoader();
        clearBackground();
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(ResourceUtils.getLayoutId(activity,
                "ea_select_player_view"), null);
        ViewInjector.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void initData() {
        this.loginBean = SdkState.getInstance().getCommonLoginBean();
    }

}
