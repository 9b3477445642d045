/*
 * Fills a grid of exchange items from activity item beans, one cell per item, showing a yuanbao
 * amount, mail content as the extra line and a money amount. Cells are recycled through a
 * ViewHolder kept in the view tag, so each holder finds its views once and upData only swaps the
 * three texts. refreshList swaps in a new list and redraws the grid.
 */
package com.zenriza.pwrd.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.ArrayList;
import java.util.List;

public class BigRProductGvAdapter extends BaseAdapter {

    /**
     * Public and replaced by reference in refreshList; code that changes it directly must call
     * notifyDataSetChanged for the grid to follow.
     */
    public List<ActivityConfigBean.ActivityItemBean> viewList = new ArrayList<>();
    private Context context;
    private LayoutInflater listContainer;
    private DisplayImageOptions avatarOptions;
    private boolean isAU = false;

    public BigRProductGvAdapter(Context context) {
        this.context = context;
        listContainer = LayoutInflater.from(context);

        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon")).build();

    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object getItem(int i) {
        return viewList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // Only inflated when no recycled cell is offered; the null parent drops the layout_
            // attributes of the item root.
            convertView = listContainer.inflate(
                    ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_sote_revised_amount_gv_item"), null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.upData(viewList.get(position));

        return convertView;
    }

    public void refreshList(List<ActivityConfigBean.ActivityItemBean> list) {
        // Keeps the caller's list itself rather than a copy, so the caller's later edits to it
        // change what the grid shows after the next notify.
        viewList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView remittance_num;// 兑换元宝数
        TextView remittance_extra;
        TextView remittance_cost;// 兑换金额
        TextView extra;

        public ViewHolder(View convertView) {
            remittance_num = (TextView) convertView
                    .findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_num"));
            remittance_extra = (TextView) convertView
                    .findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_extra"));
            remittance_cost = (TextView) convertView
                    .findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_cost"));
            extra = (TextView) convertView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "extra"));

            // The label is the same for every cell, so it is set once when the holder is made
            // instead of on each bind.
            extra.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_wallet_cashcell"));
        }

        /**
         * Called on every bind, including for recycled cells, so all three changing texts are
         * overwritten and no cell keeps an earlier item's values.
         */
        public void upData(ActivityConfigBean.ActivityItemBean ai) {
            remittance_num.setText(ai.getCollectYuanBao());
            remittance_extra.setText(ai.getMailContent());
            remittance_cost.setText(ai.getMoney());
        }
    }
}
