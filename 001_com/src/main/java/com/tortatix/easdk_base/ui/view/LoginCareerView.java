/*
 * Builds one selectable player entry. init inflates a layout, finds the avatar, name and player-ID
 * views by resource name, and prepares the avatar display options. setData then fills those views
 * from a PlayerBean and ties a click on the avatar to the entry's index. The index reaches the
 * outside only through ClickItemListener, so code that lists several entries tells them apart by
 * the index it passed to setData. init runs in the constructor, so the views exist before setData
 * is called.
 */
package com.tortatix.easdk_base.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.utils.Logger;

public class LoginCareerView extends RelativeLayout {

    ImageView mAvatarView;
    TextView mNameView;
    TextView mPlayerIDView;

    private final String TAG = "LoginCareerView---";
    private DisplayImageOptions mAvatarOptions;
    private ClickItemListener mClickItemListener;

    public LoginCareerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceUtils.getLayoutId(context, "ea_login_career_item_view"), this,
                true);
        mAvatarView = findViewById(ResourceUtils.getId(context, "ea_career_icon"));
        mPlayerIDView = findViewById(ResourceUtils.getId(context, "ea_career_player_id"));
        mNameView = findViewById(ResourceUtils.getId(context, "ea_career_name"));
        // These options are shared by every avatar load: memory and disk caching, RGB_565
        // decoding, and the same placeholder drawable while loading, on failure and for an empty
        // URI. The last displayer call sets the one in effect, so avatars are drawn rounded with
        // radius 1000.
        mAvatarOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ResourceUtils.getDrawableId(context, ("ea_career_icon")))
                .showImageOnLoading(ResourceUtils.getDrawableId(context, ("ea_career_icon")))
                .showImageForEmptyUri(ResourceUtils.getDrawableId(context, ("ea_career_icon")))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    /**
     *
     * @param playerBean model
     * @param index 索引
     */
    public void setData(PlayerBean playerBean, final int index) {
        mNameView.setText(playerBean.getUsername());
        mPlayerIDView.setText(playerBean.getPlayer_id());
        ImageLoader.getInstance().displayImage(playerBean.getAvatar() + "",
                mAvatarView, mAvatarOptions);

        Logger.debug(TAG + "player_id = " + playerBean.getPlayer_id() + "    username = "
                + playerBean.getUsername());

        // Each setData call replaces the old listener with a fresh one that captures that call's
        // index. mClickItemListener is read at click time, so a listener set after setData still
        // receives clicks, and with none set a click does nothing.
        mAvatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (mClickItemListener != null) {
                    mClickItemListener.onClickItem(index);
                }
            }
        });

    }

    public void setOnClickItemListener(ClickItemListener listener) {
        mClickItemListener = listener;
    }

    public interface ClickItemListener {
        void onClickItem(int index);
    }

}
