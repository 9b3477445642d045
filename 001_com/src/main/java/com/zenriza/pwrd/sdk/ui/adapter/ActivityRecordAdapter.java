/*
 * Binds a list of activity reward records to list rows, each showing an image, a reward title, an
 * activity title, an item title and a creation date. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag, and the holder's update fills the row from one bean. Images
 * load through the shared Universal Image Loader instance with one set of display options. An
 * optional LoadingListener is told when a row image starts loading and when it finishes or fails.
 * The backing list can be appended to, replaced in place, or swapped for the caller's list.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecordAdapter extends BaseAdapter {
    /**
     * Optional; each image callback checks for null, so rows bind fine without one. One listener
     * serves all rows, so when several images load at once their start and refreshComplete calls
     * interleave.
     */
    LoadingListener listener;
    private List<ActivityConfigBean.ActivityItemBean> list = new ArrayList<>();
    private DisplayImageOptions avatarOptions;
    private Context context;
    private LayoutInflater mInflater;

    public ActivityRecordAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

        // Built once and reused for every row: images are cached in memory and on disk and decoded
        // as RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888. The same default drawable
        // shows while loading, on failure and for an empty URI.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_invitable_item_defut"))
                .build();
    }

    /**
     * Appends to the current rows rather than replacing them, e.g. 10 rows plus a list of 5 gives
     * a count of 15.
     */
    public void addData(List<ActivityConfigBean.ActivityItemBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivityConfigBean.ActivityItemBean bean = list.get(position);
        ActivityRecordAdapter.ViewHolder holder;
        //优化ListView
        if (convertView == null) {
            //根据自定义的Item布局加载布局
            convertView = mInflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_activity_list_item"), null);
            holder = new ActivityRecordAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ActivityRecordAdapter.ViewHolder) convertView.getTag();
        }
        holder.update(bean, position);
        return convertView;
    }

    /**
     * Clears and copies into the adapter's own list, so later changes to refreshData do not reach
     * the rows.
     */
    public void refresh(List<ActivityConfigBean.ActivityItemBean> refreshData) {
        LogUtil.debugLog("刷新数据");
        list.clear();
        list.addAll(refreshData);
        notifyDataSetChanged();
    }

    /**
     * Unlike refresh, keeps a reference to the caller's list, so the caller's later edits show up
     * on the next notify.
     */
    public void setData(List<ActivityConfigBean.ActivityItemBean> refreshData) {
        list = refreshData;
        notifyDataSetChanged();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public interface LoadingListener {
        void start();

        void refreshComplete();
    }

    public class ViewHolder {

        public ActivityConfigBean.ActivityItemBean data;
        private ImageView imageView;
        private TextView title, type, desc, time;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "title"));
            imageView = (ImageView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "image"));
            type = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "type"));
            desc = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "desc"));
            time = (TextView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "time"));
        }

        public void update(ActivityConfigBean.ActivityItemBean data, int position) {
            this.data = data;
            // Each bind starts a load for this row's ImageView. The listener hears start when the
            // load begins and refreshComplete on either failure or success, while a cancelled load
            // reports nothing.
            ImageLoader.getInstance().displayImage(this.data.getImg(), imageView, avatarOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    if (listener != null) {
                        listener.start();
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (listener != null) {
                        listener.refreshComplete();
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (listener != null) {
                        listener.refreshComplete();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            title.setText(data.getRewardTitle());
            type.setText(data.getActivityTitle());
            desc.setText(data.getTitle());
            // Formats the record's creation time with the yyyy/MM/dd pattern through
            // WalletManager.
            time.setText(WalletManager.getInstance().getTime(this.data.getCreateTime(), "yyyy/MM/dd"));
        }
    }
}
