/*
 * Backs a list of Facebook friends, each row showing a name, an avatar and two buttons, one to
 * find the friend's player and one to send a gift. Rows are bound through ViewHolder, whose update
 * method syncs each friend's last gift time into shared preferences and decides whether the send
 * button is active or shows a remaining-time label. Both buttons lead to goRoleListActivity, which
 * fetches the friend's roles over the network. With exactly one role it finds the player or sends
 * the gift at once; with none it shows a message; with several it opens a role-selection activity.
 * Successful actions are announced on the default EventBus.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdSelectorRoleActiity;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FacebookSendGiftAdapter extends BaseAdapter {
    /**
     * Backing rows in display order; getCount, getItem and getView all index into this list, so it
     * must not be null.
     */
    private List<FacebookBean.FacebookUserInfo> list = new ArrayList<FacebookBean.FacebookUserInfo>();
    private LayoutInflater mInflater;
    private Context context;
    private DisplayImageOptions avatarOptions;
    private FacebookUtil facebookUtil;
    LoadingListener listener;

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public interface LoadingListener {
        void showLoadingDialog();

        void hideLoadingDialog();
    }

    /**
     * For the find path the context must be an Activity, because goRoleListActivity casts it to
     * run its toast on the UI thread.
     */
    public FacebookSendGiftAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // One default avatar drawable covers loading, failure and an empty URI, so a row never
        // shows a blank or leftover image while its avatar loads; images are cached in memory and
        // on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_facebook_defult_avatar"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Controls only the send button's visibility and is read when a row is bound, so a change
     * shows on visible rows only after the next getView, since setPublicsh does not call
     * notifyDataSetChanged.
     */
    private boolean publicsh = false;

    public void setPublicsh(boolean publicsh) {
        LogUtil.debugLog("是否显示送礼按钮 =" + publicsh);
        this.publicsh = publicsh;
    }

    /**
     * Appends after the existing rows rather than replacing them, then redraws.
     */
    public void addData(List<FacebookBean.FacebookUserInfo> list) {

        this.list.addAll(list);

        notifyDataSetChanged();

    }

    /**
     * Replaces the contents in place, so the adapter keeps using the same list instance.
     */
    public void refresh(List<FacebookBean.FacebookUserInfo> list) {
        this.list.clear();
        this.list.addAll(list);

        notifyDataSetChanged();
    }

    public void setFacebookUtil(FacebookUtil facebookUtil) {
        this.facebookUtil = facebookUtil;
    }

    /**
     * Minutes left are cooling_time minus the time since the stored gift time, with the time since
     * computed as current_time minus the stored time, and then divided by 60,000. For example,
     * 1,800,000 ms left gives 30, and 5,400,000 ms gives 90.
     */
    private String getTime(FacebookBean.FacebookUserInfo data) {
        int time = (int) ((ZenrizaPwrdFacebookInvatableFragment.cooling_time - (data.getCurrent_time()) + ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getFbid())) / 60 / 1000);
        LogUtil.debugLog("ZenrizaPwrdFacebookInvatableFragment.cooling_time = " + ZenrizaPwrdFacebookInvatableFragment.cooling_time);
        LogUtil.debugLog("time = " + time);
        LogUtil.debugLog("ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()) = " + ZenrizaPwrdSharePreferencUtil.getGiftTime(context, data.getId()));
        // Under an hour, the label shows minutes: 30 replaces the "%" in the minutes string.
        // Otherwise it shows whole hours: 90 becomes 90 / 60 = 1, and the remainder is dropped.
        if (time < 60) {
            return ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time_m").replace("%", time + "");
        }
        return ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift_time").replace("%", (time / 60) + "");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id follows the position and not the friend when rows are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FacebookBean.FacebookUserInfo data = list.get(i);
        ViewHolder viewHolder = null;
        // Inflates and builds a holder only for new views; recycled views reuse the holder stored
        // in their tag, and update rebinds every field either way.
        if (convertView == null) {
            convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_item_facebook_send_item"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.update(data, i);
        return convertView;
    }

    public class ViewHolder {
        private Button find;
        private Button send;
        private TextView name;
        private ImageView imageView;
        /**
         * Reassigned on every bind; the click listeners read this field when clicked, so a
         * recycled row acts on the friend it currently shows.
         */
        public FacebookBean.FacebookUserInfo data;
        private TextView date;


        public ViewHolder(View view) {
            find = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "find_btn"));
            send = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "send_btn"));
            name = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
            imageView = view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
            find.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_find_friend"));
            send.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift"));

            // Listeners are attached once per holder and not per bind, which works because they
            // read the data field instead of capturing a row.
            find.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRoleListActivity("find", data);

                }
            });

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goRoleListActivity("send", data);
                }
            });

        }


        /**
         * Must fully reset every view state, text, background, clickability and visibility,
         * because the view may have held another friend.
         */
        public void update(final FacebookBean.FacebookUserInfo data, int i) {
            this.data = data;

            LogUtil.debugLog("name:" + data.getFbname());
            name.setText(data.getFbname());

            //如果最后发送的时间大于一天,送礼时间点重置
            if (data.getCurrent_time() - ZenrizaPwrdSharePreferencUtil.getGiftTime(context, this.data.getFbid()) >= (24 * 60 * 60 * 1000)) {
                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, this.data.getFbid(), 0);
            }
            //有发送时间的保存一下
            if (this.data.getLast_send_time() != 0) {
                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, this.data.getFbid(), this.data.getLast_send_time());
            }

            // Only when can_send is false does the button become unclickable and show the time
            // left from getTime; otherwise it shows the normal gift label.
            if (this.data.isCan_send()) {
                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_send_btn_selector"));
                send.setText(ZenriZaPwrdResourceUtil.getString(context, "facebook_tab_send_gift"));
                send.setClickable(true);
                send.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));

            } else {
                send.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context, "zenriza_pwrd_facebook_btn_p"));
                send.setText(getTime(this.data));
                send.setTextColor(context.getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(context, "white")));
                send.setClickable(false);
            }

            LogUtil.debugLog("是否显示送礼按钮 =" + publicsh);
            if (publicsh) {
                send.setVisibility(View.VISIBLE);
            } else {
                send.setVisibility(View.GONE);
            }

            LogUtil.debugLog("是否显示拜访按钮 =" + ZenrizaPwrdSharePreferencUtil.getShowBF(context));

            // The find button follows the stored getShowBF preference and not publicsh, so the two
            // buttons are shown or hidden independently.
            if (ZenrizaPwrdSharePreferencUtil.getShowBF(context)) {
                find.setVisibility(View.VISIBLE);
            } else {
                find.setVisibility(View.GONE);
            }


            LogUtil.debugLog("imageurl:" + data.getFbavatar());
            // Concatenation turns a null avatar into the text "null" instead of passing null to
            // the loader.
            ImageLoader.getInstance().displayImage("" + data.getFbavatar(), imageView, avatarOptions);


        }

    }

    //选择角色
    private void goRoleListActivity(final String type, final FacebookBean.FacebookUserInfo data) {
        // Roles are requested using the friend's player id and auid; the branch below depends on
        // how many roles come back.
        ZenriZaPwrdNetWorkRoute.getInstance().getRoleList(context, data.getPlayerid(), data.getAuid(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
            @Override
            public void result(Response response) {
                // The response code is parsed as an integer and must be numeric; only 0 counts as
                // success, and any other code does nothing.
                if (response != null && Integer.valueOf(response.getCode()) == 0) {
                    // With a single role there is nothing to choose, so that role's server id and
                    // role id are used directly.
                    if (response.getRole_list().size() == 1) {
                        final PlayerBean.RoleModel.RoleInfoBean bean = response.getRole_list().get(0);
                        if (type.equals("find")) {
                            RITAIPWRDPlatform.getInstance().findPlayerInfo(

                                    bean.getServerid(), bean.getRoleid());
                            // The find event is posted right after the find request; the toast
                            // goes through runOnUiThread so that it shows on the UI thread even if
                            // this callback runs elsewhere.
                            EventBus.getDefault().post(new FacebookFindPlayerEvent());

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "" + ZenriZaPwrdResourceUtil.getString(context, "facebook_find_friend_success"), Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            // The gift goes from the current user's fbId to the friend's fbid, on
                            // behalf of the chosen role's player, server and role.
                            ZenriZaPwrdNetWorkRoute.getInstance().sendGift(context, bean.getPlayerid(), bean.getServerid(), bean.getRoleid(), ZenriZaPwrdUserInfo.getIntantce().fbId, data.getFbid(),
                                    new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                                        @Override
                                        public void result(Response giftResponse) {
                                            // On success the friend's current_time becomes the
                                            // stored gift time, which update and getTime later
                                            // read to count the waiting time; the event lets
                                            // listeners reload the list.
                                            if (giftResponse != null && Integer.valueOf(giftResponse.getCode()) == 0) {
                                                //保存发送时间
                                                ZenrizaPwrdSharePreferencUtil.savaGiftTime(context, data.getFbid(), data.getCurrent_time());
                                                EventBus.getDefault().post(new FacebookSendGiftEvent());
                                                Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_send_gift_success"), Toast.LENGTH_SHORT).show();

                                            }

                                        }

                                        @Override
                                        public void failByDialog(Response giftResponse) {

                                        }
                                    });
                        }

                    } else if (response.getRole_list().size() == 0) {
                        // With no roles, neither find nor send is possible, so only a message is
                        // shown.
                        Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_friend_no_role"), Toast.LENGTH_SHORT).show();
                    } else {

                        // With two or more roles, the choice is passed to the selector activity
                        // with the same type, auid, fbid and player id, so it can finish the find
                        // or send.
                        Intent intent = new Intent(context, ZenrizaPwrdSelectorRoleActiity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("auid", data.getAuid());
                        intent.putExtra("fbid", data.getFbid());
                        intent.putExtra("player_id", data.getPlayerid());

                        // The role list is wrapped in a RoleModel so it can be passed as a single
                        // extra.
                        PlayerBean.RoleModel model = new PlayerBean.RoleModel();
                        model.setRole_list(response.getRole_list());
                        intent.putExtra("model", model);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {

            }
        });
    }

    /**
     * Unlike refresh, this keeps the caller's list itself, so later addData and refresh calls
     * change that same list.
     */
    public void setData(List<FacebookBean.FacebookUserInfo> data) {
        this.list = data;
        notifyDataSetChanged();
    }


}
